// Stand-in for Minecraft's Scoreboard: teams by name and the team of each member name.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamOf = new HashMap<>();

    public PlayerTeam m_83489_(String name) { return teams.get(name); } // getPlayerTeam
    /**
     * Returns the existing team for a name already taken, where Minecraft throws.
     */
    public PlayerTeam m_83492_(String name) { return teams.computeIfAbsent(name, PlayerTeam::new); } // addPlayerTeam
    public PlayerTeam getPlayersTeam(String member) { return teamOf.get(member); }

    /** addPlayerToTeam: the member first leaves its old team, as in the game. */
    public boolean m_6546_(String member, PlayerTeam team) {
        PlayerTeam old = teamOf.get(member);
        if (old != null) m_6519_(member, old);
        team.m_6809_().add(member);
        teamOf.put(member, team);
        return true;
    }

    /** removePlayerFromTeam */
    public void m_6519_(String member, PlayerTeam team) {
        if (teamOf.get(member) != team) throw new IllegalStateException(member + " is not in team " + team.m_5758_());
        teamOf.remove(member);
        team.m_6809_().remove(member);
    }
}
