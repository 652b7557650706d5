// Stand-in for Minecraft's Font: 6 px a character, 9 px a line.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int f_92710_ = 9; // lineHeight

    public int m_92895_(String text) { return text.length() * 6; } // width
    public int m_92852_(Component text) { return m_92895_(text.getString()); } // width
}
