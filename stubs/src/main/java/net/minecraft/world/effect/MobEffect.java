// Stand-in for Minecraft's MobEffect: an effect known by name.
package net.minecraft.world.effect;

public record MobEffect(String name) {
    @Override public String toString() { return name; }
}
