// Stand-in for Minecraft's Items: only the vanilla items that Mecha Suits' jobs need (see README).
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    private Items() {}

    public static final Item AIR = item("air");
    public static final Item COAL = item("coal");

    private static Item item(String name) {
        return new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name))));
    }
}
