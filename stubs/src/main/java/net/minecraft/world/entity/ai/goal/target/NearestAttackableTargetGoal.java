// Stand-in for Minecraft's NearestAttackableTargetGoal: a target goal (hostile mobs hunt the player).
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal extends Goal {}
