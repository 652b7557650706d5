// Stand-in for Minecraft's LocalPlayer: the client's player; prints and keeps the messages it is shown.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener f_108617_; // connection
    public final List<Component> chat = new ArrayList<>();
    public String actionBar = "";

    public LocalPlayer(ClientLevel level, ServerPlayer twin, ClientPacketListener connection) {
        super(level, twin);
        f_108617_ = connection;
        m_6034_(twin.m_20185_(), twin.m_20186_(), twin.m_20189_());
    }

    /**
     * Records and prints the message instead of showing it in the chat or action-bar GUI as
     * Minecraft does.
     */
    @Override public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        if (actionBar) this.actionBar = message.getString();
        else chat.add(message);
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
