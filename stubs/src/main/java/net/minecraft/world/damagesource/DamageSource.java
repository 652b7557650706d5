// Stand-in for Minecraft's DamageSource: the kind of damage, its direct and its causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity direct, causing;

    public DamageSource(String msgId, Entity direct, Entity causing) {
        this.msgId = msgId;
        this.direct = direct;
        this.causing = causing;
    }

    public Entity m_7639_() { return causing; } // getEntity
    public Entity getDirectEntity() { return direct; }

    @Override public String toString() { return msgId + (causing == null ? "" : " of " + causing.m_7755_().getString()); }
}
