// Stand-in for Minecraft's ItemSupplier: only what Mecha Suits uses (see README).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

public interface ItemSupplier {
    ItemStack getItem();
}
