/*
 * Wires up the mecha suits client: key mappings, the model layer, entity renderers, the console
 * screen and the PilotInput key suppliers are registered through Forge events. Each client tick
 * onClientTick first runs tickSuitVisuals, which rebuilds pilotIds and plays sounds and particles
 * for flying suits near the camera. Then, only while the local player rides a suit with no screen
 * open, it turns key clicks, double taps, held attack and held sneak into messages sent to the
 * server through send. Otherwise queued clicks are discarded, the exit-hold counter is reset and
 * an active laser is switched off. Static fields hold the per-tick edge-detection state between
 * ticks.
 */
package com.zenvora.mechasuits.client;

import com.zenvora.mechasuits.MechaSuits;
import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.entity.PilotInput;
import com.zenvora.mechasuits.entity.SuitMobility;
import com.zenvora.mechasuits.network.Network;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "mechasuits", value = Dist.CLIENT)
public final class MechaSuitsClient {

    public static final KeyMapping.Category KEY_CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("mechasuits", "mechasuits"));

    /**
     * Builds a keyboard mapping under the mod's category with the translation key
     * "key.mechasuits." plus the given name.
     */
    private static KeyMapping key(String name, int glfw) {
        return new KeyMapping("key.mechasuits." + name, InputConstants.Type.KEYSYM, glfw, KEY_CATEGORY);
    }

    public static final KeyMapping FLIGHT_KEY = key("flight", InputConstants.KEY_H);
    public static final KeyMapping SUPERSONIC_KEY = key("supersonic", InputConstants.KEY_B);
    public static final KeyMapping EXIT_KEY = key("exit", InputConstants.KEY_N);
    public static final KeyMapping CONSOLE_KEY = key("console", InputConstants.KEY_G);
    public static final KeyMapping WEAPON_MODE_KEY = key("weapon_mode", InputConstants.KEY_V);
    public static final KeyMapping LOCK_ON_KEY = key("lock_on", InputConstants.KEY_R);

    private MechaSuitsClient() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the screen registration to the main thread, since setup events can
        // run off it.
        event.enqueueWork(() -> MenuScreens.register(MechaSuits.SUIT_CONSOLE_MENU.get(), (menu, inv, title) -> new SuitConsoleScreen(menu, inv, title)));
        Minecraft mc = Minecraft.getInstance();
        // Each supplier reads the live key state, so PilotInput sees the current keys on every
        // call.
        PilotInput.CLIENT_JUMP = () -> mc.options.keyJump.isDown();
        PilotInput.CLIENT_SNEAK = () -> mc.options.keyShift.isDown();
        PilotInput.CLIENT_SPRINT = () -> mc.options.keySprint.isDown();
        ClientEventHandlers.register();
        SuitCameraHandler.register();
        SuitHudLayer.register();
    }

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(MechaSuitRenderer.LAYER, MechaSuitModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(FLIGHT_KEY);
        event.register(SUPERSONIC_KEY);
        event.register(EXIT_KEY);
        event.register(CONSOLE_KEY);
        event.register(WEAPON_MODE_KEY);
        event.register(LOCK_ON_KEY);
    }

    // projectiles render as their item; suits and minis get their own renderers
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(MechaSuits.REPULSOR_BOLT_TYPE.get(), ctx -> new ThrownItemRenderer<>(ctx, 1.0f, true));
        event.registerEntityRenderer(MechaSuits.MISSILE_TYPE.get(), ctx -> new ThrownItemRenderer<>(ctx, 1.0f, true));
        event.registerEntityRenderer(MechaSuits.MECHA_SUIT_TYPE.get(), MechaSuitRenderer::new);
        event.registerEntityRenderer(MechaSuits.MECHA_MINI_TYPE.get(), MechaMiniRenderer::new);
    }

    // ids of players piloting an active suit near the camera; rebuilt each client tick
    static final Set<Integer> pilotIds = new HashSet<>();

    // ticks sneak has been held in a grounded suit; fires ExitSuit at EXIT_HOLD_TIME
    public static int exitHoldTicks = 0;
    public static final int EXIT_HOLD_TIME = 20; // 1 second at 20 tps

    @Nullable
    public static MechaSuitEntity pilotedSuit() {
        Minecraft mc = Minecraft.getInstance();
        // Returns a suit only while the local player is riding one; any other vehicle, or none,
        // gives null.
        if (mc.player != null && mc.player.getVehicle() instanceof MechaSuitEntity suit) return suit;
        return null;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        // Visuals run before the piloting check, so suits flown by other players still get
        // particles even when the local player is on foot.
        tickSuitVisuals(mc);
        MechaSuitEntity suit = pilotedSuit();
        boolean inGame = mc.screen == null;
        if (suit != null && inGame) {
            handleDoubleTaps(mc, suit);
            handleLaserHold(mc, suit);
            handleExitHold(mc, suit);
            while (FLIGHT_KEY.consumeClick()) send(new Network.ToggleThrusters());
            while (SUPERSONIC_KEY.consumeClick()) send(new Network.ToggleSupersonic());
            while (EXIT_KEY.consumeClick()) send(new Network.ExitSuit());
            while (CONSOLE_KEY.consumeClick()) send(new Network.OpenConsole());
            // Like the loops above, each queued press produces one message, so two presses within
            // one tick send two messages.
            while (WEAPON_MODE_KEY.consumeClick()) {
                // with shift held it toggles demo mode; otherwise it cycles the weapon
                if (mc.player.isShiftKeyDown()) send(new Network.ToggleDemo());
                else send(new Network.CycleWeapon());
            }

            while (LOCK_ON_KEY.consumeClick()) send(new Network.LockTarget());
        } else {
            drainClicks(); // keep queued presses from firing later
            exitHoldTicks = 0;
            // Tells the server to stop the laser when the player leaves the suit or opens a screen
            // while it was firing.
            if (laserWasOn) { send(new Network.MiningLaser(false)); laserWasOn = false; }
        }
    }

    /**
     * Called only while the player is piloting with no screen open; any tick without the hold, or
     * with thrusters on, restarts the count from zero.
     */
    private static void handleExitHold(Minecraft mc, MechaSuitEntity suit) {
        // count up while sneak is held in a piloted suit and not flying; fire ExitSuit at the threshold.
        boolean holding = mc.options.keyShift.isDown() && suit.getSuitState() == MechaSuitEntity.STATE_PILOTED && !suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS);
        if (holding) {
            exitHoldTicks++;
            // Equality makes the message fire only on the 20th held tick, and the reset means it
            // would take another 20 held ticks to reach the threshold again.
            if (exitHoldTicks == EXIT_HOLD_TIME) {
                send(new Network.ExitSuit());
                exitHoldTicks = 0; // avoid re-firing
            }
        } else {
            exitHoldTicks = 0;
        }
    }

    /**
     * Last laser state sent to the server, so on and off messages go out only on changes.
     */
    private static boolean laserWasOn = false;

    private static void handleLaserHold(Minecraft mc, MechaSuitEntity suit) {
        // the LASER weapon mode is the mining laser; it runs only while attack is held, so
        // only state changes are sent and the click is not consumed
        boolean wantLaser = suit.getWeaponMode() == MechaSuitEntity.MODE_LASER && mc.options.keyAttack.isDown() && !mc.player.isShiftKeyDown();
        if (wantLaser != laserWasOn) {
            send(new Network.MiningLaser(wantLaser));
            laserWasOn = wantLaser;
        }
    }

    /**
     * Two presses at most 7 game ticks apart count as a double tap: presses at ticks 100 and 105
     * qualify, but 100 and 108 do not.
     */
    private static final int DOUBLE_TAP_WINDOW = 7; // ~0.35s @ 20 tps
    /**
     * A value of -100 lies more than 7 ticks before any game time from zero upward, so the next
     * press can only start a new pair.
     */
    private static long lastJumpPress = -100;
    private static long lastFwdPress = -100, lastBackPress = -100, lastLeftPress = -100, lastRightPress = -100;
    private static boolean jumpWasDown = false, fwdWasDown = false, backWasDown = false, leftWasDown = false, rightWasDown = false;

    private static void handleDoubleTaps(Minecraft mc, MechaSuitEntity suit) {
        // Uses world game time, so the tap window is measured in game ticks rather than frames.
        long now = mc.level.getGameTime();
        Options opts = mc.options;

        // double-tap jump toggles thrusters; sneak+jump on the ground sends a rocket jump
        boolean jumpDown = opts.keyJump.isDown();
        // Acts only on the tick the key goes from up to down, so holding jump does not retrigger.
        if (jumpDown && !jumpWasDown) {
            // A rocket jump takes priority and leaves lastJumpPress unchanged, so it does not
            // count as the first tap of a pair.
            if (opts.keyShift.isDown() && suit.onGround()) {
                send(new Network.Mobility(SuitMobility.ROCKET_JUMP));
            } else if (now >= lastJumpPress && now - lastJumpPress <= DOUBLE_TAP_WINDOW) {
                send(new Network.ToggleThrusters()); // double-tap = thrusters toggle
                // Clearing the timestamp after a toggle means a third quick tap starts a new pair
                // instead of toggling again.
                lastJumpPress = -100;
            } else lastJumpPress = now;
        }
        // The stored state must update every tick, or the next press could not be told apart from
        // a held key.
        jumpWasDown = jumpDown;

        boolean fwd = opts.keyUp.isDown();
        if (fwd && !fwdWasDown) {
            // Double taps on forward, back, left and right send the four dashes.
            if (now >= lastFwdPress && now - lastFwdPress <= DOUBLE_TAP_WINDOW) { send(new Network.Mobility(SuitMobility.DASH_FORWARD)); lastFwdPress = -100; }
            else lastFwdPress = now;
        }
        fwdWasDown = fwd;

        // Back, left and right use the same edge detection and window as forward, each with its
        // own timestamp and held flag.
        boolean back = opts.keyDown.isDown();
        if (back && !backWasDown) {
            if (now >= lastBackPress && now - lastBackPress <= DOUBLE_TAP_WINDOW) { send(new Network.Mobility(SuitMobility.DASH_BACK)); lastBackPress = -100; }
            else lastBackPress = now;
        }
        backWasDown = back;

        boolean left = opts.keyLeft.isDown();
        if (left && !leftWasDown) {
            if (now >= lastLeftPress && now - lastLeftPress <= DOUBLE_TAP_WINDOW) { send(new Network.Mobility(SuitMobility.DASH_LEFT)); lastLeftPress = -100; }
            else lastLeftPress = now;
        }
        leftWasDown = left;

        boolean right = opts.keyRight.isDown();
        if (right && !rightWasDown) {
            if (now >= lastRightPress && now - lastRightPress <= DOUBLE_TAP_WINDOW) { send(new Network.Mobility(SuitMobility.DASH_RIGHT)); lastRightPress = -100; }
            else lastRightPress = now;
        }
        rightWasDown = right;
    }

    /**
     * Discards presses queued while not piloting or while a screen was open, so they do not fire
     * once piloting resumes.
     */
    private static void drainClicks() {
        while (FLIGHT_KEY.consumeClick()) {
        }
        while (SUPERSONIC_KEY.consumeClick()) {
        }
        while (EXIT_KEY.consumeClick()) {
        }
        while (CONSOLE_KEY.consumeClick()) {
        }
        while (WEAPON_MODE_KEY.consumeClick()) {
        }
        while (LOCK_ON_KEY.consumeClick()) {
        }
    }

    private static void send(Object message) {
        // Every client action goes to the server as a message rather than changing the suit
        // locally.
        Network.CHANNEL.send(message, PacketDistributor.SERVER.noArg());
    }

    /**
     * Supersonic state from the previous tick, keyed by entity id, used to detect when each suit
     * turns supersonic.
     */
    private static final HashMap<Integer, Boolean> wasSupersonic = new HashMap<>();
    /**
     * Set once the looping sounds have been started for the current flight, so a new pair is not
     * queued every tick; it clears when flight ends.
     */
    private static boolean windSoundActive = false;
    private static boolean boostWasOn = false;
    /**
     * Chest charge seen on the previous tick, used to detect the drop to zero.
     */
    private static int lastCharge = 0;

    private static void tickSuitVisuals(Minecraft mc) {
        // Cleared first each tick so pilots who have left or moved out of range drop out.
        pilotIds.clear();
        ClientLevel level = mc.level;
        Vec3 cam = mc.gameRenderer.getMainCamera().position();

        // looping wind + thruster sound for the local player's own suit
        MechaSuitEntity mySuit = pilotedSuit();
        boolean flyingNow = mySuit != null && mySuit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS);
        if (flyingNow && !windSoundActive) {
            mc.getSoundManager().play(new SuitWindSoundInstance(mySuit));
            mc.getSoundManager().play(new SuitThrusterSoundInstance(mySuit));
            windSoundActive = true;
        } else if (!flyingNow) windSoundActive = false;

        // chest charge dropping to 0 kicks the camera
        if (mySuit != null) {
            int charge = mySuit.getChestCharge();
            // Kicks only on the change from a positive charge to zero, not on every tick the
            // charge stays at zero.
            if (lastCharge > 0 && charge == 0) SuitCameraHandler.kick(1.8f);
            lastCharge = charge;
        }

        // boost engage chirp
        boolean boostNow = flyingNow && mySuit.hasFlag(MechaSuitEntity.FLAG_BOOST);
        if (boostNow && !boostWasOn) {
            level.playLocalSound(mySuit.getX(), mySuit.getY(), mySuit.getZ(),
                SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.PLAYERS, 0.9f, 0.75f, false);
        }
        boostWasOn = boostNow;

        // Scans a cube reaching 64 blocks from the camera along each axis, 128 blocks per side.
        for (MechaSuitEntity suit : level.getEntitiesOfClass(MechaSuitEntity.class, new AABB(cam.subtract(64, 64, 64), cam.add(64, 64, 64)))) {
            // record pilots of active suits
            Player pilot = suit.getPilot();
            // Placed suits are left out of pilotIds even when occupied.
            if (pilot != null && suit.getSuitState() != MechaSuitEntity.STATE_PLACED) pilotIds.add(pilot.getId());

            // Forgetting a non-flying suit's supersonic state means it gets a new shockwave the
            // next time it goes supersonic.
            if (!suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS)) {
                wasSupersonic.remove(suit.getId());
                continue;
            }
            boolean boost = suit.hasFlag(MechaSuitEntity.FLAG_BOOST);
            boolean supersonic = suit.hasFlag(MechaSuitEntity.FLAG_SUPERSONIC);
            RandomSource r = level.getRandom();
            Vec3 mv = suit.getDeltaMovement();
            double speed = mv.length();
            boolean was = wasSupersonic.getOrDefault(suit.getId(), false);
            // The ring spawns once, on the tick supersonic turns on.
            if (supersonic && !was) spawnShockwaveRing(level, suit, mv);
            wasSupersonic.put(suit.getId(), supersonic);
            // thruster flame at the feet, behind the suit's facing
            int flames = supersonic ? 8 : (boost ? 5 : 2);
            double yawRad = Math.toRadians(suit.getYRot());
            // Opposite of the facing direction, 0.35 blocks behind: yaw 0 gives (0, 0, -0.35).
            Vec3 back = new Vec3(Math.sin(yawRad) * 0.35, 0, -Math.cos(yawRad) * 0.35);
            for (int i = 0; i < flames; i++) {
                // Random jitter of up to 0.15 blocks either way on each horizontal axis.
                double ox = (r.nextDouble() - 0.5) * 0.3;
                double oz = (r.nextDouble() - 0.5) * 0.3;
                level.addParticle(ParticleTypes.FLAME, suit.getX() + back.x + ox, suit.getY() + 0.55, suit.getZ() + back.z + oz,
                    0, -0.18 - (boost ? 0.15 : 0), 0);
            }
            // Smoke appears on about one tick in three.
            if (r.nextInt(3) == 0)
                level.addParticle(ParticleTypes.SMOKE, suit.getX() + back.x, suit.getY() + 0.45, suit.getZ() + back.z, 0, -0.05, 0);
            // flight trail: a ribbon of dust in the suit's trail color, streaming behind
            if (speed > 0.5) {
                // Forces full alpha onto the trail colour for the dust particle.
                int rgb = 0xFF000000 | suit.getTrailColor();
                float size = supersonic ? 2.2f : 1.2f;
                // Segment count grows with speed: speed 0.6 gives 2, speed 2 gives 5, and from
                // about 6.7 upward it stays at 12.
                int segs = (int) Math.min(2 + speed * 1.5, 12);
                for (int i = 0; i < segs; i++) {
                    // Fractions from 0 up to (segs-1)/segs spread the dust back along the suit's
                    // movement over one tick.
                    double t = (double) i / segs;
                    level.addParticle(new DustParticleOptions(rgb, size),
                        suit.getX() - mv.x * t, suit.getY() + 1.0 - mv.y * t, suit.getZ() - mv.z * t, 0, 0, 0);
                }
                // Supersonic trails also get a glowing particle halfway back on about half of the
                // ticks.
                if (supersonic && r.nextInt(2) == 0)
                    level.addParticle(ParticleTypes.END_ROD, suit.getX() - mv.x * 0.5, suit.getY() + 1.0 - mv.y * 0.5, suit.getZ() - mv.z * 0.5, 0, 0, 0);
            }
        }

    }

    private static void spawnShockwaveRing(ClientLevel level, MechaSuitEntity suit, Vec3 mv) {
        // ring of cloud particles perpendicular to the flight direction
        Vec3 dir = mv.lengthSqr() > 0.01 ? mv.normalize() : new Vec3(0, 0, 1);
        // Picks a helper axis that is not nearly parallel to the direction, so the cross product
        // below does not collapse to zero length.
        Vec3 up = Math.abs(dir.y) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 side = dir.cross(up).normalize();
        // side and side2 are both perpendicular to the direction and to each other, so together
        // they span the ring's plane.
        Vec3 side2 = dir.cross(side).normalize();
        Vec3 center = suit.position().add(0, 1.0, 0);
        // With 28 particles the ring has one every 360/28, about 12.9 degrees.
        int count = 28;
        for (int i = 0; i < count; i++) {
            double a = Math.PI * 2 * i / count;
            Vec3 radial = side.scale(Math.cos(a)).add(side2.scale(Math.sin(a)));
            // Particles start 1.4 blocks out from a point one block above the feet and move
            // outward at 0.6 blocks per tick.
            Vec3 pos = center.add(radial.scale(1.4));
            level.addParticle(ParticleTypes.CLOUD, pos.x, pos.y, pos.z, radial.x * 0.6, radial.y * 0.6, radial.z * 0.6);
        }
    }
}
