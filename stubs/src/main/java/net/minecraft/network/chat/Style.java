// Stand-in for Minecraft's Style: colour, bold and click event of a component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean bold, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, false, null);

    public Style m_131140_(ChatFormatting c) { return new Style(c, bold, clickEvent); } // withColor
    public Style m_131142_(ClickEvent e) { return new Style(color, bold, e); } // withClickEvent
    /**
     * Non-bold formats all set colour; Minecraft's also handles italic and others.
     */
    public Style applyFormat(ChatFormatting f) { return f == ChatFormatting.BOLD ? new Style(color, true, clickEvent) : m_131140_(f); }
}
