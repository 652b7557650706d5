/*
 * A message with no payload: encode writes nothing and decode returns a new instance. handle
 * queues a task that passes the sending player to DeathMarkManager.clearMarks.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ClearMarksPacket {

    public ClearMarksPacket() {
    }

    public static void encode(ClearMarksPacket msg, FriendlyByteBuf buf) {
    }

    public static ClearMarksPacket decode(FriendlyByteBuf buf) {
        return new ClearMarksPacket();
    }

    public static void handle(ClearMarksPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The body runs later on the main game thread, not on the network thread that calls
        // handle.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            DeathMarkManager.clearMarks(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
