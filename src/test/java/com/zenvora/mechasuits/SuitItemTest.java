/*
 * Drives the suit item in a shared GameTest world. Using it on the floor stands a suit of the
 * item's tier, its tooltip lists tier, stats and stored energy, and a sneaking use with an empty
 * hand turns a placed suit back into the item. Deploying that item again checks that energy and
 * upgrade tiers travel in the stack.
 */
package com.zenvora.mechasuits;

import static org.junit.jupiter.api.Assertions.*;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.upgrade.SuitTier;
import com.zenvora.mechasuits.upgrade.UpgradeType;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** J2 deploy, J3 tooltip, J4 pick up. */
class SuitItemTest extends GameTest {
    private final InteractionHand main = InteractionHand.MAIN_HAND;

    @Test
    void deployStandsASuitOfTheItemsTierFacingThePlayer() {
        // The test checks this yaw 30 below: the suit should stand at 210, half a turn from the
        // player's facing, so it faces the player.
        player.setYRot(30);
        ItemStack stack = new ItemStack(MechaSuits.SUIT_ITEMS.get(SuitTier.IRON).get());
        useOnFloor(stack, 0, 3);
        AABB world = new AABB(-24, 60, -24, 24, 70, 24);
        MechaSuitEntity suit = level.getEntitiesOfClass(MechaSuitEntity.class, world).get(0);
        assertEquals(SuitTier.IRON, suit.getTier());
        assertEquals(new BlockPos(0, GROUND, 3), suit.blockPosition());
        // A remainder of 0.5 puts the suit at the centre of its block.
        assertEquals(0.5, suit.getX() % 1, 1e-9);
        assertEquals(210, suit.getYRot());
        assertTrue(stack.isEmpty());

        // Stone one block above the floor at x 3, z 3 blocks that spot, so this second deploy must
        // fail and keep its item.
        level.setBlockAndUpdate(new BlockPos(3, GROUND + 1, 3), Blocks.STONE.defaultBlockState());
        ItemStack blocked = new ItemStack(MechaSuits.SUIT_ITEMS.get(SuitTier.IRON).get());
        useOnFloor(blocked, 3, 3);
        pilot(SuitTier.COPPER);
        ItemStack riding = new ItemStack(MechaSuits.SUIT_ITEMS.get(SuitTier.IRON).get());
        useOnFloor(riding, -3, 3);
        assertEquals(1, blocked.getCount());
        assertEquals(1, riding.getCount());
        // Two suits remain: the iron one from the first use and the copper one being piloted, so
        // neither refused use added a suit.
        assertEquals(2, level.getEntitiesOfClass(MechaSuitEntity.class, world).size());
    }

    @Test
    void tooltipShowsTierStatsStoredEnergyAndHint() {
        ItemStack stack = new ItemStack(MechaSuits.SUIT_ITEMS.get(SuitTier.DIAMOND).get());
        List<Component> plain = stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL);
        CompoundTag tag = new CompoundTag();
        tag.putInt("Energy", 12345);
        // Stored energy sits in the stack's SUIT_DATA custom data under the Energy key.
        stack.set(MechaSuits.SUIT_DATA.get(), CustomData.of(tag));
        List<String> lines = stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        assertEquals(List.of("Diamond Mecha Suit", "MK-III DIAMOND", "180% energy / 3 modules / 160% integrity",
                "Stored energy: 12345", "Use on a block to deploy; left-click the suit to enter"), lines);
        assertEquals(SuitTier.DIAMOND.accentColor, plain.get(1).getStyle().getColor().getValue());
        // The tooltip has four lines without data and five with it, so the stored-energy line
        // appears only when the stack holds energy.
        assertEquals(4, plain.size());
    }

    @Test
    void sneakUseWithEmptyHandPicksUpTheSuitWithItsState() {
        MechaSuitEntity suit = deploy(SuitTier.IRON, 0, 3);
        suit.setEnergy(7000);
        suit.setUpgradeTier(UpgradeType.ARMOR, 2);
        // Minecraft.tick copies the shift key into the player's sneak state, so a tick must run
        // before the interaction.
        mc.options.keyShift.setDown(true);
        tick(1);
        player.interactOn(suit, main);
        assertTrue(suit.isRemoved());
        ItemStack item = player.getItemInHand(main);
        assertEquals(MechaSuits.SUIT_ITEMS.get(SuitTier.IRON).get(), item.getItem());

        mc.options.keyShift.setDown(false);
        useOnFloor(item, 0, 5);
        MechaSuitEntity back = level.getEntitiesOfClass(MechaSuitEntity.class,
                new AABB(new BlockPos(0, GROUND, 5))).get(0);
        assertTrue(item.isEmpty());
        assertEquals(7000, back.getEnergy());
        assertEquals(2, back.getUpgradeTier(UpgradeType.ARMOR));
    }

    @Test
    void pickUpNeedsSneakAnEmptyHandAndAPlacedSuit() {
        MechaSuitEntity placed = deploy(SuitTier.COPPER, 0, 3), entered = deploy(SuitTier.COPPER, 2, 3);
        // Without sneaking, using a placed suit opens a container menu. The test closes it so the
        // later uses don't go to it.
        player.interactOn(placed, main);
        assertNotNull(player.containerMenu);
        player.closeContainer();
        player.attack(entered);
        mc.options.keyShift.setDown(true);
        tick(1);
        player.interactOn(entered, main);
        // Neither a sneaking use on the piloted suit nor one with coal in hand may pick a suit up,
        // and the coal stays in hand.
        player.setItemInHand(main, new ItemStack(Items.COAL));
        player.interactOn(placed, main);
        assertFalse(placed.isRemoved() || entered.isRemoved());
        assertEquals(Items.COAL, player.getItemInHand(main).getItem());
    }
}
