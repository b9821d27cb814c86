// Stand-in for Minecraft's FuelValues: only what Mecha Suits uses (see README).
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The game's burn times, in ticks; coal is the one fuel the stand-in knows. */
public class FuelValues {
    private final Map<Item, Integer> burnTimes = Map.of(Items.COAL, 1600);

    public int burnDuration(ItemStack stack) {
        return burnTimes.getOrDefault(stack.getItem(), 0);
    }
}
