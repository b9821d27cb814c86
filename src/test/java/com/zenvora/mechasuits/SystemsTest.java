/*
 * Checks the suit's per-tick systems, how damage is routed, and saving. Each test sets upgrade
 * tiers, energy, heat, shield and integrity directly, runs ticks or hurtServer calls, and compares
 * exact totals, so the expected numbers encode the regen, drain, cooling and shield rules.
 */
package com.zenvora.mechasuits;

import static com.zenvora.mechasuits.entity.MechaSuitEntity.*;
import static com.zenvora.mechasuits.upgrade.UpgradeType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.upgrade.SuitTier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

/** J13 systems, J14 damage, J15 save and load. */
class SystemsTest extends GameTest {

    @Test
    void systemsRegenerateCoolAndRaiseTheShieldEachTick() {
        MechaSuitEntity suit = deploy(SuitTier.IRON, 0, 3);
        suit.setUpgradeTier(REACTOR, 1);
        suit.setUpgradeTier(ARMOR, 2);
        suit.setUpgradeTier(SYSTEMS, 1);
        suit.setEnergy(10000);
        suit.setIntegrity(100);
        suit.setFlag(FLAG_THRUSTERS, true);
        // Adding 100 heat should set the overheat flag and switch the thrusters off at once.
        suit.addHeat(100);
        assertTrue(suit.hasFlag(FLAG_OVERHEATED));
        assertFalse(suit.hasFlag(FLAG_THRUSTERS));
        tick(40);
        // Over 40 ticks the energy should gain ENERGY_REGEN at index 1 twice and lose four charges
        // of 25 plus one of 60.
        assertEquals(10000 + 2 * ENERGY_REGEN[1] - 4 * 25 - 60, suit.getEnergy());
        assertEquals(4, suit.getShield());
        assertEquals(101, suit.getIntegrity());
        // Heat falls linearly at COOLING_RATE index 1 per tick: 100 minus 40 times that rate.
        assertEquals(100 - 40 * COOLING_RATE[1], suit.getHeat(), 1e-3);
        assertTrue(suit.hasFlag(FLAG_SHIELD) && suit.hasFlag(FLAG_AREA_MINING));
        // The overheat flag must still be set after 66 ticks in all and must clear on the 67th.
        tick(26);
        assertTrue(suit.hasFlag(FLAG_OVERHEATED));
        tick(1);
        assertFalse(suit.hasFlag(FLAG_OVERHEATED));
    }

    @Test
    void damageGoesToShieldThenIntegrityThenThePilot() {
        MechaSuitEntity suit = pilot(SuitTier.IRON);
        suit.setUpgradeTier(ARMOR, 2);
        tick(1);
        suit.setShield(10);
        suit.setIntegrity(15);
        DamageSources src = level.damageSources();
        // Of the 30 damage, the shield takes 10 and integrity takes 15. The remaining 5 reaches
        // the pilot, who is left with 15 health.
        assertTrue(suit.hurtServer(level, src.mobAttack(zombie(3, 3)), 30));
        assertEquals(0, suit.getShield());
        assertEquals(0, suit.getIntegrity());
        assertEquals(15, player.getHealth());
        suit.setIntegrity(15);
        // The suit refuses hits from its own pilot, fire, falling and drowning: each returns false
        // and changes neither integrity, the pilot's health nor the suit's own health of 100.
        assertFalse(suit.hurtServer(level, src.playerAttack(player), 30));
        assertFalse(suit.hurtServer(level, src.inFire(), 30));
        assertFalse(suit.hurtServer(level, src.fall(), 30));
        assertFalse(suit.hurtServer(level, src.drown(), 30));
        assertEquals(15, suit.getIntegrity());
        assertEquals(15, player.getHealth());
        assertEquals(100, suit.getHealth());
    }

    @Test
    void saveAndLoadKeepTheSuitsStateAndPlaceIt() {
        MechaSuitEntity suit = pilot(SuitTier.DIAMOND);
        suit.setUpgradeTier(REACTOR, 2);
        suit.setUpgradeTier(ARMOR, 3);
        suit.setUpgradeTier(THRUSTERS, 1);
        suit.setEnergy(100000);
        suit.setHeat(30);
        suit.setShield(45);
        suit.setIntegrity(300);
        CompoundTag tag = new CompoundTag();
        // The suit is saved through ValueOutput into a tag and loaded into a freshly created
        // entity, so every value read back comes from the tag.
        suit.saveWithoutId(new ValueOutput(tag));
        MechaSuitEntity loaded = MechaSuits.MECHA_SUIT_TYPE.get().create(level);
        loaded.load(new ValueInput(tag));
        assertEquals(SuitTier.DIAMOND, loaded.getTier());
        assertEquals(100000, loaded.getEnergy());
        assertEquals(30, loaded.getHeat());
        assertEquals(45, loaded.getShield());
        assertEquals(300, loaded.getIntegrity());
        assertEquals(2, loaded.getUpgradeTier(REACTOR));
        assertEquals(3, loaded.getUpgradeTier(ARMOR));
        assertEquals(1, loaded.getUpgradeTier(THRUSTERS));
        assertEquals(0, loaded.getUpgradeTier(SYSTEMS));
        // A suit saved while piloted loads as placed, at the same position.
        assertEquals(STATE_PLACED, loaded.getSuitState());
        assertEquals(suit.position(), loaded.position());
    }

    @Test
    void lowEnergyDropsTheShieldSoHitsSkipItAndRegenStopsAtTheCap() {
        MechaSuitEntity suit = deploy(SuitTier.COPPER, 0, 3);
        assertEquals(24, suit.getIntegrity());
        suit.hurtServer(level, level.damageSources().mobAttack(zombie(3, 3)), 3);
        assertEquals(21, suit.getIntegrity());
        suit.setUpgradeTier(ARMOR, 1);
        tick(1);
        assertFalse(suit.hasFlag(FLAG_SHIELD));
        suit = deploy(SuitTier.IRON, 2, 3);
        suit.setUpgradeTier(ARMOR, 2);
        suit.setEnergy(suit.getMaxEnergy() - 10);
        tick(20);
        // The energy starts 10 below the cap and ends 25 below it after 20 ticks, so regeneration
        // adds nothing past the cap.
        assertEquals(suit.getMaxEnergy() - 25, suit.getEnergy());
        suit.setShield(10);
        suit.setEnergy(suit.getMaxEnergy() / 20);
        tick(1);
        assertFalse(suit.hasFlag(FLAG_SHIELD));
        // With the shield flag down, the hit skips the stored shield of 10 and integrity takes all
        // 5 damage.
        suit.hurtServer(level, level.damageSources().mobAttack(zombie(3, 3)), 5);
        assertEquals(10, suit.getShield());
        assertEquals(35, suit.getIntegrity());
    }
}
