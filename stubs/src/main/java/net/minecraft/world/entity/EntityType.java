// Stand-in for Minecraft's EntityType: each type's name, size, base attributes and how to make one.
package net.minecraft.world.entity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_NAME = new LinkedHashMap<>();

    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 0.6F, 1.8F, 20, 0.1, 1, false);
    public static final EntityType<Monster> ZOMBIE = new EntityType<>("zombie", Monster::new, 0.6F, 1.95F, 20, 0.23, 3, false);
    public static final EntityType<Monster> SKELETON = new EntityType<>("skeleton", Monster::new, 0.6F, 1.99F, 20, 0.25, 2, false);
    public static final EntityType<Monster> f_20558_ = new EntityType<>("creeper", Monster::new, 0.6F, 1.7F, 20, 0.25, 2, false); // CREEPER
    /**
     * Phantom and ghast are built as Monster here, but in Minecraft both extend FlyingMob, not
     * Monster, so instanceof Monster checks differ.
     */
    public static final EntityType<Monster> f_20509_ = new EntityType<>("phantom", Monster::new, 0.9F, 0.5F, 20, 0.7, 2, true); // PHANTOM
    public static final EntityType<Monster> f_20453_ = new EntityType<>("ghast", Monster::new, 4F, 4F, 10, 0.7, 0, true); // GHAST
    public static final EntityType<Mob> f_20550_ = new EntityType<>("bee", Mob::new, 0.7F, 0.6F, 10, 0.3, 2, true); // BEE
    public static final EntityType<Mob> f_20508_ = new EntityType<>("parrot", Mob::new, 0.5F, 0.9F, 6, 0.2, 0, true); // PARROT
    public static final EntityType<Mob> COW = new EntityType<>("cow", Mob::new, 0.9F, 1.4F, 10, 0.2, 0, false);
    public static final EntityType<EnderDragon> ENDER_DRAGON = new EntityType<>("ender_dragon", EnderDragon::new, 16F, 8F, 200, 0.7, 0, true);
    public static final EntityType<WitherBoss> WITHER = new EntityType<>("wither", WitherBoss::new, 0.9F, 3.5F, 300, 0.6, 2, true);
    public static final EntityType<Entity> f_20515_ = new EntityType<>("tnt", Entity::new, 0.98F, 0.98F, 0, 0, 0, false); // TNT
    public static final EntityType<Entity> f_20475_ = new EntityType<>("tnt_minecart", Entity::new, 0.98F, 0.7F, 0, 0, 0, false); // TNT_MINECART
    public static final EntityType<Arrow> ARROW = new EntityType<>("arrow", Arrow::new, 0.5F, 0.5F, 0, 0, 0, false);

    public final String displayName;
    /**
     * Health, speed and damage sit on the type here, while Minecraft supplies them through
     * registered attribute suppliers.
     */
    public final float width, height, maxHealth;
    public final double speed, attackDamage;
    public final boolean flyer;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory, float width, float height,
                       float maxHealth, double speed, double attackDamage, boolean flyer) {
        this.displayName = Arrays.stream(name.split("_")).map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1))
                .collect(Collectors.joining(" "));
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        this.speed = speed;
        this.attackDamage = attackDamage;
        this.flyer = flyer;
        if (factory != null) BY_NAME.put(name, this);
    }

    public static EntityType<?> byName(String name) { return BY_NAME.get(name); }
    public static String names() { return String.join(", ", BY_NAME.keySet()); }
    /**
     * Throws NullPointerException for PLAYER, which has no factory here, whereas Minecraft's
     * create gives null for a type it cannot make.
     */
    public T create(Level level) { return factory.apply(this, level); }
}
