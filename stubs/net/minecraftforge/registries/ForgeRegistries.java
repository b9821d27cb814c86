// Stand-in for Forge's ForgeRegistries: only what Mecha Suits uses (see README).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    private ForgeRegistries() {}

    /**
     * Forge's fields of these names are registries; its keys live in ForgeRegistries.Keys.
     */
    public static final ResourceKey<Registry<Item>> ITEMS = Registries.ITEM;
    public static final ResourceKey<Registry<Block>> BLOCKS = Registries.BLOCK;
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = Registries.ENTITY_TYPE;
    public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPES = Registries.BLOCK_ENTITY_TYPE;
    public static final ResourceKey<Registry<MenuType<?>>> MENU_TYPES = Registries.MENU;
}
