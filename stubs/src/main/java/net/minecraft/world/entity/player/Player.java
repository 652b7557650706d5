// Stand-in for Minecraft's Player: a living entity that gets chat and action-bar messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected Player(Level level, Entity twin) { super(EntityType.PLAYER, level, twin); }

    public abstract void m_5661_(Component message, boolean actionBar); // displayClientMessage
}
