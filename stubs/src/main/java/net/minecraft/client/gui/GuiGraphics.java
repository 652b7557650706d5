// Stand-in for Minecraft's GuiGraphics: records the fills and strings drawn on a 427x240 GUI.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public int m_280182_() { return 427; } // guiWidth
    public int m_280206_() { return 240; } // guiHeight

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { // fill
        drawn.add(String.format("fill %d,%d..%d,%d #%08X", x1, y1, x2, y2, argb));
    }

    public int m_280488_(Font font, String text, int x, int y, int color) { // drawString
        drawn.add("text " + x + "," + y + " " + text);
        return x + font.m_92895_(text);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) { return m_280488_(font, text.getString(), x, y, color); } // drawString
}
