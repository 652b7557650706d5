// Stand-in for Minecraft's ServerPlayer: the server's copy of the player, with its game mode.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level) { super(level, null); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); } // serverLevel

    /** displayClientMessage: sent to this player's client (the one LocalPlayer of the host). */
    @Override public void m_5661_(Component message, boolean actionBar) { Minecraft.m_91087_().f_91074_.m_5661_(message, actionBar); }
}
