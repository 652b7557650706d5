/*
 * Ties the glowing effect to scoreboard team membership, so the team's color decides how each
 * entity glows. Callers make sure their teams exist through ensureTeam before applying glow,
 * because applyTeamGlow quietly skips team membership when the team is missing. Entities are
 * placed in teams by their string UUID, and clearing removes both the team entry and the effect.
 */
package com.example.voicemod;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/** Shared scoreboard-team glow helpers for Death Mark and Danger Sense. */
public final class GlowHelper {
    private GlowHelper() {}

    public static void ensureTeam(Scoreboard sb, String name, ChatFormatting color) {
        PlayerTeam team = sb.m_83489_(name);
        if (team == null) {
            team = sb.m_83492_(name);
            team.m_83351_(color);
        }
    }

    public static void applyTeamGlow(LivingEntity entity, Scoreboard sb, String teamName, boolean infiniteGlow) {
        // A duration of -1 makes the glow permanent; otherwise it lasts 40 ticks, so it fades
        // unless a repeated scan or refresh applies it again.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, infiniteGlow ? -1 : 40, 0, false, false));
        PlayerTeam team = sb.m_83489_(teamName);
        // The membership check avoids adding the entity to the team again on every refresh.
        if (team != null && !team.m_6809_().contains(entity.m_20149_())) {
            sb.m_6546_(entity.m_20149_(), team);
        }
    }

    public static void removeFromTeams(Scoreboard sb, String entityUuid, String... teamNames) {
        for (String teamName : teamNames) {
            PlayerTeam team = sb.m_83489_(teamName);
            if (team != null && team.m_6809_().contains(entityUuid)) {
                sb.m_6519_(entityUuid, team);
            }
        }
    }

    public static void clearTemporaryGlow(LivingEntity entity, Scoreboard sb, String... teamNames) {
        removeFromTeams(sb, entity.m_20149_(), teamNames);
        entity.m_21195_(MobEffects.f_19619_);
    }

    /**
     * The preferred level is only used to reach the server, and every level is searched. A dead
     * entity also returns null, so callers treat it as missing.
     */
    public static LivingEntity findLivingByUuid(ServerLevel preferred, UUID uuid) {
        for (ServerLevel level : preferred.m_7654_().m_129785_()) {
            Entity entity = level.m_8791_(uuid);
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                return living;
            }
        }
        return null;
    }
}
