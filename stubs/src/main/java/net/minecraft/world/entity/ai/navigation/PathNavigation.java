// Stand-in for Minecraft's PathNavigation: a mob's current path (no pathfinding here).
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    /** stop: drops the current path; with no pathfinding here a mob never has one. */
    public void m_26573_() {}
}
