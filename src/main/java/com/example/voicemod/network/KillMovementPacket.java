/*
 * Asks the server to put one entity under KillMovementManager.mark. It has the same shape as the
 * death-mark request: resolve the id through the sender's m_9236_, filter, then pass the sender
 * and the target on.
 */
package com.example.voicemod.network;

import com.example.voicemod.KillMovementManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class KillMovementPacket {
    private final int entityId;

    public KillMovementPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(KillMovementPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
    }

    public static KillMovementPacket decode(FriendlyByteBuf buf) {
        return new KillMovementPacket(buf.readInt());
    }

    public static void handle(KillMovementPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            Entity target = player.m_9236_().m_6815_(msg.entityId);
            // The target must be a LivingEntity, must not be a Player, and must return true from
            // m_6084_, or nothing happens.
            if (!(target instanceof LivingEntity living) || target instanceof Player || !living.m_6084_()) {
                return;
            }
            // 256 squared is 65536; a larger m_20280_ value drops the request.
            if (player.m_20280_(target) > 256.0 * 256.0) {
                return;
            }
            KillMovementManager.mark(player, living);
        });
        ctx.get().setPacketHandled(true);
    }
}
