// Stand-in for Minecraft's Fireball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Extends Projectile directly, while in the game Fireball sits under AbstractHurtingProjectile.
 */
public abstract class Fireball extends Projectile {
    protected Fireball(EntityType<?> type, Level level) { super(type, level); }
}
