/*
 * Tests the suit console menu and screen, battery charging, and what the console caps or refuses.
 * Menu slots 0 to 3 are the upgrade slots, indexed by upgrade type ordinal; slots 4, 5 and 6 are
 * inventory slots 9, 10 and 11. Each insert, take or shift-click is checked against the suit's
 * upgrade tier, so the slots write straight through to the suit. Screen checks read the texts,
 * fills and textures recorded from one rendered frame, at exact pixel positions.
 */
package com.zenvora.mechasuits;

import static com.zenvora.mechasuits.upgrade.UpgradeType.ARMOR;
import static com.zenvora.mechasuits.upgrade.UpgradeType.REACTOR;
import static com.zenvora.mechasuits.upgrade.UpgradeType.SYSTEMS;
import static com.zenvora.mechasuits.upgrade.UpgradeType.THRUSTERS;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvora.mechasuits.client.SuitConsoleScreen;
import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.item.BatteryItem;
import com.zenvora.mechasuits.menu.SuitConsoleMenu;
import com.zenvora.mechasuits.network.Network;
import com.zenvora.mechasuits.upgrade.SuitTier;
import com.zenvora.mechasuits.upgrade.UpgradeType;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Fill;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** J8 console, J9 console screen, J10 battery, and the console's caps, refusals and write-back. */
class ConsoleTest extends GameTest {

    /**
     * Builds a stack of n upgrade items of one type; in a console slot, the stack's count is the
     * suit's tier.
     */
    private static ItemStack upgrade(UpgradeType type, int n) {
        return new ItemStack(MechaSuits.UPGRADE_ITEMS.get(type).get(), n);
    }

    @Test
    void consoleInstallsAndRemovesUpgradesAndClosesFarAway() {
        MechaSuitEntity suit = deploy(SuitTier.DIAMOND, 3, 2);
        suit.setUpgradeTier(ARMOR, 2);
        player.interactOn(suit, MAIN_HAND);
        SuitConsoleMenu menu = (SuitConsoleMenu) player.containerMenu;
        assertSame(suit, menu.suit);
        assertSame(suit, ((SuitConsoleScreen) mc.screen).getMenu().suit);
        // Opening the console on a suit with armour tier 2 shows a two-item armour stack; stacks
        // are compared as strings because ItemStack has no value equality.
        assertEquals(upgrade(ARMOR, 2).toString(), menu.slots.get(ARMOR.ordinal()).getItem().toString());

        // Slot and tier stay in step both ways: inserting three leaves nothing over and sets tier
        // 3, and taking two leaves tier 1.
        assertTrue(menu.slots.get(THRUSTERS.ordinal()).safeInsert(upgrade(THRUSTERS, 3)).isEmpty());
        assertEquals(3, suit.getUpgradeTier(THRUSTERS));
        assertEquals(2, menu.slots.get(THRUSTERS.ordinal()).safeTake(2, 2, player).getCount());
        assertEquals(1, suit.getUpgradeTier(THRUSTERS));

        player.getInventory().setItem(9, upgrade(REACTOR, 2));
        // Shift-clicking menu slot 4, which holds inventory slot 9, moves both reactors into the
        // reactor slot.
        menu.quickMoveStack(player, 4);
        assertEquals(2, suit.getUpgradeTier(REACTOR));
        assertTrue(player.getInventory().getItem(9).isEmpty());
        // Shift-clicking the armour slot sends its stack to inventory slot 8, the last hotbar
        // slot, and drops the tier to 0.
        menu.quickMoveStack(player, ARMOR.ordinal());
        assertEquals(0, suit.getUpgradeTier(ARMOR));
        assertEquals(upgrade(ARMOR, 2).toString(), player.getInventory().getItem(8).toString());

        // About ten blocks from the suit, both the server menu and the client screen close within
        // one tick.
        player.snapTo(3.5, GROUND, 12, 0, 0);
        tick(1);
        assertNull(player.containerMenu);
        assertNull(mc.screen);

        player.snapTo(0.5, GROUND, 0.5, 0, 0);
        MechaSuitEntity piloted = pilot(SuitTier.IRON);
        // While piloting, the open-console packet opens the console for the piloted suit with no
        // interaction.
        send(new Network.OpenConsole());
        assertSame(piloted, ((SuitConsoleMenu) player.containerMenu).suit);
        assertSame(piloted, ((SuitConsoleScreen) mc.screen).getMenu().suit);
    }

    @Test
    void consoleScreenDrawsTitleTierAndBars() {
        MechaSuitEntity suit = deploy(SuitTier.DIAMOND, 0, 2);
        suit.setEnergy(suit.getMaxEnergy() / 2);
        suit.setIntegrity(suit.getMaxIntegrity() / 4);
        suit.setHeat(60);
        player.interactOn(suit, MAIN_HAND);
        GuiGraphicsExtractor g = mc.gameRenderer.render(0);
        // The tier's accent colour gets full opacity OR-ed in, since fills are compared as ARGB.
        int accent = 0xFF000000 | SuitTier.DIAMOND.accentColor, track = 0xFF11151B;
        assertEquals(List.of("Suit Console", "MK-III DIAMOND", "PWR", "ARM", "TMP"), g.texts.stream()
                .map(GuiGraphicsExtractor.Text::text).filter(t -> !t.equals("Inventory")).toList());
        assertTrue(g.texts.contains(new GuiGraphicsExtractor.Text("MK-III DIAMOND", 8, 40, accent)));
        // Each track is 138 px wide, from x 30 to 168. Half energy fills 69 px, a quarter of
        // integrity fills 34 (138 / 4 = 34.5, cut down), and heat fills as if out of 100, so 60
        // gives 138 * 0.6 = 82.8, or 82, in orange.
        assertEquals(List.of(new Fill(30, 50, 168, 55, track), new Fill(30, 50, 30 + 69, 55, accent),
                new Fill(30, 58, 168, 63, track), new Fill(30, 58, 30 + 34, 63, accent),
                new Fill(30, 66, 168, 71, track), new Fill(30, 66, 30 + 82, 71, 0xFFFFA030)), g.fills);
        assertEquals(List.of(Identifier.fromNamespaceAndPath("mechasuits", "textures/gui/suit_console.png")), g.textures);

        suit.setHeat(90);
        // At heat 90 the sixth fill, the heat bar, turns red and reaches 124 px (138 * 0.9 =
        // 124.2), so the screen reads the suit again on each render.
        assertEquals(new Fill(30, 66, 30 + 124, 71, 0xFFFF3030), mc.gameRenderer.render(0).fills.get(5));
    }

    @Test
    void batteryChargesASuitUntilFull() {
        MechaSuitEntity suit = deploy(SuitTier.DIAMOND, 0, 2);
        suit.setUpgradeTier(REACTOR, 2);
        suit.setEnergy(1000);
        ItemStack batteries = new ItemStack(MechaSuits.BATTERY.get(), 3);
        player.setItemInHand(MAIN_HAND, batteries);
        // Holding a battery charges the suit instead of opening the console: it adds CHARGE, uses
        // one battery and shows a message.
        player.interactOn(suit, MAIN_HAND);
        assertEquals(1000 + BatteryItem.CHARGE, suit.getEnergy());
        assertEquals(2, batteries.getCount());
        assertEquals("Suit charged", overlay());
        assertNull(player.containerMenu);

        // Starting 500 short of full, one battery brings energy to 144000. The refused use after
        // it shows that 144000 is the maximum, so the charge is clamped and the battery is still
        // used up.
        suit.setEnergy(suit.getMaxEnergy() - 500);
        player.interactOn(suit, MAIN_HAND);
        assertEquals((int) (80000 * 1.8f), suit.getEnergy());
        assertEquals(1, batteries.getCount());
        // At full energy the battery is refused and kept.
        player.interactOn(suit, MAIN_HAND);
        assertEquals(1, batteries.getCount());
        assertEquals(suit.getMaxEnergy(), suit.getEnergy());
    }

    @Test
    void consoleKeepsTiersCapsModulesAndRefusesWrongItems() {
        MechaSuitEntity copper = deploy(SuitTier.COPPER, 0, 2);
        copper.setUpgradeTier(THRUSTERS, 1);
        copper.setUpgradeTier(SYSTEMS, 1);
        player.interactOn(copper, MAIN_HAND);
        SuitConsoleMenu menu = (SuitConsoleMenu) player.containerMenu;
        assertEquals(1, copper.getUpgradeTier(THRUSTERS));
        assertEquals(1, copper.getUpgradeTier(SYSTEMS));

        // Copper caps armour at tier 1, so inserting three gives back two.
        assertEquals(2, menu.slots.get(ARMOR.ordinal()).safeInsert(upgrade(ARMOR, 3)).getCount());
        assertEquals(1, copper.getUpgradeTier(ARMOR));
        // Wrong items come back whole: neither a systems module nor a battery goes into the
        // reactor slot.
        assertEquals(1, menu.slots.get(REACTOR.ordinal()).safeInsert(upgrade(SYSTEMS, 1)).getCount());
        assertEquals(1, menu.slots.get(REACTOR.ordinal()).safeInsert(new ItemStack(MechaSuits.BATTERY.get())).getCount());
        assertEquals(0, copper.getUpgradeTier(REACTOR));

        player.getInventory().setItem(9, new ItemStack(MechaSuits.BATTERY.get()));
        player.getInventory().setItem(10, upgrade(REACTOR, 3));
        player.getInventory().setItem(11, upgrade(THRUSTERS, 1));
        // Shift-clicks respect the same rules: the battery stays put, only one of three reactors
        // moves because of the copper cap, and the thruster is refused because its slot already
        // holds the cap.
        assertTrue(menu.quickMoveStack(player, 4).isEmpty());
        assertEquals(1, player.getInventory().getItem(9).getCount());
        menu.quickMoveStack(player, 5);
        assertEquals(1, copper.getUpgradeTier(REACTOR));
        assertEquals(2, player.getInventory().getItem(10).getCount());
        assertTrue(menu.quickMoveStack(player, 6).isEmpty());
        assertEquals(1, player.getInventory().getItem(11).getCount());
        assertEquals(1, copper.getUpgradeTier(THRUSTERS));

        // About six blocks from the suit the console stays open; discarding the suit closes it on
        // the next tick.
        player.snapTo(0.5, GROUND, 8, 0, 0);
        tick(1);
        assertSame(menu, player.containerMenu);
        copper.discard();
        tick(1);
        assertNull(player.containerMenu);
    }
}
