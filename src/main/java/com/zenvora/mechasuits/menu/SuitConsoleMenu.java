/*
 * Copies a suit's installed upgrade tiers into a temporary container with one slot per upgrade
 * type, shows it above the player's inventory, and writes every container change back to the suit
 * as new tiers. The constructor fills the container from getUpgradeTier while the loading flag
 * blocks write-back. It then adds the upgrade slots before the 36 player slots, so indices below
 * UPGRADE_SLOTS are upgrades. The buffer constructor resolves the suit from an entity id; if none
 * is found, the menu has no suit, stays empty and stillValid is false.
 */
package com.zenvora.mechasuits.menu;

import com.zenvora.mechasuits.MechaSuits;
import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.item.UpgradeItem;
import com.zenvora.mechasuits.upgrade.UpgradeType;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The console screen for a suit's upgrades. There is one slot per upgrade type; the stack count in
 * a slot is the installed tier, capped at 3 and by the suit's {@code moduleCap}. Changes are
 * written back to the suit on the server. The client finds the suit by the entity id in the buffer.
 */
public class SuitConsoleMenu extends AbstractContainerMenu {

    /**
     * Slot i is always type VALUES[i]; UpgradeSlot, writeBack and quickMoveStack all rely on that
     * ordinal mapping.
     */
    private static final int UPGRADE_SLOTS = UpgradeType.VALUES.length;

    @Nullable
    public final MechaSuitEntity suit;
    private final Player player;
    /**
     * Overriding setChanged turns every container edit into a full write-back of all types.
     */
    private final SimpleContainer upgrades = new SimpleContainer(UPGRADE_SLOTS) {
        @Override
        public void setChanged() {
            super.setChanged();
            writeBack();
        }
    };
    /**
     * Starts true because each constructor setItem triggers setChanged; without it, the first load
     * would write back a half-filled container and zero the types not yet loaded.
     */
    private boolean loading = true;

    public SuitConsoleMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, findSuit(inv.player, buf.readVarInt()));
    }

    public SuitConsoleMenu(int id, Inventory inv, @Nullable MechaSuitEntity suit) {
        super(MechaSuits.SUIT_CONSOLE_MENU.get(), id);
        this.player = inv.player;
        this.suit = suit;

        if (suit != null) {
            for (UpgradeType type : UpgradeType.VALUES) {
                int tier = suit.getUpgradeTier(type);
                // Tier 0 is an empty slot; tier n is a stack of n matching upgrade items.
                upgrades.setItem(type.ordinal(), tier > 0
                        ? new ItemStack(MechaSuits.UPGRADE_ITEMS.get(type).get(), tier)
                        : ItemStack.EMPTY);
            }
        }
        loading = false;

        for (int i = 0; i < UPGRADE_SLOTS; i++) {
            // Slots sit 18 pixels apart from x 53, so slot 2 is at x 89.
            addSlot(new UpgradeSlot(upgrades, i, 53 + i * 18, 18, suit));
        }
        addStandardInventorySlots(inv, 8, 84);
    }

    @Nullable
    private static MechaSuitEntity findSuit(Player player, int entityId) {
        // Null when the id is unknown on this side or belongs to some other entity.
        Entity e = player.level().getEntity(entityId);
        return e instanceof MechaSuitEntity s ? s : null;
    }

    private void writeBack() {
        // Only the server writes tiers; client copies are for display.
        if (loading || suit == null || player.level().isClientSide()) return;
        for (UpgradeType type : UpgradeType.VALUES) {
            ItemStack stack = upgrades.getItem(type.ordinal());
            // The stack count is the tier; an empty slot or a mismatched item counts as tier 0.
            int tier = stack.getItem() instanceof UpgradeItem uitem && uitem.type == type ? stack.getCount() : 0;
            suit.setUpgradeTier(type, tier);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid while the suit is alive and the player either rides it or stands within 8 blocks.
        return suit != null && suit.isAlive()
                && (player.getVehicle() == suit || suit.distanceTo(player) < 8.0F);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack moved = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) return moved;
        ItemStack stack = slot.getItem();
        moved = stack.copy();

        // From an upgrade slot, the stack goes back into the 36 player slots, filled from the end,
        // so the hotbar is tried first.
        if (index < UPGRADE_SLOTS) {
            if (!moveItemStackTo(stack, UPGRADE_SLOTS, UPGRADE_SLOTS + 36, true)) return ItemStack.EMPTY;
        } else {
            // Only upgrade items move from the player inventory, and each goes only to its own
            // type's slot, where the slot cap limits how many fit.
            if (!(stack.getItem() instanceof UpgradeItem uitem)) return ItemStack.EMPTY;
            int slotIndex = uitem.type.ordinal();
            if (!moveItemStackTo(stack, slotIndex, slotIndex + 1, false)) return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // An unchanged count means nothing moved; returning empty tells the caller to stop
        // repeating the move.
        if (stack.getCount() == moved.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return moved;
    }

    /** One fixed slot per module type; amount = tier, capped at 3 and by the suit's module cap. */
    private static class UpgradeSlot extends Slot {
        private final UpgradeType type;
        @Nullable private final MechaSuitEntity suit;

        UpgradeSlot(Container container, int index, int x, int y, @Nullable MechaSuitEntity suit) {
            super(container, index, x, y);
            this.type = UpgradeType.VALUES[index];
            this.suit = suit;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Accepts only the upgrade item of this slot's own type.
            return stack.getItem() instanceof UpgradeItem uitem && uitem.type == type;
        }

        @Override
        public int getMaxStackSize() {
            // The cap is the lower of MAX_TIER and the suit tier's moduleCap; with moduleCap 2, a
            // slot holds at most 2 modules.
            return suit != null ? Math.min(UpgradeType.MAX_TIER, suit.getTier().moduleCap) : UpgradeType.MAX_TIER;
        }
    }
}
