// Stand-in for Minecraft's Mob: target, goals, navigation, move control, AI flag and movement inputs.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
    private final PathNavigation navigation = new PathNavigation();
    private final MoveControl moveControl;
    private LivingEntity target;
    private boolean noAi;
    private float zza, yya, xxa;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        moveControl = type.flyer ? new FlyingMoveControl() : new MoveControl();
        m_20242_(type.flyer);
        // Goals and the skeleton's bow are set here by type checks, while in the game each mob
        // class registers its own goals and skeletons get their bow when they spawn.
        if (type == EntityType.ZOMBIE) f_21345_.addGoal(2, new MeleeAttackGoal());
        if (type == EntityType.SKELETON) {
            f_21345_.addGoal(4, new RangedBowAttackGoal());
            m_21008_(InteractionHand.MAIN_HAND, new ItemStack(new ProjectileWeaponItem("bow")));
        }
        if (this instanceof Enemy) f_21346_.addGoal(2, new NearestAttackableTargetGoal());
    }

    public LivingEntity m_5448_() { return target; } // getTarget
    public void m_6710_(LivingEntity target) { this.target = target; } // setTarget
    public boolean isNoAi() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; } // setNoAi
    public MoveControl m_21566_() { return moveControl; } // getMoveControl
    public PathNavigation m_21573_() { return navigation; } // getNavigation
    public void m_21564_(float v) { zza = v; } // setZza
    public void m_21567_(float v) { yya = v; } // setYya
    public void m_21570_(float v) { xxa = v; } // setXxa

    @Override public void m_7910_(float speed) { // setSpeed, also the forward input
        super.m_7910_(speed);
        m_21564_(speed);
    }
}
