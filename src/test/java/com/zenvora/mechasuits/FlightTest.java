/*
 * Drives an iron suit's flight with the client key presses and network packets a pilot would use.
 * After each tick it checks the suit's flags, position, velocity, energy and heat. enter() runs
 * before every test and leaves the suit piloted at block 0,2, with the keys field aliasing the
 * client options. A key state set before tick() holds until a test sets it again, and it reaches
 * the suit through the client half of each tick. Upgrades are set on the suit before the matching
 * toggle packet, because a toggle sent without them is refused.
 */
package com.zenvora.mechasuits;

import static com.zenvora.mechasuits.entity.MechaSuitEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.entity.SuitMobility;
import com.zenvora.mechasuits.network.Network;
import com.zenvora.mechasuits.upgrade.SuitTier;
import com.zenvora.mechasuits.upgrade.UpgradeType;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J16 thrusters, J17 boost and supersonic, J18 mobility, and the overheat, energy and top speed rules of flight. */
class FlightTest extends GameTest {
    /**
     * The piloted suit each test works on; enter() replaces it before every test.
     */
    private MechaSuitEntity suit;
    /**
     * The client options whose key mappings the tests press and release.
     */
    private Options keys;

    /** Enters an iron suit tapping forward and jump twice while it is still entering (when the server ignores
     * pilot packets), so that taps other tests left in the client's static double-tap timers cannot fire later. */
    @BeforeEach
    void enter() {
        keys = mc.options;
        suit = deploy(SuitTier.IRON, 0, 2);
        player.attack(suit);
        // The loop runs ENTER_TICKS + 1 ticks, which covers the ENTER_TICKS an entry takes before
        // the suit is piloted.
        for (int i = 0; i <= ENTER_TICKS; i++) {
            // Ticks 0 and 2 press and ticks 1 and 3 release, which gives two taps; every later
            // tick leaves the key up.
            keys.keyUp.setDown(i < 4 && i % 2 == 0);
            keys.keyJump.setDown(i < 4 && i % 2 == 0);
            tick(1);
        }
        assertEquals(STATE_PILOTED, suit.getSuitState());
    }

    @Test
    void thrustersFlyAlongTheLookHoverClimbAndSettle() {
        // A yaw of -90 looks toward +X, so the forward flight below must move the suit along X
        // only.
        player.setYRot(-90);
        send(new Network.ToggleThrusters());
        // Without a thrusters upgrade the toggle is refused with this message and the flag stays
        // clear.
        assertEquals("Flight needs thrusters, energy and a cool, intact hull", overlay());
        assertFalse(suit.hasFlag(FLAG_THRUSTERS));
        suit.setUpgradeTier(UpgradeType.THRUSTERS, 1);
        tick(1);
        send(new Network.ToggleThrusters());
        assertTrue(suit.hasFlag(FLAG_THRUSTERS));
        keys.keyJump.setDown(true);
        // Ten ticks with jump held climb more than 1.5 blocks above GROUND, and hover is not set
        // during the climb.
        tick(10);
        assertTrue(suit.getY() > GROUND + 1.5);
        assertFalse(suit.hasFlag(FLAG_HOVER));
        keys.keyJump.setDown(false);
        // Fifteen ticks after jump is released, the suit settles into hover with a velocity of
        // exactly zero.
        tick(15);
        assertTrue(suit.hasFlag(FLAG_HOVER));
        assertEquals(0, suit.getDeltaMovement().length());
        double y = suit.getY();
        int energy = suit.getEnergy();
        // One hover tick holds the height exactly and costs 3 energy.
        tick(1);
        assertEquals(y, suit.getY());
        assertEquals(energy - 3, suit.getEnergy());
        // Ten ticks with forward held leave hover, carry the suit from x 0.5 past 2.4, and keep z
        // at 2.5 and the height unchanged.
        keys.keyUp.setDown(true);
        tick(10);
        assertFalse(suit.hasFlag(FLAG_HOVER));
        assertTrue(suit.getX() > 2.4);
        assertEquals(2.5, suit.getZ(), 1e-9);
        assertEquals(y, suit.getY());
        keys.keyUp.setDown(false);
        keys.keyShift.setDown(true);
        // Sneak descends; the loop waits up to 40 ticks for ground contact, then thrusters stay on
        // for 5 more ticks and go off on the sixth.
        for (int i = 0; i < 40 && !suit.onGround(); i++) tick(1);
        tick(5);
        assertTrue(suit.hasFlag(FLAG_THRUSTERS));
        tick(1);
        assertFalse(suit.hasFlag(FLAG_THRUSTERS));
        keys.keyShift.setDown(false);
    }

    @Test
    void boostHeatsAndGoesSupersonicWhichBLatches() {
        // Supersonic cannot be toggled before flight is on.
        send(new Network.ToggleSupersonic());
        assertEquals("Supersonic needs flight", overlay());
        suit.setUpgradeTier(UpgradeType.THRUSTERS, 1);
        send(new Network.ToggleThrusters());
        keys.keyJump.setDown(true);
        keys.keyUp.setDown(true);
        keys.keySprint.setDown(true);
        // The first tick starts flight, so the energy baseline below is taken from a boosting tick
        // onward.
        tick(1);
        int energy = suit.getEnergy();
        tick(1);
        assertTrue(suit.hasFlag(FLAG_BOOST));
        // A boost tick costs 12 energy and adds 0.55 heat minus the level-0 cooling rate.
        assertEquals(energy - 12, suit.getEnergy());
        assertEquals(0.55f - UpgradeType.COOLING_RATE[0], suit.getHeat(), 1e-6);
        // Heat grows linearly: 50 boost ticks give 50 × (0.55 − COOLING_RATE[0]), and supersonic
        // has still not started.
        tick(49);
        assertFalse(suit.hasFlag(FLAG_SUPERSONIC));
        assertEquals(50 * (0.55f - UpgradeType.COOLING_RATE[0]), suit.getHeat(), 1e-4);
        energy = suit.getEnergy();
        // The 51st boost tick turns on supersonic, which costs 22 energy per tick.
        tick(1);
        assertTrue(suit.hasFlag(FLAG_SUPERSONIC));
        assertEquals(energy - 22, suit.getEnergy());
        keys.keyJump.setDown(false);
        keys.keyUp.setDown(false);
        keys.keySprint.setDown(false);
        // Releasing the keys clears both supersonic and boost within 3 ticks.
        tick(3);
        assertFalse(suit.hasFlag(FLAG_SUPERSONIC) || suit.hasFlag(FLAG_BOOST));
        // The packet turns supersonic on with no keys held, and it then costs 13 energy per tick.
        send(new Network.ToggleSupersonic());
        assertEquals("Supersonic on", overlay());
        energy = suit.getEnergy();
        tick(1);
        assertTrue(suit.hasFlag(FLAG_SUPERSONIC));
        assertEquals(energy - 13, suit.getEnergy());
        // Toggling again clears supersonic on the next tick but leaves thrusters on.
        send(new Network.ToggleSupersonic());
        assertEquals("Supersonic off", overlay());
        tick(1);
        assertFalse(suit.hasFlag(FLAG_SUPERSONIC));
        assertTrue(suit.hasFlag(FLAG_THRUSTERS));
    }

    @Test
    void dashesRocketJumpAndBrake() {
        int energy = suit.getEnergy();
        double z = suit.getZ();
        // The two back-to-back packets together cost 150, the same as the single dash further
        // down, so only one of them takes effect.
        send(new Network.Mobility(SuitMobility.DASH_FORWARD));
        send(new Network.Mobility(SuitMobility.DASH_FORWARD));
        assertEquals(energy - 150, suit.getEnergy());
        // Yaw 0 looks toward +Z, and on the ground the dash sets z velocity at once to 1.15 × 0.8
        // = 0.92.
        assertEquals(1.15 * 0.8, suit.getDeltaMovement().z, 1e-9);
        tick(20);
        assertTrue(suit.getZ() > z + 2.5);
        energy = suit.getEnergy();
        // A rocket jump costs 300 energy and gives an upward velocity above 1.
        send(new Network.Mobility(SuitMobility.ROCKET_JUMP));
        assertEquals(energy - 300, suit.getEnergy());
        assertTrue(suit.getDeltaMovement().y > 1);
        suit.setUpgradeTier(UpgradeType.THRUSTERS, 1);
        tick(5);
        send(new Network.ToggleThrusters());
        // Thrusters switched on in the air bring the suit to a standstill in hover within 16
        // ticks.
        tick(16);
        assertFalse(suit.onGround());
        assertEquals(0, suit.getDeltaMovement().length());
        energy = suit.getEnergy();
        // A rocket jump while hovering in the air is refused and costs nothing.
        send(new Network.Mobility(SuitMobility.ROCKET_JUMP));
        assertEquals(energy, suit.getEnergy());
        // A dash while hovering costs 150, but the velocity appears only on the next tick, and
        // then it is the full 1.15.
        send(new Network.Mobility(SuitMobility.DASH_FORWARD));
        assertEquals(energy - 150, suit.getEnergy());
        assertEquals(0, suit.getDeltaMovement().length());
        tick(1);
        assertEquals(1.15, suit.getDeltaMovement().z, 1e-9);
        // Braking for one tick leaves z velocity at 1.15 × 0.72 × 0.15 ≈ 0.1242.
        send(new Network.Mobility(SuitMobility.BRAKE));
        tick(1);
        assertEquals(1.15 * 0.72 * 0.15, suit.getDeltaMovement().z, 1e-9);
    }

    @Test
    void sideDashesGoTheWayTheSideKeysWalk() {
        double x = suit.getX();
        // With yaw 0 looking toward +Z, holding left walks the suit toward +X.
        keys.keyLeft.setDown(true);
        tick(5);
        keys.keyLeft.setDown(false);
        assertTrue(suit.getX() > x);
        // Each key is double-tapped (down on ticks 0 and 2); 10 ticks later left has dashed more
        // than a block toward +X and right more than a block toward −X.
        for (KeyMapping key : new KeyMapping[] {keys.keyLeft, keys.keyRight}) {
            tick(20);
            x = suit.getX();
            for (int i = 0; i < 4; i++) {
                key.setDown(i % 2 == 0);
                tick(1);
            }
            tick(10);
            assertEquals(key == keys.keyLeft, suit.getX() > x + 1);
            assertEquals(key == keys.keyRight, suit.getX() < x - 1);
        }
    }

    @Test
    void runningDryOverheatAndTheTopSpeedCapLimitFlight() {
        suit.setUpgradeTier(UpgradeType.THRUSTERS, 1);
        send(new Network.ToggleThrusters());
        // Two energy is less than the 3 a hover tick costs, so thrusters shut off after one tick
        // and nothing is drawn.
        suit.setEnergy(2);
        tick(1);
        assertFalse(suit.hasFlag(FLAG_THRUSTERS));
        assertEquals(2, suit.getEnergy());
        send(new Network.Mobility(SuitMobility.DASH_FORWARD));
        assertEquals("Not enough energy", overlay());
        // A dash plus forward with thrusters is clamped to the top speed of thrusters level 1
        // times the iron speed multiplier.
        suit.setEnergy(2000);
        send(new Network.ToggleThrusters());
        send(new Network.Mobility(SuitMobility.DASH_FORWARD));
        keys.keyUp.setDown(true);
        tick(2);
        assertEquals(UpgradeType.MAX_SPEED[1] * SuitTier.IRON.speedMult, suit.getDeltaMovement().length(), 1e-9);
        keys.keySprint.setDown(true);
        tick(1);
        // One boost tick starting from 99.5 heat overheats the suit, which drops both thrusters
        // and boost.
        suit.setHeat(99.5f);
        tick(1);
        assertTrue(suit.hasFlag(FLAG_OVERHEATED));
        assertFalse(suit.hasFlag(FLAG_THRUSTERS) || suit.hasFlag(FLAG_BOOST));
        keys.keySprint.setDown(false);
        keys.keyUp.setDown(false);
        // While the suit is overheated, the thrusters toggle is refused.
        send(new Network.ToggleThrusters());
        assertFalse(suit.hasFlag(FLAG_THRUSTERS));
        // Starting from 40.6 heat, the overheated flag survives one tick and is cleared by the
        // second, after which flight can be toggled on again.
        suit.setHeat(40.6f);
        tick(1);
        assertTrue(suit.hasFlag(FLAG_OVERHEATED));
        tick(1);
        assertFalse(suit.hasFlag(FLAG_OVERHEATED));
        send(new Network.ToggleThrusters());
        assertTrue(suit.hasFlag(FLAG_THRUSTERS));
    }
}
