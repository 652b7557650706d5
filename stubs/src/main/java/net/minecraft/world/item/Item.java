// Stand-in for Minecraft's Item: an item known by name.
package net.minecraft.world.item;

public class Item {
    private final String name;

    public Item(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
