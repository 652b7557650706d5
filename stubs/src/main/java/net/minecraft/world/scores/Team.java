// Stand-in for Minecraft's Team: a named scoreboard team.
package net.minecraft.world.scores;

public abstract class Team {
    public abstract String m_5758_(); // getName
}
