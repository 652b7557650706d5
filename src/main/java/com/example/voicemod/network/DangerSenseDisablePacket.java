/*
 * A message with nothing in it. Handling queues a main-thread task that hands the sending player
 * to DangerSenseHandler.disable.
 */
package com.example.voicemod.network;

import com.example.voicemod.DangerSenseHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class DangerSenseDisablePacket {

    public DangerSenseDisablePacket() {
    }

    public static void encode(DangerSenseDisablePacket msg, FriendlyByteBuf buf) {
    }

    public static DangerSenseDisablePacket decode(FriendlyByteBuf buf) {
        return new DangerSenseDisablePacket();
    }

    public static void handle(DangerSenseDisablePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender is null when no player sent the packet, as for a server-to-client
            // delivery, and then the task does nothing.
            if (player == null) {
                return;
            }
            DangerSenseHandler.disable(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
