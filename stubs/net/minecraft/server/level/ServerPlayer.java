// Stand-in for Minecraft's ServerPlayer: only what Mecha Suits uses (see README).
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** The player of the integrated world; the client's local player is this same object. */
public class ServerPlayer extends Player {
    private Input lastClientInput = Input.EMPTY;
    @Nullable private Component overlayMessage;
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public Input getLastClientInput() { return lastClientInput; }
    public void setLastClientInput(Input input) { lastClientInput = input; }

    /** Shows a message above the hotbar; the last one is what the screen shows. */
    public void sendOverlayMessage(Component message) {
        overlayMessage = message;
    }

    @Nullable
    public Component getOverlayMessage() {
        return overlayMessage;
    }

    /**
     * Opens a menu: the server's from the provider, then the client's from the written buffer through
     * the menu type's factory, shown in the screen that MenuScreens registered for it.
     */
    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // Counts up without wrapping; Minecraft's wraps ids after 100.
        int id = ++containerCounter;
        containerMenu = provider.createMenu(id, getInventory(), this);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraData.accept(buf);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == this) {
            AbstractContainerMenu clientMenu = containerMenu.getType().create(id, getInventory(), buf);
            mc.setScreen(MenuScreens.create(clientMenu, getInventory(), provider.getDisplayName()));
        }
    }

    public void closeContainer() {
        // Null here; Minecraft's player falls back to its inventory menu.
        containerMenu = null;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == this) mc.setScreen(null);
    }

    /** The game's use of a block with the item in hand: the block first, then the item. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = getItemInHand(hand);
        // The block is tried even when sneaking with an item in hand; the game skips it then.
        InteractionResult result = level().getBlockState(hit.getBlockPos()).useItemOn(stack, level(), this, hand, hit);
        if (result.consumesAction()) return result;
        return stack.useOn(new UseOnContext(this, hand, hit));
    }

    /** Sneaking asks to leave the vehicle; an open menu that is no longer valid closes. */
    @Override
    public void tick() {
        super.tick();
        if (isShiftKeyDown() && isPassenger()) stopRiding();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }
}
