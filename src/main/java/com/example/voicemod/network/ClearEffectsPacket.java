/*
 * Carries one entity id to the server, where the queued handler calls m_21219_ on the sender or on
 * a non-player living entity. The reserved id -1 picks the sender; any other id must pass a type
 * check and a range check before anything changes.
 */
package com.example.voicemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class ClearEffectsPacket {
    private final int targetId;

    public ClearEffectsPacket(int targetId) {
        this.targetId = targetId;
    }

    public static void encode(ClearEffectsPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.targetId);
    }

    public static ClearEffectsPacket decode(FriendlyByteBuf buf) {
        return new ClearEffectsPacket(buf.readInt());
    }

    /**
     * The work is queued, not run inline, and the packet is marked handled at once, before the
     * queued lambda runs.
     */
    public static void handle(ClearEffectsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            LivingEntity target;
            // -1 targets the sender itself
            if (msg.targetId == -1) {
                target = player;
            } else {
                Entity e = player.m_9236_().m_6815_(msg.targetId);
                // An id that resolves to nothing, to a non-living entity or to any player ends the
                // handler with no change.
                if (!(e instanceof LivingEntity living) || e instanceof Player) {
                    return;
                }
                target = living;
                // The limit is 256 squared, 65536; the sender case above skips this check.
                if (player.m_20280_(target) > 256.0 * 256.0) return;
            }
            target.m_21219_();
        });
        ctx.get().setPacketHandled(true);
    }
}
