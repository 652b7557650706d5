package com.example.voicemod;

import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.SelectTargetPacket;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side game event handlers for the reflex protection, Death Mark
 * and Kill of Movement features.
 */
@Mod.EventBusSubscriber(modid = "voicemod")
public class CommonEvents {

    // Server-side command that sends a target selection to the issuing player's client
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Registers /voicemod_target <id>. Any integer is accepted and forwarded unchanged to the
        // issuing player's client.
        event.getDispatcher().register(
            Commands.m_82127_("voicemod_target")
                .then(Commands.m_82129_("id", IntegerArgumentType.integer())
                    .executes(ctx -> {
                        int id = IntegerArgumentType.getInteger(ctx, "id");
                        var src = ctx.getSource().m_81373_();
                        // A source that is not a server player gets no packet, but the command
                        // still reports success.
                        if (src instanceof ServerPlayer sp) {
                            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new SelectTargetPacket(id));
                        }
                        // 1 is returned whether or not a packet was sent.
                        return 1;
                    })
                )
        );
    }

    /**
     * For players with the reflex flag: a non-player mob that attacks the player
     * while targeting them takes lethal damage instead, and the attack is cancelled.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntity() instanceof Player player) {
            // Players without the reflex flag are left entirely to normal combat.
            if (!player.getPersistentData().m_128471_("voicemod_reflex")) return;

            Entity attacker = event.getSource().m_7639_();
            // Players and non-mob attackers are never punished. Only a Mob whose current target is
            // this player is.
            if (attacker instanceof LivingEntity le && !(le instanceof Player)) {
                if (le instanceof Mob mob && mob.m_5448_() == player) {
                    // Float.MAX_VALUE exceeds any health, and the damage is attributed to the
                    // player. The attack is cancelled only when this branch runs.
                    le.m_6469_(player.m_269291_().m_269075_(player), Float.MAX_VALUE);
                    event.setCanceled(true);
                }
            }
        }
    }

    /**
     * For players with the reflex flag: arrows, fireballs, tridents and shulker
     * bullets shot by a non-player living entity are discarded on impact with
     * the player and the impact is cancelled.
     */
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        // Only entity hits are handled. Block hits fall through untouched.
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit)) return;
        if (!(hit.m_82443_() instanceof Player player)) return;
        if (!player.getPersistentData().m_128471_("voicemod_reflex")) return;

        // Any other projectile class reaches the player normally.
        if (projectile instanceof net.minecraft.world.entity.projectile.AbstractArrow
                || projectile instanceof net.minecraft.world.entity.projectile.Fireball
                || projectile instanceof net.minecraft.world.entity.projectile.ThrownTrident
                || projectile instanceof net.minecraft.world.entity.projectile.ShulkerBullet) {
            Entity owner = projectile.m_19749_();
            // Projectiles with no owner or a player owner are not blocked. Both the discard and
            // the cancel happen together.
            if (owner instanceof LivingEntity le && !(le instanceof Player)) {
                projectile.m_146870_();
                event.setCanceled(true);
            }
        }
    }

    /**
     * For explosions caused by one of three hostile entity types, players with
     * the reflex flag within 64 blocks of the source are removed from the
     * affected entities.
     */
    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // Any exception is printed and swallowed, so it cannot escape into the explosion event.
        try {
            Entity source = event.getExplosion().m_253049_();
            // Only explosions with a known source of one of these types are handled.
            boolean isHostileExplosion = false;
            // Explosions with no source entity are never filtered.
            if (source != null && (source.m_6095_() == net.minecraft.world.entity.EntityType.f_20558_
                    || source.m_6095_() == net.minecraft.world.entity.EntityType.f_20515_
                    || source.m_6095_() == net.minecraft.world.entity.EntityType.f_20475_)) {
                isHostileExplosion = true;
            }

            // Spare reflex-flagged players near the source from this explosion.
            if (isHostileExplosion) {
                java.util.List<Entity> affectedEntities = event.getAffectedEntities();
                if (affectedEntities != null) {
                    // Only the affected-entity list is changed. The explosion itself still
                    // happens.
                    affectedEntities.removeIf(entity -> {
                        if (entity instanceof Player player
                                && player.getPersistentData().m_128471_("voicemod_reflex")) {
                            if (source == null) return true;
                            // This compares squared distance with 4096.0 = 64 × 64, i.e. a
                            // 64-block radius.
                            return player.m_20280_(source) <= 4096.0D;
                        }
                        return false;
                    });
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Re-applies the Death Mark glow to entities that a player has already
     * marked when they join a level, e.g. after being loaded again.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Client levels return here, which is what makes the ServerLevel cast below hold.
        if (event.getLevel().m_5776_()) return;
        if (event.getEntity() instanceof LivingEntity le) {
            DeathMarkManager.onEntityJoin((ServerLevel) event.getLevel(), le);

        }
    }

    /** Removes dying entities from Death Mark and Kill of Movement tracking. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Both managers are told of every server-side death, including entities they never
        // tracked.
        if (event.getEntity().m_9236_().m_5776_()) return;
        DeathMarkManager.onEntityDeath(event.getEntity());
        KillMovementManager.onEntityDeath(event.getEntity());
    }

    /**
     * Server tick loop: runs Kill of Movement every tick and re-applies the
     * Death Mark glow to marked targets once per second.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase, so the work happens once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        // Kill of Movement must run every tick, so it comes before the once-per-second gate.
        KillMovementManager.tick(event.getServer());

        if (event.getServer().m_129921_() % 20 != 0) return; // once per second

        // Refreshing also prunes each player's dead or unloaded targets.
        for (ServerPlayer sp : event.getServer().m_6846_().m_11314_()) {
            DeathMarkManager.refreshMarks(sp);
        }
    }

    /** Clears the player's Danger Sense glow and Death Mark preview on disconnect. */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Marks themselves survive logout. Only the Danger Sense glow and the preview are cleared.
        if (event.getEntity() instanceof ServerPlayer sp) {
            DangerSenseHandler.disable(sp);
            DeathMarkManager.clearPreview(sp);
        }
    }
}
