// Stand-in for Minecraft's Inventory; the offhand is slot 40.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

import java.util.*;

public class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(41, ItemStack.EMPTY));

    /**
     * An index outside 0 to 40 throws here; Minecraft's getItem gives EMPTY.
     */
    public ItemStack getItem(int slot) { return items.get(slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
}
