// Stand-in for Minecraft's client (Minecraft): the player, level, game mode, font, screen and sounds.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static Minecraft instance;
    private final SoundManager soundManager = new SoundManager();
    public final Font f_91062_ = new Font(); // font
    public LocalPlayer f_91074_; // player
    public ClientLevel f_91073_; // level
    public MultiPlayerGameMode f_91072_; // gameMode
    public Screen f_91080_; // screen (null: none open)
    public MinecraftServer server; // the integrated server

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; } // getInstance
    public SoundManager m_91106_() { return soundManager; } // getSoundManager
}
