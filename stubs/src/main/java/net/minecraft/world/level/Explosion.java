// Stand-in for Minecraft's Explosion: here only the entity that caused it (the host works out the blast).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class Explosion {
    private final Entity source;

    public Explosion(Entity source) { this.source = source; }

    public Entity m_253049_() { return source; } // getDirectSourceEntity
}
