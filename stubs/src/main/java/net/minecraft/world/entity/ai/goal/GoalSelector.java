// Stand-in for Minecraft's GoalSelector: a mob's set of goals.
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Set<Goal> goals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) { goals.add(goal); }
    public Set<Goal> getAvailableGoals() { return goals; }
    public void m_262460_(Predicate<Goal> filter) { goals.removeIf(filter); } // removeAllGoals
}
