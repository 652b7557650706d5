/*
 * Sends a radius to the server, where the queued handler passes it unchanged, with the sending
 * player, to DeathMarkManager.updatePreview. The wire layout is a single double, the same as the
 * danger-sense scan and glow packets, but each is registered under its own id.
 */
package com.example.voicemod.network;

import com.example.voicemod.DeathMarkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class DeathMarkPreviewPacket {
    private final double radius;

    public DeathMarkPreviewPacket(double radius) {
        this.radius = radius;
    }

    public static void encode(DeathMarkPreviewPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.radius);
    }

    public static DeathMarkPreviewPacket decode(FriendlyByteBuf buf) {
        return new DeathMarkPreviewPacket(buf.readDouble());
    }

    public static void handle(DeathMarkPreviewPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            DeathMarkManager.updatePreview(player, msg.radius);
        });
        ctx.get().setPacketHandled(true);
    }
}
