/*
 * Sends a radius to the server, where the queued handler passes it with the sending player to
 * DangerSenseHandler.scan. The radius goes on just as it was decoded, with no clamping here, so
 * any bounds belong to scan.
 */
package com.example.voicemod.network;

import com.example.voicemod.DangerSenseHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class DangerSenseScanPacket {
    private final double radius;

    public DangerSenseScanPacket(double radius) {
        this.radius = radius;
    }

    public static void encode(DangerSenseScanPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.radius);
    }

    public static DangerSenseScanPacket decode(FriendlyByteBuf buf) {
        return new DangerSenseScanPacket(buf.readDouble());
    }

    public static void handle(DangerSenseScanPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sending player there is no scan.
            if (player == null) {
                return;
            }
            DangerSenseHandler.scan(player, msg.radius);
        });
        ctx.get().setPacketHandled(true);
    }
}
