// Stand-in for Minecraft's SoundEvents: the sounds VoiceMod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11699_ = new SoundEvent("minecraft:block.bell.use"); // BELL_BLOCK
    public static final SoundEvent f_11913_ = new SoundEvent("minecraft:entity.generic.explode"); // GENERIC_EXPLODE
    public static final SoundEvent f_12404_ = new SoundEvent("minecraft:particle.soul_escape"); // SOUL_ESCAPE
}
