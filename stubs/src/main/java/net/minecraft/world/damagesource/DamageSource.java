// Stand-in for Minecraft's DamageSource: the kind of damage and the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity causing;

    public DamageSource(String msgId, Entity causing) {
        this.msgId = msgId;
        this.causing = causing;
    }

    public Entity m_7639_() { return causing; } // getEntity (a projectile's owner)

    @Override public String toString() { return msgId + (causing == null ? "" : " of " + causing.m_7755_().getString()); }
}
