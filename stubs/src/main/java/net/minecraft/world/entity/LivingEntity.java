// Stand-in for Minecraft's LivingEntity: health, effects, attributes, hands, and hurt/death with Forge's events.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private float health, speed;
    private boolean jumping;
    private DamageSource lastDamageSource;

    public LivingEntity(EntityType<?> type, Level level) { this(type, level, null); }

    protected LivingEntity(EntityType<?> type, Level level, Entity twin) {
        super(type, level, twin);
        health = type.maxHealth;
        attributes.put(Attributes.f_22279_, new AttributeInstance(type.speed));
        if (type.attackDamage > 0) attributes.put(Attributes.f_22281_, new AttributeInstance(type.attackDamage));
    }

    public float getHealth() { return health; }
    public DamageSource getLastDamageSource() { return lastDamageSource; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; } // isAlive

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    /**
     * Replaces any instance of the same effect outright, while Minecraft merges by amplifier and
     * duration and Forge can veto it.
     */
    public boolean m_7292_(MobEffectInstance e) { effects.put(e.getEffect(), e); return true; } // addEffect
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; } // removeEffect

    public boolean m_21219_() { // removeAllEffects
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    /** One server tick of effect durations. */
    public void tickEffects() { effects.values().removeIf(MobEffectInstance::tick); }

    public Map<Attribute, AttributeInstance> getAttributes() { return attributes; }
    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); } // getAttribute
    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; } // getItemInHand
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; } // setItemInHand
    public void m_7910_(float speed) { this.speed = speed; } // setSpeed
    public void m_6862_(boolean jumping) { this.jumping = jumping; } // setJumping

    /** hurt: LivingAttackEvent may cancel it; at 0 health LivingDeathEvent is posted and the entity leaves the level. */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        lastDamageSource = source;
        // Damage comes straight off health, with no armour, invulnerability ticks or
        // LivingHurtEvent as in Minecraft and Forge.
        health = Math.max(0, health - amount);
        if (health == 0) {
            // A cancel is ignored and removal is immediate, whereas Forge lets a cancel avert
            // death and Minecraft keeps the body for a death animation.
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
            System.out.println("[death] " + this + " died: " + source);
            m_146870_();
        }
        return true;
    }
}
