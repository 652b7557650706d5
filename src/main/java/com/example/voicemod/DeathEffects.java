/*
 * Plays a burst of particles and two sounds at the entity's position, raised by half of one of its
 * size values, with the spread scaled to its size; both the Death Mark execution and the Kill of
 * Movement kill call it just before dealing lethal damage.
 */
package com.example.voicemod;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/** Shared victim death VFX for marked execution paths. */
public final class DeathEffects {
    private DeathEffects() {}

    public static void play(ServerLevel level, Entity target) {
        double x = target.m_20185_();
        double y = target.m_20186_() + target.m_20206_() * 0.5D;
        double z = target.m_20189_();
        // Spread is 30% of a size value with a floor, so small entities still get a visible burst;
        // for example, 0.6 gives 0.18, which the floor raises to 0.2.
        double sx = Math.max(0.2D, target.m_20205_() * 0.3D);
        double sy = Math.max(0.3D, target.m_20206_() * 0.3D);

        level.m_8767_(ParticleTypes.f_123813_, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.m_8767_(ParticleTypes.f_123745_, x, y, z, 18, sx, sy, sx, 0.05D);
        level.m_8767_(ParticleTypes.f_123746_, x, y, z, 9, sx * 0.8D, sy * 0.8D, sx * 0.8D, 0.03D);
        level.m_8767_(ParticleTypes.f_123797_, x, y, z, 12, sx, sy, sx, 0.12D);

        level.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.PLAYERS, 0.4F, 1.7F);
        level.m_6263_(null, x, y, z, SoundEvents.f_12404_, SoundSource.PLAYERS, 0.8F, 0.8F);
    }
}
