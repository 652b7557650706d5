// Stand-in for Minecraft's MobEffectInstance: an effect with duration (-1 = infinite) and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() { return effect; }
    public int getDuration() { return duration; }

    /** One tick passes; true once the effect has run out. */
    public boolean tick() { return duration != -1 && --duration <= 0; }

    @Override public String toString() { return effect + (amplifier > 0 ? " " + (amplifier + 1) : "") + " " + (duration == -1 ? "inf" : duration); }
}
