/*
 * Tests entering and exiting a suit, and walking in it, through attacks, ExitSuit packets and held
 * keys. Each test checks the suit's state machine: placed, then entering for ENTER_TICKS ticks,
 * then piloted, then exiting for EXIT_TICKS ticks, then placed again. It also checks the effects
 * of landings, wall kicks and emergency hover on energy, health and position.
 */
package com.zenvora.mechasuits;

import static com.zenvora.mechasuits.entity.MechaSuitEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.network.Network;
import com.zenvora.mechasuits.upgrade.SuitTier;
import com.zenvora.mechasuits.upgrade.UpgradeType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** J5 enter, J6 exit, J7 walking. */
class PilotingTest extends GameTest {

    @Test
    void leftClickEntersAndPilotsAfterTheAnimation() {
        MechaSuitEntity suit = deploy(SuitTier.IRON, 0, 2);
        // An attack made while sneaking does not enter the suit.
        mc.options.keyShift.setDown(true);
        tick(1);
        player.attack(suit);
        assertFalse(player.isPassenger());
        mc.options.keyShift.setDown(false);
        tick(1);
        player.attack(suit);
        assertSame(suit, player.getVehicle());
        assertEquals(STATE_ENTERING, suit.getSuitState());
        // A freshly entered iron suit has health 100 and integrity 40.
        assertEquals(100, suit.getHealth());
        assertEquals(40, suit.getIntegrity());
        // The state turns piloted exactly ENTER_TICKS ticks after the entering attack.
        tick(ENTER_TICKS - 1);
        assertEquals(STATE_ENTERING, suit.getSuitState());
        tick(1);
        assertEquals(STATE_PILOTED, suit.getSuitState());
        assertEquals("H flight, V weapon, G console, R lock on, N exit", overlay());
    }

    @Test
    void exitSuitSetsThePilotDownAfterTheAnimation() {
        MechaSuitEntity suit = pilot(SuitTier.IRON);
        // stopRiding does not dismount a pilot.
        player.stopRiding();
        assertSame(suit, player.getVehicle());
        suit.setFlag(FLAG_THRUSTERS | FLAG_BOOST, true);
        // ExitSuit clears thrusters and boost at once.
        send(new Network.ExitSuit());
        assertEquals(STATE_EXITING, suit.getSuitState());
        assertFalse(suit.hasFlag(FLAG_THRUSTERS) || suit.hasFlag(FLAG_BOOST));
        // The pilot stays aboard until tick EXIT_TICKS, is then set down, and gets no slow falling
        // on the ground.
        tick(EXIT_TICKS - 1);
        assertSame(suit, player.getVehicle());
        tick(1);
        assertNull(player.getVehicle());
        assertEquals(STATE_PLACED, suit.getSuitState());
        assertFalse(player.hasEffect(MobEffects.SLOW_FALLING));
    }

    @Test
    void walkingFollowsTheLookSlamsOnHardLandingAndKicksOffWalls() {
        MechaSuitEntity suit = pilot(SuitTier.IRON);
        // Yaw 90 looks toward −X; ten ticks of walking and ten of coasting turn the suit to 90 at
        // the base walk speed and carry it past x −1.5.
        player.setYRot(90);
        mc.options.keyUp.setDown(true);
        tick(10);
        mc.options.keyUp.setDown(false);
        tick(10);
        assertEquals(90, suit.getYRot());
        assertEquals(UpgradeType.WALK_SPEED[0], suit.getSpeed());
        assertTrue(suit.getX() < -1.5);
        assertEquals(2.5, suit.getZ(), 1e-3);

        Zombie zombie = zombie(suit.getX() + 2, 2.5);
        // A 10-block drop lands exactly on GROUND, hurts the zombie 2 blocks away and leaves the
        // pilot at 20 health.
        suit.setPos(suit.getX(), GROUND + 10, 2.5);
        tick(20);
        assertEquals(GROUND, suit.getY(), 1e-9);
        assertTrue(zombie.getHealth() < 20);
        assertEquals(20, player.getHealth());

        player.setYRot(0);
        // A stone row at z 5 stands in the walking path toward +Z.
        for (int x = -8; x <= 3; x++) level.setBlockAndUpdate(new BlockPos(x, GROUND, 5), Blocks.STONE.defaultBlockState());
        suit.setEnergy(100);
        mc.options.keyUp.setDown(true);
        mc.options.keyJump.setDown(true);
        int before = 0;
        // The loop stops on the first tick with upward velocity, and the energy recorded before
        // that tick shows the kick cost 60.
        for (int i = 0; i < 40 && suit.getDeltaMovement().y <= 0; i++) {
            before = suit.getEnergy();
            tick(1);
        }
        assertEquals(before - 60, suit.getEnergy());
        tick(3);
        assertTrue(suit.getY() > GROUND + 0.5);
    }

    @Test
    void riderCannotEnterAnotherExitFromEntryEjectsARepeatDoesNotRestartAndMidAirSlowFalls() {
        MechaSuitEntity suit = deploy(SuitTier.IRON, 0, 2), other = deploy(SuitTier.IRON, 2, 2);
        player.attack(suit);
        // ExitSuit sent during entry ejects the player at once and returns the suit to placed.
        send(new Network.ExitSuit());
        assertNull(player.getVehicle());
        assertEquals(STATE_PLACED, suit.getSuitState());

        player.attack(suit);
        tick(ENTER_TICKS);
        // A rider's attack on another suit leaves that suit placed.
        player.attack(other);
        assertEquals(STATE_PLACED, other.getSuitState());
        assertSame(suit, player.getVehicle());
        suit.setPos(0.5, GROUND + 30, 2.5);
        send(new Network.ExitSuit());
        tick(9);
        // A second ExitSuit 9 ticks in does not restart the exit, which still ends EXIT_TICKS
        // after the first; the mid-air pilot gets slow falling.
        send(new Network.ExitSuit());
        tick(EXIT_TICKS - 9);
        assertNull(player.getVehicle());
        assertTrue(player.hasEffect(MobEffects.SLOW_FALLING));
    }

    @Test
    void aLongFallWithThrustersEngagesEmergencyHover() {
        MechaSuitEntity suit = pilot(SuitTier.IRON);
        suit.setUpgradeTier(UpgradeType.THRUSTERS, 1);
        suit.setEnergy(5000);
        suit.setPos(0.5, GROUND + 30, 2.5);
        int before = 0;
        // The loop stops on the tick thrusters engage by themselves during the fall, and that tick
        // cost 200.
        for (int i = 0; i < 40 && !suit.hasFlag(FLAG_THRUSTERS); i++) {
            before = suit.getEnergy();
            tick(1);
        }
        assertEquals(before - 200, suit.getEnergy());
        assertEquals("Emergency hover engaged", overlay());
        tick(20);
        assertTrue(suit.getY() > GROUND + 10);
    }
}
