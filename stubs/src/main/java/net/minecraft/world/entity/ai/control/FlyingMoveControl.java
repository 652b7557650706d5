// Stand-in for Minecraft's FlyingMoveControl: the move control of a flying mob.
package net.minecraft.world.entity.ai.control;

public class FlyingMoveControl extends MoveControl {}
