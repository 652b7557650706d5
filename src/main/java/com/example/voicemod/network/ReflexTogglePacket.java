/*
 * Lets a client switch a per-player flag on the server. The queued handler writes the received
 * boolean under the key "voicemod_reflex" in the sender's Forge persistent data through m_128379_,
 * and each packet overwrites the last value.
 */
package com.example.voicemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ReflexTogglePacket {
    private final boolean enabled;

    public ReflexTogglePacket(boolean enabled) {
        this.enabled = enabled;
    }

    public static void encode(ReflexTogglePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.enabled);
    }

    public static ReflexTogglePacket decode(FriendlyByteBuf buf) {
        return new ReflexTogglePacket(buf.readBoolean());
    }

    public static void handle(ReflexTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }
            player.getPersistentData().m_128379_("voicemod_reflex", msg.enabled);
        });
        ctx.get().setPacketHandled(true);
    }
}
