/*
 * Tests the mining laser, ore scanner, shield and area-mining toggles on a piloted iron suit. Each
 * test builds blocks in front of the suit, which is aimed toward +Z at pitch 0, and sends packets.
 * It then ticks and reads the level's block states and the per-suit break progress in
 * level.destroying, keyed by suit id. Energy is checked exactly, including a gain of 40 on ticks
 * where tickCount is a multiple of 20. SYSTEMS level 1 widens the laser to a 3×3 area and level 2
 * adds vein mining.
 */
package com.zenvora.mechasuits;

import static com.zenvora.mechasuits.entity.MechaSuitEntity.*;
import static com.zenvora.mechasuits.upgrade.UpgradeType.*;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.network.Network;
import com.zenvora.mechasuits.upgrade.SuitTier;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level.BlockBreak;

import org.junit.jupiter.api.Test;

/** J22 mining laser, J23 ore scanner, J24 ToggleShield and ToggleAreaMining packets. */
class MiningTest extends GameTest {

    @Test
    void laserCracksBreaksAreaAndVein() {
        MechaSuitEntity suit = pilot(SuitTier.IRON);
        suit.setWeaponMode(MODE_LASER);
        player.setYRot(0);
        player.setXRot(0);
        // A lone stone at z 5, a 3×3 stone wall at z 6, and a diagonal coal vein starting at z 7.
        // The vein has iron ore and stone beside it, and a last stone sits behind at z 8.
        BlockPos stone = new BlockPos(0, 65, 5), ore = new BlockPos(0, 65, 7), last = new BlockPos(0, 65, 8);
        level.setBlockAndUpdate(stone, STONE.defaultBlockState());
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-1, 64, 6), new BlockPos(1, 66, 6))) level.setBlockAndUpdate(p, STONE.defaultBlockState());
        for (BlockPos p : List.of(ore, ore.offset(1, 1, 1), ore.offset(2, 2, 2))) level.setBlockAndUpdate(p, COAL_ORE.defaultBlockState());
        level.setBlockAndUpdate(ore.offset(-1, 0, 0), IRON_ORE.defaultBlockState());
        level.setBlockAndUpdate(ore.offset(1, 0, 0), STONE.defaultBlockState());
        level.setBlockAndUpdate(last, STONE.defaultBlockState());
        int e0 = suit.getEnergy(), t0 = suit.tickCount;
        send(new Network.MiningLaser(true));
        // Break progress reaches stage 5 after 9 ticks and stage 9 after 17, and the block breaks
        // on tick 18.
        tick(9);
        assertEquals(new BlockBreak(stone, 5), level.destroying.get(suit.getId()));
        tick(8);
        assertEquals(new BlockBreak(stone, 9), level.destroying.get(suit.getId()));
        tick(1);
        assertTrue(level.getBlockState(stone).isAir());
        assertNull(level.destroying.get(suit.getId()));
        // The laser costs 8 per tick over 18 ticks, plus 40 for each multiple of 20 that tickCount
        // crosses; for example, t0 = 35 gives 53/20 − 35/20 = 1, so 40 is added.
        assertEquals(e0 - 18 * 8 + 40 * ((t0 + 18) / 20 - t0 / 20), suit.getEnergy());

        // With SYSTEMS 1, 13 ticks clear the whole 3×3 wall.
        suit.setUpgradeTier(SYSTEMS, 1);
        tick(13);
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-1, 64, 6), new BlockPos(1, 66, 6))) assertTrue(level.getBlockState(p).isAir());

        // With SYSTEMS 2, the coal and both diagonal coal neighbours go, while the touching iron
        // ore and stone stay, so the vein follows only matching ore.
        suit.setUpgradeTier(SYSTEMS, 2);
        tick(18);
        assertEquals(List.of(AIR, AIR, AIR, IRON_ORE, STONE), List.of(ore, ore.offset(1, 1, 1), ore.offset(2, 2, 2), ore.offset(-1, 0, 0), ore.offset(1, 0, 0))
                .stream().map(p -> level.getBlockState(p).getBlock()).toList());

        tick(3);
        assertEquals(last, level.destroying.get(suit.getId()).pos());
        // Turning the laser off removes the break entry at once, and the last stone is left
        // standing 20 ticks later.
        send(new Network.MiningLaser(false));
        assertNull(level.destroying.get(suit.getId()));
        tick(20);
        assertTrue(level.getBlockState(last).is(STONE));
        assertNull(level.destroying.get(suit.getId()));
    }

    @Test
    void scannerCountsOresWithinTwelve() {
        MechaSuitEntity suit = pilot(SuitTier.IRON);
        send(new Network.Scanner());
        // Without a systems upgrade the scan is refused.
        assertEquals("No sensors: install a systems upgrade", overlay());
        suit.setUpgradeTier(SYSTEMS, 1);
        int e = suit.getEnergy();
        send(new Network.Scanner());
        assertEquals("Scan: nothing found", overlay());
        // A scan costs 500 energy even when it finds nothing.
        assertEquals(e - 500, suit.getEnergy());
        for (int z = 5; z < 8; z++) level.setBlockAndUpdate(new BlockPos(3, 64, z), COAL_ORE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(-3, 70, 2), IRON_ORE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(0, 52, 2), IRON_ORE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(0, 64, 15), IRON_ORE.defaultBlockState());
        send(new Network.Scanner());
        // Three coal and three iron ores are placed, but only two iron ores are counted.
        assertEquals("Scan: 3x Coal Ore, 2x Iron Ore", overlay());

        suit.setWeaponMode(MODE_LASER);
        level.setBlockAndUpdate(new BlockPos(0, 64, 14), COAL_ORE.defaultBlockState());
        // In laser mode the scan repeats when tickCount reaches a multiple of 300; for example, at
        // tickCount 120 this waits 179 ticks to reach 299, so the old result still shows, and the
        // next tick rescans and counts the new coal.
        tick(299 - suit.tickCount % 300);
        assertEquals("Scan: 3x Coal Ore, 2x Iron Ore", overlay());
        tick(1);
        assertEquals("Scan: 4x Coal Ore, 2x Iron Ore", overlay());
    }

    @Test
    void shieldAndAreaMiningPacketsAreHandled() {
        MechaSuitEntity suit = pilot(SuitTier.IRON);
        send(new Network.ToggleShield());
        // Without an armor upgrade the shield is refused.
        assertEquals("No shield: install an armor upgrade", overlay());
        assertFalse(suit.hasFlag(FLAG_SHIELD));
        suit.setUpgradeTier(ARMOR, 2);
        tick(1);
        // With ARMOR 2 the toggle is accepted, but the flag appears only on the following tick.
        send(new Network.ToggleShield());
        assertFalse(suit.hasFlag(FLAG_SHIELD));
        tick(1);
        assertTrue(suit.hasFlag(FLAG_SHIELD));
        suit.setEnergy(400);
        tick(1);
        // After this toggle the flag is still set, and it is clear one tick later.
        send(new Network.ToggleShield());
        assertTrue(suit.hasFlag(FLAG_SHIELD));
        tick(1);
        assertFalse(suit.hasFlag(FLAG_SHIELD));

        // Without systems the toggle reports on and sets the flag, but the next tick clears it.
        send(new Network.ToggleAreaMining());
        assertEquals("Area mining on", overlay());
        assertTrue(suit.hasFlag(FLAG_AREA_MINING));
        tick(1);
        assertFalse(suit.hasFlag(FLAG_AREA_MINING));
        suit.setUpgradeTier(SYSTEMS, 1);
        tick(1);
        // With SYSTEMS 1 the toggle reports off and clears the flag, yet the next tick sets it
        // again.
        send(new Network.ToggleAreaMining());
        assertEquals("Area mining off", overlay());
        assertFalse(suit.hasFlag(FLAG_AREA_MINING));
        tick(1);
        assertTrue(suit.hasFlag(FLAG_AREA_MINING));
    }

    @Test
    void unbreakableAndTooHardBlocksStay() {
        MechaSuitEntity suit = pilot(SuitTier.IRON);
        suit.setWeaponMode(MODE_LASER);
        suit.setUpgradeTier(SYSTEMS, 1);
        suit.setEnergy(10000);
        player.setYRot(0);
        player.setXRot(0);
        // The ring is stone except for bedrock at the upper-right corner and obsidian at the
        // lower-left corner; the centre is bedrock and another obsidian sits behind it.
        BlockPos center = new BlockPos(0, 65, 5), bedrock = center.offset(1, 1, 0), obsidian = center.offset(-1, -1, 0);
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-1, -1, 0), center.offset(1, 1, 0))) level.setBlockAndUpdate(p, STONE.defaultBlockState());
        level.setBlockAndUpdate(center, BEDROCK.defaultBlockState());
        level.setBlockAndUpdate(bedrock, BEDROCK.defaultBlockState());
        level.setBlockAndUpdate(obsidian, OBSIDIAN.defaultBlockState());
        level.setBlockAndUpdate(center.offset(0, 0, 1), OBSIDIAN.defaultBlockState());
        // Sixty ticks at the bedrock leave it in place with no break progress recorded.
        send(new Network.MiningLaser(true));
        tick(60);
        assertTrue(level.getBlockState(center).is(BEDROCK));
        assertNull(level.destroying.get(suit.getId()));

        level.setBlockAndUpdate(center, STONE.defaultBlockState());
        tick(13);
        // Index i maps to offset (i % 3 − 1, i / 3 − 1), so i = 0 is lower-left and i = 8 is
        // upper-right; 7 of the 9 cells are cleared.
        assertEquals(7, IntStream.range(0, 9).filter(i -> level.getBlockState(center.offset(i % 3 - 1, i / 3 - 1, 0)).isAir()).count());
        assertTrue(level.getBlockState(bedrock).is(BEDROCK) && level.getBlockState(obsidian).is(OBSIDIAN));
        // The obsidian behind reaches stage 9 after 380 more ticks and breaks within 30 after
        // that.
        tick(380);
        assertEquals(new BlockBreak(center.offset(0, 0, 1), 9), level.destroying.get(suit.getId()));
        tick(30);
        assertTrue(level.getBlockState(center.offset(0, 0, 1)).isAir());
    }

    @Test
    void veinCapAndRunningDry() {
        MechaSuitEntity suit = pilot(SuitTier.IRON);
        suit.setWeaponMode(MODE_LASER);
        suit.setUpgradeTier(SYSTEMS, 2);
        player.setYRot(0);
        player.setXRot(0);
        // A 3×3 stone wall at z 5, then rows of 40 coal at z 6 and 40 iron at z 7, and one stone
        // at 0,65,8.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-1, 64, 5), new BlockPos(1, 66, 5))) level.setBlockAndUpdate(p, STONE.defaultBlockState());
        for (int x = -20; x < 20; x++) {
            level.setBlockAndUpdate(new BlockPos(x, 65, 6), COAL_ORE.defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(x, 65, 7), IRON_ORE.defaultBlockState());
        }
        level.setBlockAndUpdate(new BlockPos(0, 65, 8), STONE.defaultBlockState());
        send(new Network.MiningLaser(true));
        tick(8);
        // 8 + 3 × 30 + 29 = 127 energy pays for the 8 laser tick and 3 area blocks at 30 each; the
        // 29 left is short of a fourth, so 4 blocks are cleared.
        suit.setEnergy(8 + 3 * 30 + 29);
        tick(1);
        assertEquals(4, IntStream.range(0, 9).filter(i -> level.getBlockState(new BlockPos(i % 3 - 1, 64 + i / 3, 5)).isAir()).count());

        suit.setEnergy(10000);
        tick(17);
        suit.setEnergy(5000);
        tick(1);
        // A full vein break costs 8 plus 32 blocks at 40 each; with the centre, 33 of the 40 coal
        // go and 7 remain.
        assertEquals(5000 - 8 - 32 * 40 + (suit.tickCount % 20 == 0 ? 40 : 0), suit.getEnergy());
        assertEquals(7, IntStream.range(-20, 20).filter(x -> level.getBlockState(new BlockPos(x, 65, 6)).is(COAL_ORE)).count());

        tick(17);
        // 8 + 3 × 40 + 39 = 167 pays for 3 vein blocks, so with the centre 4 iron ores go and 36
        // remain.
        suit.setEnergy(8 + 3 * 40 + 39);
        tick(1);
        assertEquals(36, IntStream.range(-20, 20).filter(x -> level.getBlockState(new BlockPos(x, 65, 7)).is(IRON_ORE)).count());

        tick(3);
        // Seven energy is below the 8 a laser tick costs, so the laser stops and its break entry
        // is removed.
        suit.setEnergy(7);
        tick(1);
        assertNull(level.destroying.get(suit.getId()));
        // Even once energy is restored, the laser stays off and the stone stays.
        suit.setEnergy(10000);
        tick(20);
        assertTrue(level.getBlockState(new BlockPos(0, 65, 8)).is(STONE));
        assertNull(level.destroying.get(suit.getId()));

        // 499 energy is one short of a scan's 500, so the scan is refused and nothing is drawn.
        suit.setEnergy(499);
        send(new Network.Scanner());
        assertEquals("Not enough energy", overlay());
        assertEquals(499, suit.getEnergy());
    }
}
