package com.example.voicemod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Kill of Movement: a marked target is frozen in place for a while; after
 * that, moving more than a small threshold in one tick kills it instantly.
 */
public final class KillMovementManager {
    private KillMovementManager() {}

    /** Ignore movement below this distance per tick. */
    private static final double MOVE_EPSILON = 0.06D;
    /** When first marked, a target is frozen for this many ticks before it can die on movement. */
    private static final int FREEZE_TICKS = 60;

    private static final class Mark {
        Vec3 last;
        final Vec3 frozenPos;
        final UUID killer;
        int freezeTicks;

        Mark(Vec3 pos, UUID killer, int freezeTicks) {
            this.last = pos;
            this.frozenPos = pos;
            this.killer = killer;
            this.freezeTicks = freezeTicks;
        }
    }

    /**
     * Keyed by target UUID, so a target holds one mark with one killer at a time.
     */
    private static final Map<UUID, Mark> MARKED = new HashMap<>();

    public static void mark(ServerPlayer player, LivingEntity target) {
        // Re-marking replaces the old mark and restarts the freeze from the current position.
        MARKED.put(target.m_20148_(), new Mark(target.m_20182_(), player.m_20148_(), FREEZE_TICKS));
    }

    public static void onEntityDeath(LivingEntity entity) {
        MARKED.remove(entity.m_20148_());
    }

    /** Server tick: freezes fresh marks, then kills marked targets once they move. */
    public static void tick(MinecraftServer server) {
        if (MARKED.isEmpty()) return;

        Iterator<Map.Entry<UUID, Mark>> it = MARKED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Mark> entry = it.next();
            ServerLevel found = null;
            LivingEntity e = null;
            // entity may have changed levels, so search all loaded levels
            for (ServerLevel level : server.m_129785_()) {
                Entity ent = level.m_8791_(entry.getKey());
                if (ent instanceof LivingEntity le) { e = le; found = level; break; }
            }
            // Missing or dead targets are dropped without effects.
            if (e == null || found == null || !e.m_6084_()) {
                it.remove();
                continue;
            }

            Mark mark = entry.getValue();

            // While frozen, the target is forced back to frozenPos each tick. last tracks that
            // position, so the post-freeze baseline is the frozen spot.
            if (mark.freezeTicks > 0) {
                freeze(e, mark.frozenPos);
                mark.freezeTicks--;
                mark.last = e.m_20182_();
                if (mark.freezeTicks == 0) e.m_146917_(0); // clear the frozen ticks once the freeze ends
                continue;
            }

            Vec3 now = e.m_20182_();
            // Moving 0.05 in a tick gives 0.0025 < 0.0036, so the target survives. Moving 0.07
            // gives 0.0049, so it dies. Each tick is checked on its own, so slow drift never
            // triggers.
            if (now.m_82557_(mark.last) > MOVE_EPSILON * MOVE_EPSILON) {
                // Removed through the iterator before damage. The death event's own remove then
                // finds nothing, so the map is not modified mid-iteration.
                it.remove();
                DeathEffects.play(found, e);
                // If the killer is offline, generic damage is used and the kill is not attributed
                // to a player.
                ServerPlayer sp = server.m_6846_().m_11259_(mark.killer);
                if (sp != null) {
                    e.m_6469_(sp.m_269291_().m_269075_(sp), Float.MAX_VALUE);
                } else {
                    e.m_6469_(found.m_269111_().m_269264_(), Float.MAX_VALUE);
                }
            } else {
                mark.last = now;
            }
        }
    }

    private static void freeze(LivingEntity e, Vec3 pos) {
        e.m_20256_(Vec3.f_82478_);            // stop horizontal/vertical momentum so they don't drift
        e.f_19789_ = 0.0F;                    // reset fall distance
        e.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // Adds 40 every frozen tick, so the count never runs out during the freeze.
        e.m_146917_(e.m_146891_() + 40);      // keep adding frozen ticks while held in place
        if (e instanceof Mob mob) {
            mob.m_21573_().m_26573_(); // stop pathfinding
            mob.m_6710_(null);
            mob.m_21564_(0.0F);
            mob.m_21570_(0.0F);
            mob.m_21567_(0.0F);
            mob.m_6862_(false);
        }
    }
}
