package com.zenvora.mechasuits.entity;

import com.zenvora.mechasuits.upgrade.UpgradeType;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Arcade flight physics for the suit.
 *
 * Thrust follows the pilot's look direction, drag slows the suit as it speeds up,
 * and without any thrust input the suit is damped towards a standstill (hover).
 */
public final class FlightController {
    private FlightController() {}

    /** Fraction of forward thrust applied vertically via JUMP / SHIFT. */
    private static final double VERTICAL_THRUST_RATIO = 0.85;
    /** Baseline drag. */
    private static final double DRAG = 0.055;
    /** Quadratic component of drag: gets stronger as the suit gets faster. */
    private static final double QUAD_DRAG = 0.045;
    /** Damping used while there is no thrust input (keeps the suit from drifting). */
    private static final double HOVER_DAMPING = 0.72;

    /** Thrust and top-speed multipliers while boosting. */
    private static final double BOOST_MULT = 2.5;
    private static final double BOOST_SPEED_MULT = 1.7;

    /** Called each tick while being flown. */
    public static void tickRidden(MechaSuitEntity suit, Player pilot, Vec3 input) {
        Input ctl = suit.pilotInput(pilot);
        boolean serverSide = !suit.level().isClientSide();
        boolean airborne = suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS);
        // Leaving flight clears the flying, boosting and supersonic flags together, so that no
        // boost state outlives flight.
        if (airborne && !suit.canFly()) {
            if (serverSide) {
                suit.setFlag(MechaSuitEntity.FLAG_THRUSTERS, false);
                suit.setFlag(MechaSuitEntity.FLAG_BOOST, false);
                suit.setFlag(MechaSuitEntity.FLAG_SUPERSONIC, false);
                suit.supersonicLatch = false;
            }
            airborne = false;
        }

        // Count ticks spent flying and ticks spent resting on the ground while flying.
        if (serverSide) {
            suit.flightTicks = airborne ? suit.flightTicks + 1 : 0;
            // Holding jump on the ground never counts as grounded, so the pilot can take off
            // without being auto-disengaged.
            boolean grounded = airborne && suit.onGround() && !ctl.jump();
            suit.groundedTicks = grounded ? suit.groundedTicks + 1 : 0;
            // Auto-disengage if we've been "flying" but actually grounded for a moment.
            if (airborne && suit.flightTicks > 30 && suit.groundedTicks >= 6) {
                suit.setFlag(MechaSuitEntity.FLAG_THRUSTERS, false);
                suit.setFlag(MechaSuitEntity.FLAG_BOOST, false);
                suit.setFlag(MechaSuitEntity.FLAG_SUPERSONIC, false);
                suit.supersonicLatch = false;
                airborne = false;
                suit.playSuitSound(SoundEvents.IRON_GOLEM_STEP, 0.9f, 0.7f);
                suit.playSuitSound(SoundEvents.FIRE_EXTINGUISH, 0.6f, 1.4f);
            }
        }
        if (!airborne) {
            // Grounded: keep body vertical, face where the pilot is looking.
            suit.setYRot(pilot.getYRot());
            suit.yBodyRot = pilot.getYRot();
            suit.yHeadRot = pilot.getYRot();
            suit.setXRot(pilot.getXRot() * 0.25f);
            suit.supersonicBlend = Mth.approach(suit.supersonicBlend, 0f, 0.03f);
        }
        boolean boosting = airborne && ctl.sprint() && input.z > 0.01;
        if (serverSide && boosting != suit.hasFlag(MechaSuitEntity.FLAG_BOOST)) {
            suit.setFlag(MechaSuitEntity.FLAG_BOOST, boosting);
        }
        if (serverSide && airborne) {
            suit.boostTicks = boosting ? suit.boostTicks + 1 : 0;
            // Once the latch is set, supersonic stays on after boosting stops. Otherwise it needs
            // more than 50 ticks of continuous boost.
            boolean desiredSupersonic = suit.supersonicLatch
                    || (boosting && suit.boostTicks > 50);
            if (desiredSupersonic != suit.hasFlag(MechaSuitEntity.FLAG_SUPERSONIC)) {
                suit.setFlag(MechaSuitEntity.FLAG_SUPERSONIC, desiredSupersonic);
                if (desiredSupersonic) {
                    suit.playSuitSound(SoundEvents.WARDEN_SONIC_BOOM, 1.5f, 1.2f);
                    if (suit.level() instanceof ServerLevel sl) {
                        sl.sendParticles(ParticleTypes.SONIC_BOOM,
                                suit.getX(), suit.getY() + 1.0, suit.getZ(),
                                3, 0.5, 0.5, 0.5, 0.0);
                    }
                }
            }
            // Energy per tick: 3 to hover or cruise, 12 while boosting, 22 while boosting
            // supersonic.
            int drain = 3 + (boosting ? 9 : 0) + (desiredSupersonic ? 10 : 0);
            // Running out of energy drops flight on this tick, but the latch stays set.
            if (!suit.drainEnergy(drain)) {
                suit.setFlag(MechaSuitEntity.FLAG_THRUSTERS, false);
                suit.setFlag(MechaSuitEntity.FLAG_BOOST, false);
                suit.setFlag(MechaSuitEntity.FLAG_SUPERSONIC, false);
            }
            if (boosting) {
                // Supersonic boosting adds far less heat than plain boosting.
                suit.addHeat(desiredSupersonic ? 0.08f : 0.55f);
            }
            // Hover needs near-zero movement input and neither jump nor shift held.
            boolean hovering = input.lengthSqr() < 1.0e-4 && !ctl.jump() && !ctl.shift();
            if (hovering != suit.hasFlag(MechaSuitEntity.FLAG_HOVER)) {
                suit.setFlag(MechaSuitEntity.FLAG_HOVER, hovering);
            }
        }
    }

    /** Applies one tick of arcade physics while flying under player control. */
    public static void travelFlying(MechaSuitEntity suit, Player pilot, Vec3 input) {
        Input ctl = suit.pilotInput(pilot);
        int thrusterTier = suit.getUpgradeTier(UpgradeType.THRUSTERS);
        boolean boosting = suit.hasFlag(MechaSuitEntity.FLAG_BOOST);
        boolean supersonic = suit.hasFlag(MechaSuitEntity.FLAG_SUPERSONIC);
        suit.supersonicBlend = Mth.approach(suit.supersonicBlend,
                supersonic ? 1f : 0f, 0.03f);
        // The blend ramps 0.03 per tick, so supersonic reaches full strength about 33 ticks after
        // the flag changes.
        float blend = suit.supersonicBlend;

        // --- Turn the body toward the look direction ----------------------------------
        Vec3 vel = suit.getDeltaMovement();
        double speed = vel.length();
        // Align body yaw toward look direction, but slower at high speed (inertia).
        float targetYaw = pilot.getYRot();
        // Turn rate falls from 14 degrees per tick at rest to 3.2 at speed 3 and above; at speed
        // 1.5 it is about 8.6.
        float turnRate = (float) Mth.lerp(Math.min(1.0, speed / 3.0), 14.0, 3.2);
        float newYaw = Mth.approachDegrees(suit.getYRot(), targetYaw, turnRate);
        suit.setYRot(newYaw);
        suit.yBodyRot = newYaw;
        suit.yHeadRot = pilot.getYRot();
        // Pitch the body with half of the pilot's look pitch.
        suit.setXRot(pilot.getXRot() * 0.5f);

        // --- Build the thrust vector --------------------------------------------------
        double tierMult = suit.getTier().speedMult;
        // Tier 0 uses the tier 1 thrust, so unupgraded thrusters can still fly. Full supersonic
        // blend multiplies thrust by 4.
        double thrust = UpgradeType.THRUST[Math.max(thrusterTier, 1)] * tierMult
                * (boosting ? BOOST_MULT : 1.0)
                * (1.0 + 3.0 * blend);

        double yawRad = Math.toRadians(newYaw);
        // Level flight keeps thrust horizontal; the pilot's pitch only steers while boosting or
        // when looking more than 25 degrees up or down.
        Vec3 forward = (boosting || Math.abs(pilot.getXRot()) > 25f)
                ? Vec3.directionFromRotation(pilot.getXRot(), newYaw)
                : new Vec3(-Math.sin(yawRad), 0, Math.cos(yawRad)); // forward is relative to body yaw
        Vec3 strafe = new Vec3(-forward.z, 0, forward.x).normalize();

        Vec3 thrustVec = Vec3.ZERO;
        if (Math.abs(input.z) > 0.01) {
            thrustVec = thrustVec.add(forward.scale(thrust * Math.signum(input.z)));
        }
        if (Math.abs(input.x) > 0.01) {
            // The strafe axis is perpendicular to forward, and side thrust is 70% of forward
            // thrust.
            thrustVec = thrustVec.add(strafe.scale(-thrust * 0.7 * Math.signum(input.x)));
        }
        if (ctl.jump()) {
            thrustVec = thrustVec.add(0, thrust * VERTICAL_THRUST_RATIO, 0);
        }
        if (ctl.shift()) {
            thrustVec = thrustVec.add(0, -thrust * VERTICAL_THRUST_RATIO, 0);
        }

        Vec3 v = vel.add(thrustVec);

        // --- Drag / damping -----------------------------------------------------------
        boolean noInput = thrustVec.lengthSqr() < 1e-7;
        if (noInput) {
            v = v.scale(HOVER_DAMPING);
            // Snapping tiny speeds to zero stops the suit from creeping forever: 0.72 per tick
            // never reaches zero on its own.
            if (v.lengthSqr() < 1e-4) v = Vec3.ZERO;
        } else {
            double quadratic = QUAD_DRAG * v.length();
            // Total drag grows with speed; at speed 2 the factor is 1 - (0.055 + 0.09) = 0.855. It
            // is clamped at 0 so very high speeds cannot reverse the velocity.
            double dragFactor = Math.max(0.0, 1.0 - (DRAG + quadratic));
            v = v.scale(dragFactor);
        }

        // --- Cap the top speed (boost and supersonic lift the cap) ---------------------
        double maxSpeed = UpgradeType.MAX_SPEED[Math.max(thrusterTier, 1)] * tierMult
                * (boosting ? BOOST_SPEED_MULT : 1.0)
                * (1.0 + 2.2 * blend);
        // Speeds above the cap are rescaled to it and keep their direction; speeds below are
        // untouched.
        if (v.length() > maxSpeed) v = v.normalize().scale(maxSpeed);

        // Apply a pending impulse; the brake impulse slows the suit instead.
        Vec3 impulse = suit.consumeImpulse();
        if (impulse != null) {
            // Compared by reference, so only the shared BRAKE_IMPULSE instance brakes; an equal
            // vector built elsewhere would be added as a push instead.
            if (impulse == MechaSuitEntity.BRAKE_IMPULSE) {
                v = v.scale(0.15);
            } else {
                v = v.add(impulse);
            }
        }

        suit.setDeltaMovement(v);
        double flightSpeed = v.length();
        suit.move(MoverType.SELF, v);
        // Neither the suit nor the pilot takes fall damage while flying.
        suit.resetFallDistance();
        pilot.resetFallDistance();
        suit.calculateEntityAnimation(false);

        // --- Wall impact visual feedback ---------------------------------------------
        if (suit.level().isClientSide() && suit.horizontalCollision && flightSpeed > 1.2) {
            Level level = suit.level();
            RandomSource rnd = level.getRandom();
            for (int i = 0; i < 20; i++) {
                level.addParticle(ParticleTypes.CRIT,
                        suit.getX(), suit.getY() + 1.0, suit.getZ(),
                        (rnd.nextDouble() - 0.5) * 0.8,
                        (rnd.nextDouble()) * 0.5,
                        (rnd.nextDouble() - 0.5) * 0.8);
            }
            level.playLocalSound(suit.getX(), suit.getY(), suit.getZ(),
                    SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.8f, 0.6f, false);
        }
    }
}
