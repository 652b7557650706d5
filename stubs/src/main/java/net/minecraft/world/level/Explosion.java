// Stand-in for Minecraft's Explosion: where it is, how strong, and the entity that caused it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Entity source;
    private final Vec3 center;
    private final float power;

    public Explosion(Entity source, Vec3 center, float power) {
        this.source = source;
        this.center = center;
        this.power = power;
    }

    public Entity m_253049_() { return source; } // getDirectSourceEntity
    public Vec3 getPosition() { return center; }
    public float getPower() { return power; }
}
