// Stand-in for Minecraft's SoundEvent: a sound known by name.
package net.minecraft.sounds;

public record SoundEvent(String location) {
    @Override public String toString() { return location; }
}
