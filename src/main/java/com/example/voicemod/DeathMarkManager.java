package com.example.voicemod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;

/**
 * Death Mark: per-player marked-target lists, glow application and
 * re-application, executing marked targets, and the target preview glow.
 */
public final class DeathMarkManager {
    private DeathMarkManager() {}

    /** Hard cap on simultaneous Death Marks per player. */
    public static final int MAX_MARKS = 10;

    public static final String TEAM_MARKED = "voicemod_dm_marked";
    public static final String TEAM_PREVIEW_HOSTILE = "voicemod_dm_hostile";
    public static final String TEAM_PREVIEW_PASSIVE = "voicemod_dm_passive";

    /** Insertion-ordered per-player marked-target UUID sets, kept in memory only. */
    private static final Map<UUID, LinkedHashSet<UUID>> MARKS = new HashMap<>();

    /** Per-player tracked passive/hostile preview targets. */
    private static final Map<UUID, Set<UUID>> PREVIEW_ENTITIES = new HashMap<>();

    public static void initScoreboard(Scoreboard sb) {
        GlowHelper.ensureTeam(sb, TEAM_MARKED, ChatFormatting.WHITE);
        GlowHelper.ensureTeam(sb, TEAM_PREVIEW_HOSTILE, ChatFormatting.RED);
        GlowHelper.ensureTeam(sb, TEAM_PREVIEW_PASSIVE, ChatFormatting.GREEN);
    }

    /**
     * Checks only this player's marks. The overload below checks every player's.
     */
    public static boolean isMarked(ServerPlayer player, UUID entityUuid) {
        LinkedHashSet<UUID> marks = MARKS.get(player.m_20148_());
        return marks != null && marks.contains(entityUuid);
    }

    /** True if any player has Death Marked the entity. */
    public static boolean isMarked(UUID entityUuid) {
        // Scans every player's set, so the cost grows with players × marks.
        return MARKS.values().stream().anyMatch(marks -> marks.contains(entityUuid));
    }

    public static int markCount(ServerPlayer player) {
        LinkedHashSet<UUID> marks = MARKS.get(player.m_20148_());
        return marks == null ? 0 : marks.size();
    }

    /**
     * Attempts to mark one entity. Once the limit is reached, the mark is
     * rejected with a message and false is returned. Re-marking an
     * already-marked target just returns true.
     */
    public static boolean tryMark(ServerPlayer player, LivingEntity target) {
        // The set is created even when the mark is then rejected, so an empty set may remain.
        LinkedHashSet<UUID> marks = MARKS.computeIfAbsent(player.m_20148_(), u -> new LinkedHashSet<>());
        // This check comes before the limit, so a full list still accepts an already-marked
        // target.
        if (marks.contains(target.m_20148_())) return true;

        // With 10 marks, an 11th new target is rejected.
        if (marks.size() >= MAX_MARKS) {
            player.m_5661_(Component.m_237113_("Death Mark limit reached (" + MAX_MARKS + ")").m_130940_(ChatFormatting.RED), true);
            return false;
        }

        marks.add(target.m_20148_());
        applyMark(player.m_284548_(), target);
        return true;
    }

    /** Applies (or re-applies) the infinite mark glow to one entity. */
    public static void applyMark(ServerLevel level, LivingEntity entity) {
        Scoreboard sb = level.m_7654_().m_129896_();
        initScoreboard(sb);
        // true means infinite glow (duration -1), so it never expires on its own.
        GlowHelper.applyTeamGlow(entity, sb, TEAM_MARKED, true);
    }

    /**
     * Re-applies the Death Mark glow to every live marked target, and
     * prunes dead or missing ones from the list.
     */
    public static void refreshMarks(ServerPlayer player) {
        LinkedHashSet<UUID> marks = MARKS.get(player.m_20148_());
        if (marks == null || marks.isEmpty()) return;

        ServerLevel level = player.m_284548_();
        // Entities not found in any level are pruned as well, so unloaded targets lose their mark
        // here.
        marks.removeIf(uuid -> {
            LivingEntity e = GlowHelper.findLivingByUuid(level, uuid);
            if (e == null || !e.m_6084_()) return true;	// dead or not loaded → prune
            applyMark(level, e);
            return false;
        });
    }

    /** Clears one player's marks and their glow. */
    public static void clearMarks(ServerPlayer player) {
        LinkedHashSet<UUID> marks = MARKS.remove(player.m_20148_());
        if (marks == null) return;

        ServerLevel level = player.m_284548_();
        Scoreboard sb = level.m_7654_().m_129896_();
        for (UUID uuid : marks) {
            LivingEntity e = GlowHelper.findLivingByUuid(level, uuid);
            // The list is already removed. Only entities that can still be found have their glow
            // cleared.
            if (e != null) GlowHelper.clearTemporaryGlow(e, sb, TEAM_MARKED);
        }
    }

    /**
     * Executes each still-living marked target with lethal damage attributed
     * to the player, then clears all of the player's marks.
     */
    public static void killMarked(ServerPlayer player) {
        LinkedHashSet<UUID> marks = MARKS.get(player.m_20148_());
        if (marks == null || marks.isEmpty()) return;

        ServerLevel level = player.m_284548_();
        // Iterate a copy, because a kill fires the death event, which removes the UUID from this
        // same set.
        List<UUID> toKill = new ArrayList<>(marks);
        for (UUID uuid : toKill) {
            LivingEntity e = GlowHelper.findLivingByUuid(level, uuid);
            if (e == null || !e.m_6084_()) continue;

            // Effects play before the damage while the entity is still in place.
            DeathEffects.play(level, e);
            e.m_6469_(player.m_269291_().m_269075_(player), Float.MAX_VALUE);
        }
        // Clears every mark, including any target that survived the damage.
        clearMarks(player);
    }

    /** Re-applies the mark glow to marked entities that join a level. */
    public static void onEntityJoin(ServerLevel level, LivingEntity entity) {
        // An entity marked by several players is re-glowed once per player. applyTeamGlow skips
        // the team re-add.
        for (Map.Entry<UUID, LinkedHashSet<UUID>> entry : MARKS.entrySet()) {
            if (entry.getValue().contains(entity.m_20148_())) {
                applyMark(level, entity);
            }
        }
    }

    /** Drops a dead entity from every player's mark list. */
    public static void onEntityDeath(LivingEntity entity) {
        UUID dead = entity.m_20148_();
        for (LinkedHashSet<UUID> marks : MARKS.values()) {
            // A death unmarks the entity for every player.
            marks.remove(dead);
        }
    }

    /**
     * Preview scan: clears the previous preview glow, then, for a positive
     * radius, makes nearby non-player entities glow as hostile or passive.
     * Death Marked entities are skipped.
     */
    public static void updatePreview(ServerPlayer player, double radius) {
        ServerLevel level = player.m_284548_();
        Scoreboard sb = level.m_7654_().m_129896_();
        initScoreboard(sb);

        // The old preview is removed before rescanning, so a non-positive radius leaves no entry
        // behind.
        Set<UUID> previous = PREVIEW_ENTITIES.remove(player.m_20148_());
        if (previous != null) {
            for (UUID uuid : previous) {
                LivingEntity e = GlowHelper.findLivingByUuid(level, uuid);
                if (e != null && !isMarked(uuid)) {
                    GlowHelper.clearTemporaryGlow(e, sb, TEAM_PREVIEW_HOSTILE, TEAM_PREVIEW_PASSIVE);
                }
            }
        }

        // clearPreview relies on a zero radius only clearing.
        if (radius <= 0.0D) return;

        // Clamped to 1..256, e.g. 0.5 becomes 1.
        double r = Math.max(1.0D, Math.min(256.0D, radius));
        double rSqr = r * r;
        Set<UUID> current = new HashSet<>();
        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(r), e -> e.m_6084_() && !(e instanceof Player));

        for (LivingEntity e : nearby) {
            // The search box is a cube; never preview something outside the actual radius.
            if (player.m_20280_(e) > rSqr) continue;
            if (isMarked(e.m_20148_())) continue; // marked entities are not previewed
            // Any non-Enemy, including neutral mobs, counts as passive.
            String team = e instanceof Enemy ? TEAM_PREVIEW_HOSTILE : TEAM_PREVIEW_PASSIVE;
            GlowHelper.applyTeamGlow(e, sb, team, false);
            current.add(e.m_20148_());
        }
        PREVIEW_ENTITIES.put(player.m_20148_(), current);
    }

    public static void clearPreview(ServerPlayer player) {
        updatePreview(player, 0.0D);
    }
}
