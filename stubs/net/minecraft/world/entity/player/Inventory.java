// Stand-in for Minecraft's Inventory: only what Mecha Suits uses (see README).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** 36 slots, the first nine the hotbar, one of them selected. */
public class Inventory implements Container {
    public static final int SIZE = 36;
    public final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(SIZE, ItemStack.EMPTY));
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    /**
     * Minecraft's count also takes armor and offhand slots.
     */
    @Override public int getContainerSize() { return SIZE; }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    @Override public void setChanged() {}

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return items.get(slot).split(amount);
    }

    public Component getDisplayName() {
        return Component.translatable("container.inventory");
    }

    /** Merges into matching stacks, then fills empty slots; true when all of it went in. */
    public boolean add(ItemStack stack) {
        // Slot order; Minecraft tries the selected slot first.
        for (ItemStack s : items) {
            if (stack.isEmpty()) break;
            if (ItemStack.isSameItemSameComponents(s, stack)) {
                int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
        }
        return stack.isEmpty();
    }
}
