// Stand-in for Minecraft's DamageSources: makes the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;

public class DamageSources {
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player); } // playerAttack
    public DamageSource m_269264_() { return new DamageSource("generic", null); } // generic
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource arrow(Entity owner) { return new DamageSource("arrow", owner); }
    /**
     * Throws on a null explosion; Minecraft's accepts null.
     */
    public DamageSource explosion(Explosion e) { return new DamageSource("explosion", e.m_253049_()); }
}
