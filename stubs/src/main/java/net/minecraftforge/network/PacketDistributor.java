// Stand-in for Forge's PacketDistributor: whom a server packet goes to.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public record PacketTarget(Supplier<?> target) {}

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(target); }
}
