// Stand-in for Minecraft's SimpleMenuProvider: only what Mecha Suits uses (see README).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;

public record SimpleMenuProvider(MenuConstructor menuConstructor, Component title) implements MenuProvider {
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return menuConstructor.createMenu(id, inventory, player);
    }

    @Override
    public Component getDisplayName() {
        return title;
    }
}
