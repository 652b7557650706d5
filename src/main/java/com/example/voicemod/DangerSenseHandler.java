package com.example.voicemod;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;

/**
 * Danger Sense: uses the same glow + scoreboard-team mechanics as Death Mark
 * so hostile mobs around the player glow in team colors (dark red/far,
 * red/near, dark purple/targeting the player). Entities that leave the
 * scanned area have their glow cleared.
 */
public final class DangerSenseHandler {
    private DangerSenseHandler() {}

    public static final String TEAM_FAR = "voicemod_ds_far";
    public static final String TEAM_NEAR = "voicemod_ds_near";
    public static final String TEAM_TARGET = "voicemod_ds_target";

    private static final double NEAR_DISTANCE = 32.0D;

    /**
     * Maps player UUID to the entity UUIDs glowing from that player's last scan. An entry is held
     * in memory until disable.
     */
    private static final Map<UUID, Set<UUID>> TRACKED = new HashMap<>();

    public static void initScoreboard(Scoreboard sb) {
        GlowHelper.ensureTeam(sb, TEAM_FAR, ChatFormatting.DARK_RED);
        GlowHelper.ensureTeam(sb, TEAM_NEAR, ChatFormatting.RED);
        GlowHelper.ensureTeam(sb, TEAM_TARGET, ChatFormatting.DARK_PURPLE);
    }

    /** Scans for hostiles around the player and reveals/updates them; immediately clears what left. */
    public static void scan(ServerPlayer player, double radius) {
        ServerLevel level = player.m_284548_();
        Scoreboard sb = level.m_7654_().m_129896_();
        initScoreboard(sb);

        // Radius is clamped to 20..256, e.g. 10 becomes 20 and 300 becomes 256.
        double r = Math.max(20.0D, Math.min(256.0D, radius));
        double rSqr = r * r;

        Set<UUID> current = new HashSet<>();
        Set<UUID> previous = TRACKED.getOrDefault(player.m_20148_(), Collections.emptySet());

        // Only living, Enemy, non-player entities qualify.
        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(r), e -> e.m_6084_() && e instanceof Enemy && !(e instanceof Player));

        for (LivingEntity e : nearby) {
            // The search box is a cube, so re-check the actual distance.
            // Death Marked targets keep their Death Mark glow.
            if (player.m_20280_(e) > rSqr) continue;
            if (DeathMarkManager.isMarked(e.m_20148_())) continue;

            // For example, a squared distance of 900 gives 30, which is within NEAR_DISTANCE (32),
            // so the mob goes red.
            double dist = Math.sqrt(player.m_20280_(e));
            String team;
            // Targeting the player takes priority over distance.
            if (e instanceof Mob mob && mob.m_5448_() == player) {
                team = TEAM_TARGET;	// targeting the player → dark purple
            } else if (dist <= NEAR_DISTANCE) {
                team = TEAM_NEAR;		// near → red
            } else {
                team = TEAM_FAR;		// outside near radius → dark red
            }

            // Leaving the other teams first keeps each entity in exactly one Danger Sense team as
            // its category changes.
            GlowHelper.removeFromTeams(sb, e.m_20149_(), TEAM_FAR, TEAM_NEAR, TEAM_TARGET);
            // This glow lasts 40 ticks (2 s) and fades unless a later scan renews it.
            GlowHelper.applyTeamGlow(e, sb, team, false);
            current.add(e.m_20148_());
        }

        // Entities that can no longer be found are skipped here and simply drop out of tracking
        // below.
        for (UUID uuid : previous) {
            if (current.contains(uuid)) continue;
            LivingEntity e = GlowHelper.findLivingByUuid(level, uuid);
            if (e == null) continue;
            if (DeathMarkManager.isMarked(uuid)) continue; // marked targets keep their glow
            GlowHelper.clearTemporaryGlow(e, sb, TEAM_FAR, TEAM_NEAR, TEAM_TARGET);
        }

        // Replacing the set means anything not seen this scan is no longer tracked.
        TRACKED.put(player.m_20148_(), current);
    }

    /** Toggle-off cleanup: clears every Danger Sense glow this player owns (unless still Death Marked). */
    public static void disable(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Scoreboard sb = level.m_7654_().m_129896_();
        // Removing first makes a repeated call return early.
        Set<UUID> tracked = TRACKED.remove(player.m_20148_());
        if (tracked == null) return;
        for (UUID uuid : tracked) {
            LivingEntity e = GlowHelper.findLivingByUuid(level, uuid);
            if (e == null) continue;
            if (DeathMarkManager.isMarked(uuid)) continue;
            GlowHelper.clearTemporaryGlow(e, sb, TEAM_FAR, TEAM_NEAR, TEAM_TARGET);
        }
    }
}
