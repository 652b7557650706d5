// Stand-in for Minecraft's Entity: identity, position, box, motion and flags; no physics.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

/**
 * Positions, motion and flags are plain fields that nothing ticks or collides, unlike the game's
 * Entity.
 */
public class Entity {
    private static int nextId = 1;
    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private Vec3 lookAngle = new Vec3(0, 0, 1);
    private boolean removed, silent, noGravity;
    private int ticksFrozen;
    public int f_19797_; // tickCount
    public float f_19789_; // fallDistance

    public Entity(EntityType<?> type, Level level) { this(type, level, null); }

    /** A twin shares the id and UUID of another entity (the client and server copies of a player). */
    protected Entity(EntityType<?> type, Level level, Entity twin) {
        this.type = type;
        this.level = level;
        this.id = twin == null ? nextId++ : twin.id;
        this.uuid = twin == null ? UUID.randomUUID() : twin.uuid;
    }

    public int m_19879_() { return id; } // getId
    public UUID m_20148_() { return uuid; } // getUUID
    public String m_20149_() { return uuid.toString(); } // getStringUUID
    public EntityType<?> m_6095_() { return type; } // getType
    /**
     * Always returns the type's display name, while the game's getName returns the custom name
     * first when one is set.
     */
    public Component m_7755_() { return Component.m_237113_(type.displayName); } // getName
    public Level m_9236_() { return level; } // level
    public MinecraftServer m_20194_() { return level.m_7654_(); } // getServer
    public DamageSources m_269291_() { return level.m_269111_(); } // damageSources
    /**
     * Looks the team up by string UUID for every entity, while the game uses a player's name as
     * its scoreboard name.
     */
    public Team m_5647_() { return level.getScoreboard().getPlayersTeam(m_20149_()); } // getTeam
    public CompoundTag getPersistentData() { return persistentData; }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; } // setPos
    public Vec3 m_20182_() { return new Vec3(x, y, z); } // position
    public double m_20185_() { return x; } // getX
    public double m_20186_() { return y; } // getY
    public double m_20189_() { return z; } // getZ
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); } // blockPosition
    public float m_20205_() { return type.width; } // getBbWidth
    public float m_20206_() { return type.height; } // getBbHeight
    public double m_20280_(Entity o) { return m_20182_().m_82557_(o.m_20182_()); } // distanceToSqr

    public AABB m_20191_() { // getBoundingBox
        double w = type.width / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    /** getEyePosition: eyes at nine tenths of the height (1.62 for a player). */
    public Vec3 m_146892_() { return new Vec3(x, y + type.height * 0.9, z); }
    /**
     * Returns the vector last set by lookAt, while the game works the look angle out from the
     * entity's pitch and yaw.
     */
    public Vec3 m_20154_() { return lookAngle; } // getLookAngle
    public void lookAt(Vec3 point) { lookAngle = point.subtract(m_146892_()).normalize(); }

    public Vec3 m_20184_() { return deltaMovement; } // getDeltaMovement
    public void m_20256_(Vec3 v) { deltaMovement = v; } // setDeltaMovement
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); } // setDeltaMovement
    public boolean isSilent() { return silent; }
    public void m_20225_(boolean silent) { this.silent = silent; } // setSilent
    public boolean isNoGravity() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; } // setNoGravity
    public int getTicksFrozen() { return ticksFrozen; }
    public void m_146917_(int ticks) { ticksFrozen = ticks; } // setTicksFrozen
    public int m_146891_() { return 140; } // getTicksRequiredToFreeze

    public boolean m_6084_() { return !removed; } // isAlive
    public boolean isRemoved() { return removed; }

    public void m_146870_() { // discard
        removed = true;
        level.removeEntity(this);
    }

    /** hurt: a plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    @Override public String toString() { return type.displayName + " #" + id; }
}
