// Stand-in for Minecraft's ItemStack: one item held in a hand.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(new Item("air")); // EMPTY
    private final Item item;

    public ItemStack(Item item) { this.item = item; }

    public Item m_41720_() { return item; } // getItem

    @Override public String toString() { return item.toString(); }
}
