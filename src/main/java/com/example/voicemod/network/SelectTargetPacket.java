/*
 * Carries an entity id to the receiving side, where the queued work calls
 * ClientEvents.selectTarget only on the client distribution. It reads no sender, unlike the other
 * packets.
 */
package com.example.voicemod.network;

import com.example.voicemod.ClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SelectTargetPacket {
    private final int entityId;

    public SelectTargetPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(SelectTargetPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
    }

    public static SelectTargetPacket decode(FriendlyByteBuf buf) {
        return new SelectTargetPacket(buf.readInt());
    }

    public static void handle(SelectTargetPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier keeps ClientEvents from being loaded unless the client branch runs.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientEvents.selectTarget(msg.entityId)));
        ctx.get().setPacketHandled(true);
    }
}
