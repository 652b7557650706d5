// Stand-in for Minecraft's Screen: here only the Shift state that the host sets.
package net.minecraft.client.gui.screens;

public class Screen {
    public static boolean shiftDown;

    public static boolean m_96638_() { return shiftDown; } // hasShiftDown
}
