/*
 * Tests both charger kinds end to end: placing the block from the floor, feeding coal through a
 * player use, ticking the world, and reading the fuel back from saved data. The shared fields fix
 * the charger at x 2, z 0 on the ground, a hit on its top face, and one 200-coal stack. Every use
 * draws from that stack, so its count shows what each use consumed.
 */
package com.zenvora.mechasuits;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenvora.mechasuits.block.ChargerBlockEntity;
import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.upgrade.SuitTier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** J11, the charging station, and J12, the charging pad. */
class ChargerTest extends GameTest {
    private final BlockPos at = new BlockPos(2, GROUND, 0);
    /**
     * Hits the top centre of the charger block, where the top face is.
     */
    private final BlockHitResult top = new BlockHitResult(Vec3.atBottomCenterOf(at.above()), Direction.UP, at);
    private final ItemStack coal = new ItemStack(Items.COAL, 200);
    private final CompoundTag tag = new CompoundTag();

    @Test
    void stationBurnsFuelWhileItCharges() {
        // Placed at x 2, z 0 to match the position held in the fields.
        useOnFloor(new ItemStack(MechaSuits.CHARGING_STATION_ITEM.get()), 2, 0);
        ChargerBlockEntity station = (ChargerBlockEntity) level.getBlockEntity(at);
        MechaSuitEntity suit = deploy(SuitTier.IRON, 5, 0);
        suit.setEnergy(0);
        // Without fuel the station charges nothing, even for a suit three blocks away.
        tick(3);
        assertEquals(0, suit.getEnergy());
        player.setItemInHand(InteractionHand.MAIN_HAND, coal);
        player.useItemOn(InteractionHand.MAIN_HAND, top);
        assertEquals(199, coal.getCount());
        tick(10);
        // Ten burning ticks give exactly ten times the station rate, so charging starts on the
        // first tick after fuel goes in.
        assertEquals(10 * ChargerBlockEntity.STATION_CHARGE_PER_TICK, suit.getEnergy());
        // Once the suit is full, the next 5 ticks burn nothing: one coal's 1600 ticks lose only
        // the 10 charging ticks. The value is read after a save, a load into a fresh station and a
        // second save, so the burn time must survive that round trip.
        suit.setEnergy(suit.getMaxEnergy());
        tick(5);
        station.saveWithoutMetadata(new ValueOutput(tag));
        ChargerBlockEntity loaded = ChargerBlockEntity.station(at, station.getBlockState());
        loaded.loadWithComponents(new ValueInput(tag));
        CompoundTag again = new CompoundTag();
        loaded.saveWithoutMetadata(new ValueOutput(again));
        assertEquals(1600 - 10, again.getIntOr("BurnTicks", -1));
    }

    @Test
    void stationFuelIsCappedAndOnlySuitsInRangeCharge() {
        useOnFloor(new ItemStack(MechaSuits.CHARGING_STATION_ITEM.get()), 2, 0);
        MechaSuitEntity far = deploy(SuitTier.IRON, 7, 0);
        far.setEnergy(0);
        player.setItemInHand(InteractionHand.MAIN_HAND, coal);
        // 130 uses take only 126 coal: the station refuses fuel once 126 coal's worth, 201600
        // ticks, is stored, and a refused coal stays in the stack.
        for (int i = 0; i < 130; i++) player.useItemOn(InteractionHand.MAIN_HAND, top);
        assertEquals(200 - 126, coal.getCount());
        level.getBlockEntity(at).saveWithoutMetadata(new ValueOutput(tag));
        assertEquals(126 * 1600, tag.getIntOr("BurnTicks", -1));
        // The suit five blocks from the station gets nothing in ten ticks, so that distance is out
        // of range.
        tick(10);
        assertEquals(0, far.getEnergy());
    }

    @Test
    void padChargesWithoutFuelAndRefusesCoal() {
        useOnFloor(new ItemStack(MechaSuits.CHARGING_PAD_ITEM.get()), 2, 0);
        MechaSuitEntity suit = deploy(SuitTier.IRON, 0, 3);
        suit.setEnergy(0);
        player.setItemInHand(InteractionHand.MAIN_HAND, coal);
        // The pad block has no use handler of its own, so using coal on it consumes nothing and
        // the stack keeps all 200.
        player.useItemOn(InteractionHand.MAIN_HAND, top);
        assertEquals(200, coal.getCount());
        tick(10);
        // Ten unfuelled ticks give ten times the pad rate to a suit standing off both axes from
        // the pad.
        assertEquals(10 * ChargerBlockEntity.PAD_CHARGE_PER_TICK, suit.getEnergy());
    }
}
