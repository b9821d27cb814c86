/*
 * Drives the client the way a player would, pressing and releasing key mappings, ticking the world
 * and rendering frames. It then reads the suit's state, the camera's roll and field of view, and
 * the playing sounds and particles. Every test starts from flyer, which enters a suit and clears
 * state left in static client fields by earlier tests. Tick and frame counts are exact, so the
 * assertions pin cooldowns, decay rates and timing windows.
 */
package com.zenvora.mechasuits;

import static org.junit.jupiter.api.Assertions.*;

import com.zenvora.mechasuits.client.MechaSuitsClient;
import com.zenvora.mechasuits.client.SuitConsoleScreen;
import com.zenvora.mechasuits.client.SuitThrusterSoundInstance;
import com.zenvora.mechasuits.client.SuitWindSoundInstance;
import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.entity.RepulsorBolt;
import com.zenvora.mechasuits.upgrade.SuitTier;
import com.zenvora.mechasuits.upgrade.UpgradeType;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** J27 keys, J29 camera and J30 flight effects on the client, and the rules they rest on. */
class ClientTest extends GameTest {

    /**
     * A tap is one tick with the key down and one tick with it up, so each tap costs two ticks;
     * the double-tap timing below counts on that.
     */
    private void tap(KeyMapping key) {
        key.setDown(true);
        tick(1);
        key.setDown(false);
        tick(1);
    }

    /** A piloted iron suit with thrusters and systems; the taps while entering and the 40 frames clear what earlier tests left in the client's static state. */
    private MechaSuitEntity flyer() {
        MechaSuitEntity suit = deploy(SuitTier.IRON, 0, 2);
        player.attack(suit);
        tap(mc.options.keyJump);
        tap(mc.options.keyUp);
        // Waits out the full entry time so the suit is piloted before its upgrades are set.
        tick(MechaSuitEntity.ENTER_TICKS);
        suit.setUpgradeTier(UpgradeType.THRUSTERS, 1);
        suit.setUpgradeTier(UpgradeType.SYSTEMS, 1);
        suit.setEnergy(suit.getMaxEnergy());
        for (int i = 0; i < 40; i++) mc.gameRenderer.render(1);
        return suit;
    }

    @Test
    void keysSendTheirPacketsWhilePiloting() {
        MechaSuitEntity suit = flyer();
        Zombie zombie = zombie(0.5, 4.5);
        // The flight key toggles thrusters on and then off again, and each tap reaches the suit
        // within its two ticks.
        tap(MechaSuitsClient.FLIGHT_KEY);
        assertTrue(suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS));
        tap(MechaSuitsClient.FLIGHT_KEY);
        assertFalse(suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS));
        // One tap moves the weapon mode to rockets and shows the mode's name in the overlay.
        tap(MechaSuitsClient.WEAPON_MODE_KEY);
        assertEquals(MechaSuitEntity.MODE_ROCKET, suit.getWeaponMode());
        assertEquals("Weapon: Rockets", overlay());
        // With sneak held, the weapon-mode key turns on demolition.
        mc.options.keyShift.setDown(true);
        tap(MechaSuitsClient.WEAPON_MODE_KEY);
        mc.options.keyShift.setDown(false);
        assertTrue(suit.hasFlag(MechaSuitEntity.FLAG_DEMO));
        // Lock-on picks the zombie spawned in front of the player.
        tap(MechaSuitsClient.LOCK_ON_KEY);
        assertEquals(zombie.getId(), suit.getTargetId());
        suit.setWeaponMode(MechaSuitEntity.MODE_LASER);
        // The laser turns on while attack is held and off one tick after release; with the view
        // pitched 20 degrees down, the zombie takes no damage.
        player.setXRot(20);
        mc.options.keyAttack.setDown(true);
        tick(2);
        assertTrue(suit.laserActive);
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        mc.options.keyAttack.setDown(false);
        tick(1);
        assertFalse(suit.laserActive);
        suit.setWeaponMode(MechaSuitEntity.MODE_BLASTER);
        mc.options.keyAttack.setDown(true);
        tick(1);
        mc.options.keyAttack.setDown(false);
        // One tick of attack in blaster mode yields exactly one bolt in the box around the spawn.
        assertEquals(1, level.getEntitiesOfClass(RepulsorBolt.class, new AABB(-9, 60, -9, 9, 70, 9)).size());
        // A double tap of forward dashes, and the cooldown read right after it is the same 19 that
        // the sneak-jump dash gives.
        tap(mc.options.keyUp);
        tap(mc.options.keyUp);
        assertEquals(19, suit.dashCooldown);
        // The console key opens the console screen; after it is closed, the exit key starts
        // exiting at once, with no hold needed.
        tap(MechaSuitsClient.CONSOLE_KEY);
        assertInstanceOf(SuitConsoleScreen.class, mc.screen);
        mc.setScreen(null);
        tap(MechaSuitsClient.EXIT_KEY);
        assertEquals(MechaSuitEntity.STATE_EXITING, suit.getSuitState());
    }

    @Test
    void cameraBanksWidensAndShakes() {
        MechaSuitEntity suit = flyer();
        Camera cam = mc.gameRenderer.getMainCamera();
        tap(MechaSuitsClient.FLIGHT_KEY);
        // Twenty ticks of forward thrust, with a frame after each, let the camera settle before
        // the yaw turn.
        mc.options.keyUp.setDown(true);
        for (int i = 0; i < 20; i++) {
            tick(1);
            mc.gameRenderer.render(1);
        }
        player.setYRot(30);
        tick(1);
        mc.gameRenderer.render(1);
        // A 30-degree yaw turn banks the roll to -22 * 0.15, about -3.3 degrees, within 0.05.
        assertEquals(-22 * 0.15f, cam.getRoll(), 0.05f);
        // The field of view widens above the base 70 but stays below 70 * 1.22, which is 85.4.
        assertTrue(cam.getFov() > 71 && cam.getFov() < 70 * 1.22f);
        mc.options.keyUp.setDown(false);
        // After supersonic, shutting off the thrusters, 40 idle ticks and 40 frames, roll and
        // field of view are back to exactly 0 and 70, not merely close to them.
        tap(MechaSuitsClient.SUPERSONIC_KEY);
        tick(20);
        tap(MechaSuitsClient.FLIGHT_KEY);
        tick(40);
        for (int i = 0; i < 40; i++) mc.gameRenderer.render(1);
        assertEquals(0f, cam.getRoll());
        assertEquals(70f, cam.getFov());
        // One attack tap shakes the camera in the next frame, and the shake is gone within 20
        // frames rendered without any ticks, so it decays per frame.
        tap(mc.options.keyAttack);
        mc.gameRenderer.render(1);
        assertNotEquals(0f, cam.getRoll());
        for (int i = 0; i < 20; i++) mc.gameRenderer.render(1);
        assertEquals(0f, cam.getRoll());
    }

    @Test
    void flightPlaysWindThrustersChirpAndShockwave() {
        MechaSuitEntity suit = flyer();
        tap(MechaSuitsClient.FLIGHT_KEY);
        SoundInstance wind = playing(SuitWindSoundInstance.class), thrusters = playing(SuitThrusterSoundInstance.class);
        // Idle thrusters start at volume 0.55 and pitch 0.5.
        assertEquals(0.55f, thrusters.getVolume());
        assertEquals(0.5f, thrusters.getPitch());
        // Forward plus sprint is what raises the thruster and wind levels and sets off the launch
        // sound and flames within six ticks.
        mc.options.keyUp.setDown(true);
        mc.options.keySprint.setDown(true);
        tick(6);
        assertTrue(mc.level.localSounds.contains(SoundEvents.FIREWORK_ROCKET_LAUNCH));
        assertTrue(thrusters.getVolume() > 0.55f + 0.15f && thrusters.getPitch() > 0.5f);
        assertTrue(wind.getVolume() > 0.15f && wind.getPitch() > 0.9f);
        assertTrue(mc.level.particles.contains(ParticleTypes.FLAME));
        tap(MechaSuitsClient.SUPERSONIC_KEY);
        tick(5);
        assertTrue(suit.hasFlag(MechaSuitEntity.FLAG_SUPERSONIC));
        // Going supersonic emits a shockwave of exactly 28 cloud particles; a repeated shockwave
        // would change this count.
        assertEquals(28, mc.level.particles.stream().filter(ParticleTypes.CLOUD::equals).count());
        tap(MechaSuitsClient.FLIGHT_KEY);
        // Turning flight off removes both looping sounds from the playing set.
        assertTrue(mc.getSoundManager().getPlaying().stream().noneMatch(
                s -> s instanceof SuitWindSoundInstance || s instanceof SuitThrusterSoundInstance));
    }

    @Test
    void doubleTapsNeedTwoPressEdgesWithinSevenTicks() {
        MechaSuitEntity suit = flyer();
        // Holding jump for three ticks is a single press edge, so it toggles nothing.
        mc.options.keyJump.setDown(true);
        tick(3);
        assertFalse(suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS));
        mc.options.keyJump.setDown(false);
        tick(1);
        // Two taps, with their press edges two ticks apart, fall inside the window and turn
        // thrusters on.
        tap(mc.options.keyJump);
        tap(mc.options.keyJump);
        assertTrue(suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS));
        // Counting presses: this press comes 8 ticks after the last one and changes nothing, while
        // the next comes 7 ticks after this one and toggles thrusters off, so the window takes 7
        // ticks but not 8.
        tick(6);
        tap(mc.options.keyJump);
        assertTrue(suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS));
        tick(5);
        tap(mc.options.keyJump);
        assertFalse(suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS));
        tick(10);
        // Sneak with a jump tap dashes upward instead, setting the cooldown and giving the suit
        // upward speed.
        mc.options.keyShift.setDown(true);
        tap(mc.options.keyJump);
        mc.options.keyShift.setDown(false);
        assertEquals(19, suit.dashCooldown);
        assertTrue(suit.getDeltaMovement().y > 0);
        // A jump tap two ticks after the sneak dash does not toggle thrusters, so the dash press
        // does not count as the first half of a double tap.
        tap(mc.options.keyJump);
        assertFalse(suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS));
    }

    @Test
    void screensDropInputAndTheExitHoldStartsOver() {
        MechaSuitEntity suit = flyer();
        // Opening the console screen drops the held attack, so the laser stops while the key is
        // still down.
        suit.setWeaponMode(MechaSuitEntity.MODE_LASER);
        mc.options.keyAttack.setDown(true);
        tick(1);
        assertTrue(suit.laserActive);
        tap(MechaSuitsClient.CONSOLE_KEY);
        assertFalse(suit.laserActive);
        // Keys tapped while the screen is open do nothing: after it closes, thrusters are still
        // off and the mode is still laser.
        tap(MechaSuitsClient.FLIGHT_KEY);
        tap(MechaSuitsClient.WEAPON_MODE_KEY);
        mc.options.keyAttack.setDown(false);
        mc.setScreen(null);
        tick(1);
        assertFalse(suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS));
        assertEquals(MechaSuitEntity.MODE_LASER, suit.getWeaponMode());
        // A 15-tick sneak hold released early does not exit; the next hold counts from zero and
        // exits on exactly its EXIT_HOLD_TIME-th tick.
        mc.options.keyShift.setDown(true);
        tick(15);
        mc.options.keyShift.setDown(false);
        tick(1);
        mc.options.keyShift.setDown(true);
        tick(MechaSuitsClient.EXIT_HOLD_TIME - 1);
        assertEquals(MechaSuitEntity.STATE_PILOTED, suit.getSuitState());
        tick(1);
        assertEquals(MechaSuitEntity.STATE_EXITING, suit.getSuitState());
    }

    @Test
    void kicksStackToACapAndDieAwayFrameByFrame() {
        MechaSuitEntity suit = flyer();
        suit.setWeaponMode(MechaSuitEntity.MODE_ROCKET);
        // Three presses inside one tick stack their rocket kicks.
        for (int i = 0; i < 3; i++) {
            mc.options.keyAttack.setDown(true);
            mc.options.keyAttack.setDown(false);
        }
        tick(1);
        // The roll stays non-zero for exactly 28 frames and is 0 on the 29th; this count changes
        // if either the stacking cap or the per-frame decay changes.
        for (int frame = 1; frame <= 28; frame++) {
            mc.gameRenderer.render(1);
            assertNotEquals(0f, mc.gameRenderer.getMainCamera().getRoll(), "frame " + frame);
        }
        mc.gameRenderer.render(1);
        assertEquals(0f, mc.gameRenderer.getMainCamera().getRoll());
    }

    /**
     * Returns the first playing sound of the given class and fails the test if none is playing.
     */
    private SoundInstance playing(Class<?> type) {
        return mc.getSoundManager().getPlaying().stream().filter(type::isInstance).findFirst().orElseThrow();
    }
}
