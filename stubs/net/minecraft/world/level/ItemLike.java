// Stand-in for Minecraft's ItemLike: only what Mecha Suits uses (see README).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
