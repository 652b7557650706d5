/*
 * On the server, finds living non-player entities around the sender that pass m_6084_ and gives
 * each a short f_19619_ effect. Each one is also put into one of three colored scoreboard teams.
 * The teams are created on first use and reused after that. The two boss types go to purple, Enemy
 * types to red and all others to green.
 */
package com.example.voicemod.network;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.network.NetworkEvent;

public class SenseGlowPacket {
    private final double radius;

    public SenseGlowPacket(double radius) {
        this.radius = radius;
    }

    public static void encode(SenseGlowPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.radius);
    }

    public static SenseGlowPacket decode(FriendlyByteBuf buf) {
        return new SenseGlowPacket(buf.readDouble());
    }

    public static void handle(SenseGlowPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            // Clamps the radius to 1..256: 0.5 becomes 1, 300 becomes 256, 40 stays 40.
            double r = Math.max(1.0, Math.min(256.0, msg.radius));
            AABB box = player.m_20191_().m_82400_(r);
            List<Entity> mobs = player.m_9236_().m_6249_(player, box,
                e -> e instanceof LivingEntity && !(e instanceof Player) && e.m_6084_());

            // The teams are ensured before the loop, so the lookup inside it can find each of
            // them.
            Scoreboard sb = player.m_20194_().m_129896_();
            ensureTeam(sb, "voicemod_green", ChatFormatting.GREEN);
            ensureTeam(sb, "voicemod_red", ChatFormatting.RED);
            ensureTeam(sb, "voicemod_purple", ChatFormatting.DARK_PURPLE);

            for (Entity e : mobs) {
                // A second filter: an entity from the box query is still skipped when m_20280_
                // exceeds r squared, for example 1600 for r = 40.
                if (player.m_20280_(e) > r * r) {
                    continue;
                }
                LivingEntity living = (LivingEntity) e;
                // Duration 40 and amplifier 0, with both flags false; each new scan applies it
                // again.
                living.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));

                String team;
                // The boss check comes before the Enemy test, so these two types land in purple
                // whether or not they are also Enemy.
                if (e instanceof EnderDragon || e instanceof WitherBoss) {
                    team = "voicemod_purple";
                } else if (e instanceof Enemy) {
                    team = "voicemod_red";
                } else {
                    team = "voicemod_green";
                }

                PlayerTeam pt = sb.m_83489_(team);
                // The join is skipped when the lookup gives null or m_6809_ already holds the
                // entity's m_20149_ value.
                if (pt != null && !pt.m_6809_().contains(e.m_20149_())) {
                    sb.m_6546_(e.m_20149_(), pt);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Looks up the team by name and creates it with m_83492_ only when it is missing, setting its
     * color only then. An existing team keeps its current color.
     */
    private static void ensureTeam(Scoreboard sb, String name, ChatFormatting color) {
        PlayerTeam team = sb.m_83489_(name);
        if (team == null) {
            team = sb.m_83492_(name);
            team.m_83351_(color);
        }
    }
}
