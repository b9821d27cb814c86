/*
 * Drives the weapons by sending Network messages for the piloted suit. The effects are read back
 * from energy, weapon mode, target id, zombie health and velocity, and the overlay message. Modes
 * run 0 blaster, 1 rockets, 2 chest beam, 3 sonic pulse, 4 sword and 5 mining laser, and the tier
 * decides which modes the cycle visits. Zombies start at 20 health, so each expected health gives
 * the damage dealt.
 */
package com.zenvora.mechasuits;

import static org.junit.jupiter.api.Assertions.*;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.entity.MissileEntity;
import com.zenvora.mechasuits.entity.RepulsorBolt;
import com.zenvora.mechasuits.network.Network;
import com.zenvora.mechasuits.upgrade.SuitTier;
import com.zenvora.mechasuits.upgrade.UpgradeType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/** J19 weapon modes, J20 firing, J21 lock-on; then cooldowns, tier locks and the chest cone. */
class WeaponsTest extends GameTest {

    @Test
    void modesCycleAndDemolitionToggles() {
        MechaSuitEntity suit = pilot(SuitTier.IRON);
        String modes = "";
        // An iron suit cycles 0 to 1, 3, 5 and back to 0, skipping the chest beam and the sword.
        // The last cycle also switches the active laser off. A netherite suit, starting from 0,
        // visits every mode and wraps.
        for (int i = 0; i < 3; i++) { send(new Network.CycleWeapon()); modes += suit.getWeaponMode(); }
        suit.laserActive = true;
        send(new Network.CycleWeapon());
        assertEquals("1350", modes + suit.getWeaponMode());
        assertFalse(suit.laserActive);
        suit.setTier(SuitTier.NETHERITE);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 6; i++) { send(new Network.CycleWeapon()); seen.add(suit.getWeaponMode() + overlay()); }
        assertEquals(List.of("1Weapon: Rockets", "2Weapon: Chest Beam", "3Weapon: Sonic Pulse", "4Weapon: Sword",
                "5Weapon: Mining Laser", "0Weapon: Blaster"), seen);
        send(new Network.ToggleDemo());
        assertTrue(suit.hasFlag(MechaSuitEntity.FLAG_DEMO));
        assertEquals("Demolition mode on", overlay());
        send(new Network.ToggleDemo());
        assertFalse(suit.hasFlag(MechaSuitEntity.FLAG_DEMO));
        assertEquals("Demolition mode off", overlay());
    }

    @Test
    void eachModeFires() {
        MechaSuitEntity suit = pilot(SuitTier.NETHERITE);
        suit.setUpgradeTier(UpgradeType.SYSTEMS, 1);
        suit.setEnergy(suit.getMaxEnergy());
        int e = suit.getEnergy();
        send(new Network.FireWeapon());
        // The default blaster shot costs 150. Its bolt is discarded so it can't hit the zombies
        // spawned later.
        assertEquals(e -= 150, suit.getEnergy());
        level.getEntitiesOfClass(RepulsorBolt.class, suit.getBoundingBox().inflate(2)).get(0).discard();

        Zombie far = zombie(8.5, 12.5);
        send(new Network.LockTarget());
        suit.setWeaponMode(MechaSuitEntity.MODE_ROCKET);
        send(new Network.FireWeapon());
        assertEquals(e - 2000, suit.getEnergy());
        MissileEntity missile = level.getEntitiesOfClass(MissileEntity.class, suit.getBoundingBox().inflate(2)).get(0);
        tick(2);
        // The lock needs the systems upgrade set above. Two ticks after launch, the missile moves
        // more than 0.4 per tick along +x, toward the locked zombie at x 8.5.
        assertTrue(missile.getDeltaMovement().x > 0.4);
        missile.discard();
        far.discard();

        Zombie near = zombie(0.5, 5);
        e = suit.getEnergy();
        // This shot is still in rocket mode, but with a zombie 5 blocks ahead it costs 50 and
        // deals PUNCH_DAMAGE at index 1: a punch, not a missile. The rocket's 2000 was never taken
        // from e, so e was read again above.
        send(new Network.FireWeapon());
        assertEquals(e -= 50, suit.getEnergy());
        assertEquals(20 - UpgradeType.PUNCH_DAMAGE[1], near.getHealth());
        near.discard();
        tick(12);

        suit.setWeaponMode(MechaSuitEntity.MODE_SWORD);
        Zombie ahead = zombie(0.5, 5.5), beside = zombie(2.5, 5.5);
        e = suit.getEnergy();
        send(new Network.FireWeapon());
        assertEquals(e -= 250, suit.getEnergy());
        // The sword costs 250. The zombie straight ahead loses 16 and the one two blocks aside
        // loses 8.
        assertEquals(List.of(4f, 12f), List.of(ahead.getHealth(), beside.getHealth()));
        ahead.discard();
        beside.discard();

        suit.setWeaponMode(MechaSuitEntity.MODE_PULSE);
        Zombie front = zombie(0.5, 7.5), back = zombie(0.5, -2.5);
        send(new Network.FireWeapon());
        assertEquals(e -= 800, suit.getEnergy());
        assertEquals(List.of(16f, 16f), List.of(front.getHealth(), back.getHealth()));
        // The sonic pulse costs 800 and hits in both directions: the front and back zombies each
        // lose 4 and are pushed 2.2 along +z and -z respectively.
        assertEquals(List.of(2.2, -2.2), List.of(front.getDeltaMovement().z, back.getDeltaMovement().z));
        front.discard();
        back.discard();

        suit.setWeaponMode(MechaSuitEntity.MODE_CHEST);
        front = zombie(0.5, 7.5);
        back = zombie(0.5, -2.5);
        send(new Network.FireWeapon());
        assertEquals(e - 5000, suit.getEnergy());
        // The chest beam takes its 5000 at once but lands only on the 25th tick, and it never hits
        // the zombie behind.
        tick(24);
        assertEquals(20, front.getHealth());
        tick(1);
        assertTrue(front.getHealth() < 20);
        assertEquals(20, back.getHealth());

        suit.setEnergy(0);
        suit.setWeaponMode(MechaSuitEntity.MODE_BLASTER);
        send(new Network.FireWeapon());
        assertEquals("Not enough energy", overlay());
    }

    @Test
    void lockOnCyclesHostilesInFront() {
        MechaSuitEntity suit = pilot(SuitTier.IRON);
        send(new Network.LockTarget());
        assertEquals("No sensors: install a systems upgrade", overlay());
        suit.setUpgradeTier(UpgradeType.SYSTEMS, 1);
        send(new Network.LockTarget());
        assertEquals("No targets in range", overlay());
        // This zombie at x 0.5, z 0.5 is never locked. Near and far are locked in turn, near
        // first, then far, then back to near.
        zombie(0.5, 0.5);
        Zombie near = zombie(2.5, 6.5), far = zombie(0.5, 12.5);
        List<Integer> locks = new ArrayList<>();
        for (int i = 0; i < 3; i++) { send(new Network.LockTarget()); locks.add(suit.getTargetId()); }
        assertEquals(List.of(near.getId(), far.getId(), near.getId()), locks);
        assertEquals("Locked on: Zombie", overlay());
    }

    @Test
    void cooldownsHoldEachWeapon() {
        MechaSuitEntity suit = pilot(SuitTier.NETHERITE);
        suit.setEnergy(suit.getMaxEnergy());
        List<Integer> spent = new ArrayList<>();
        // Blaster shots come at ticks 0, 0, 5 and 6. The second and third are held back, so the
        // cooldown is 6 ticks.
        for (int wait : new int[] {0, 0, 5, 1}) {
            tick(wait);
            int e = suit.getEnergy();
            send(new Network.FireWeapon());
            spent.add(e - suit.getEnergy());
        }
        assertEquals(List.of(150, 0, 0, 150), spent);
        suit.setWeaponMode(MechaSuitEntity.MODE_CHEST);
        int e = suit.getEnergy();
        send(new Network.FireWeapon());
        send(new Network.FireWeapon());
        // A second chest shot straight after the first is refused, so only one 5000 is spent.
        assertEquals(e - 5000, suit.getEnergy());
        assertEquals("Chest beam is cooling down", overlay());
        suit.setWeaponMode(MechaSuitEntity.MODE_SWORD);
        send(new Network.FireWeapon());
        suit.setWeaponMode(MechaSuitEntity.MODE_ROCKET);
        Zombie near = zombie(0.5, 5);
        e = suit.getEnergy();
        // After the sword swing, the rocket-mode punch at a zombie 5 blocks ahead is held back: no
        // energy is spent and the zombie keeps full health.
        send(new Network.FireWeapon());
        assertEquals(e, suit.getEnergy());
        assertEquals(20, near.getHealth());
    }

    @Test
    void tiersLockModes() {
        MechaSuitEntity suit = pilot(SuitTier.COPPER);
        String modes = "";
        for (int i = 0; i < 2; i++) { send(new Network.CycleWeapon()); modes += suit.getWeaponMode(); }
        suit.setTier(SuitTier.DIAMOND);
        for (int i = 0; i < 5; i++) { send(new Network.CycleWeapon()); modes += suit.getWeaponMode(); }
        // Copper cycles only 0, 5, 0. Diamond, starting from 0, visits 1, 2, 3, 5 and 0, skipping
        // the sword.
        assertEquals("5012350", modes);
    }

    @Test
    void chestBlastHitsAHorizontalConeAndPointBlank() {
        MechaSuitEntity suit = pilot(SuitTier.NETHERITE);
        suit.setEnergy(suit.getMaxEnergy());
        suit.setWeaponMode(MechaSuitEntity.MODE_CHEST);
        player.setXRot(-80);
        // From x 0.5, z 2.5, at60 is offset 4.33, 2.5 and at70 is offset 4.7, 1.71. Both are 5
        // blocks out, at 60 and 70 degrees off +z, so the cone's edge lies between them. The
        // player is pitched 80 degrees up, yet the shot is still expected to hit at60, which shows
        // the cone is horizontal. The zombie named past, 10 blocks straight ahead, is not hit.
        Zombie at60 = zombie(4.83, 5), at70 = zombie(5.2, 4.21), past = zombie(0.5, 12.5);
        send(new Network.FireWeapon());
        // This zombie is spawned after the shot, during the charge, 1.5 blocks from that point,
        // and is still hit when the beam lands.
        Zombie close = zombie(0.5, 1);
        tick(25);
        assertTrue(at60.getHealth() < 20 && close.getHealth() < 20);
        assertEquals(List.of(20f, 20f), List.of(at70.getHealth(), past.getHealth()));
    }
}
