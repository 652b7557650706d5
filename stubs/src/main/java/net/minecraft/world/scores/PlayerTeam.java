// Stand-in for Minecraft's PlayerTeam: a team's colour and member names.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;

import net.minecraft.ChatFormatting;

public class PlayerTeam extends Team {
    private final String name;
    private final Collection<String> players = new LinkedHashSet<>();
    /**
     * The colour is null until set here, while Minecraft's team colour starts as
     * ChatFormatting.RESET.
     */
    private ChatFormatting color;

    public PlayerTeam(String name) { this.name = name; }

    @Override public String m_5758_() { return name; } // getName
    public Collection<String> m_6809_() { return players; } // getPlayers
    public void m_83351_(ChatFormatting color) { this.color = color; } // setColor
    public ChatFormatting getColor() { return color; }
}
