// Stand-in for Minecraft's MobEffects: the effects VoiceMod applies.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("slowness"); // MOVEMENT_SLOWDOWN
    public static final MobEffect f_19613_ = new MobEffect("weakness"); // WEAKNESS
    public static final MobEffect f_19619_ = new MobEffect("glowing"); // GLOWING
}
