/*
 * Applies one of five disabling routines, chosen by part code, to a non-player living entity on
 * the server. The handler resolves the id and applies the same type and range filters as the other
 * targeted packets. It then dispatches on the part code; each routine changes the entity directly
 * and keeps no state of its own.
 */
package com.example.voicemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraftforge.network.NetworkEvent;

public class DisablePartPacket {
    /**
     * Used as the effect duration by the leg and arm routines: 2,000,000 ticks, at 20 ticks a
     * second, is about 27.8 hours.
     */
    private static final int INFINITE = 2_000_000;
    private final int entityId;
    private final int part; // 1 legs, 2 arms, 3 eyes, 4 wings, 5 voice

    public DisablePartPacket(int entityId, int part) {
        this.entityId = entityId;
        this.part = part;
    }

    public static void encode(DisablePartPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.writeInt(msg.part);
    }

    public static DisablePartPacket decode(FriendlyByteBuf buf) {
        // Reads in the order encode writes: the id first, then the part.
        return new DisablePartPacket(buf.readInt(), buf.readInt());
    }

    public static void handle(DisablePartPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            Entity target = player.m_9236_().m_6815_(msg.entityId);
            if (!(target instanceof LivingEntity living) || target instanceof Player) {
                return;
            }
            if (player.m_20280_(target) > 256.0 * 256.0) {
                return;
            }
            // Part codes outside 1 to 5 match no case and leave the entity untouched.
            switch (msg.part) {
                case 1 -> killLegs(living);
                case 2 -> killArms(living);
                case 3 -> killEyes(living);
                case 4 -> killWings(living);
                case 5 -> killVoice(living);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private static void killLegs(LivingEntity living) {
        // Amplifier 4 with both flags false. The base value below is zeroed only when m_21051_
        // returns an attribute instance.
        living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, INFINITE, 4, false, false));
        AttributeInstance speed = living.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22100_(0.0);
        }
        living.m_7910_(0.0f);
    }

    private static void killArms(LivingEntity living) {
        // Same pattern as killLegs, with amplifier 10 and the f_22281_ attribute instead.
        living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, INFINITE, 10, false, false));
        AttributeInstance attack = living.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            attack.m_22100_(0.0);
        }
        // Each hand that holds a ProjectileWeaponItem gets ItemStack.f_41583_ in its place; other
        // held items stay.
        for (InteractionHand hand : InteractionHand.values()) {
            if (living.m_21120_(hand).m_41720_() instanceof ProjectileWeaponItem) {
                living.m_21008_(hand, ItemStack.f_41583_);
            }
        }
        if (living instanceof Mob mob) {
            // Only Mob instances have this goal selector. Every melee, ranged, bow or crossbow
            // attack goal is removed from f_21345_, and other goals stay.
            mob.f_21345_.m_262460_(g -> g instanceof MeleeAttackGoal
                    || g instanceof RangedAttackGoal
                    || g instanceof RangedBowAttackGoal
                    || g instanceof RangedCrossbowAttackGoal);
        }
    }

    private static void killEyes(LivingEntity living) {
        // Entities that are not a Mob pass through unchanged. For mobs, m_6710_ gets null and
        // every entry of f_21346_ is removed, since the predicate accepts all.
        if (living instanceof Mob mob) {
            mob.m_6710_(null);
            mob.f_21346_.m_262460_(g -> true);
        }
    }

    private static void killWings(LivingEntity living) {
        // Runs for every target. The rest applies only to mobs with a FlyingMoveControl or to the
        // four listed entity types.
        living.m_20242_(false);
        boolean flyer = living instanceof Mob mob && mob.m_21566_() instanceof FlyingMoveControl;
        if (flyer
                || living.m_6095_() == EntityType.f_20509_
                || living.m_6095_() == EntityType.f_20453_
                || living.m_6095_() == EntityType.f_20550_
                || living.m_6095_() == EntityType.f_20508_) {
            if (living instanceof Mob mob) {
                mob.m_21557_(true);
            }
            // Keeps the first and third components of m_20184_ and sets the middle one to -0.5.
            living.m_20334_(living.m_20184_().f_82479_, -0.5, living.m_20184_().f_82481_);
        }
    }

    private static void killVoice(LivingEntity living) {
        living.m_20225_(true);
    }
}
