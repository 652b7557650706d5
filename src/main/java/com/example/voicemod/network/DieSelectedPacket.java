/*
 * A message with no payload whose handling queues a task that passes the sending player to
 * DeathMarkManager.killMarked. encode is empty and decode just makes a new instance.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class DieSelectedPacket {

    public DieSelectedPacket() {
    }

    public static void encode(DieSelectedPacket msg, FriendlyByteBuf buf) {
    }

    public static DieSelectedPacket decode(FriendlyByteBuf buf) {
        return new DieSelectedPacket();
    }

    public static void handle(DieSelectedPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            DeathMarkManager.killMarked(player);
        });
        // The packet is marked handled straight away, before the queued task has run.
        ctx.get().setPacketHandled(true);
    }
}
