/*
 * On the server, resolves an entity id sent by a player. If it is a non-player LivingEntity in
 * range, the handler plays DeathEffects at it, then calls m_6469_ with a source built from the
 * sender and Float.MAX_VALUE as the amount.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class KillEntityPacket {
    private final int entityId;

    public KillEntityPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(KillEntityPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
    }

    public static KillEntityPacket decode(FriendlyByteBuf buf) {
        return new KillEntityPacket(buf.readInt());
    }

    public static void handle(KillEntityPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            Entity target = player.m_9236_().m_6815_(msg.entityId);
            // Only null and players are rejected here; a non-living entity passes but is left
            // alone below. No m_6084_ check is made, unlike the mark packets.
            if (target == null || target instanceof Player) return;

            double distSq = player.m_20280_(target);
            double maxReach = 256.0;
            if (distSq > maxReach * maxReach) return;

            if (target instanceof LivingEntity living) {
                // DeathEffects.play runs before the m_6469_ call, so it sees the entity as it was
                // before that call.
                DeathEffects.play(player.m_284548_(), living);
                living.m_6469_(player.m_269291_().m_269075_(player), Float.MAX_VALUE);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
