package com.zenvora.mechasuits.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.Vec3;

/**
 * Rideable-suit movement actions — dash, brake and rocket jump. Everything here
 * runs server-side: energy is checked and drained authoritatively, and the
 * resulting velocity either goes through the impulse queue (suits flying on thrusters)
 * or direct motion + {@code needsSync} (regular rideable suits).
 */
public final class SuitMobility {

    private SuitMobility() {}

    public static final byte DASH_FORWARD = 0;
    public static final byte DASH_BACK = 1;
    public static final byte DASH_LEFT = 2;
    public static final byte DASH_RIGHT = 3;
    public static final byte DASH_UP = 4;
    public static final byte BRAKE = 5;
    public static final byte ROCKET_JUMP = 6;

    /** Energy cost of one dash. */
    private static final int DASH_COST = 150;
    /** Cooldown between dashes, ticks (1 s). */
    private static final int DASH_CD = 20;
    /** Impulse magnitude of a dash. */
    private static final double DASH_STRENGTH = 1.15;
    /** Energy cost of a rocket jump. */
    private static final int ROCKET_JUMP_COST = 300;

    /** Dispatches a pilot action (server side). */
    public static void handle(MechaSuitEntity suit, ServerPlayer pilot, byte action) {
        switch (action) {
            // Every dash direction shares one cooldown and one energy cost.
            case DASH_FORWARD, DASH_BACK, DASH_LEFT, DASH_RIGHT, DASH_UP -> dash(suit, pilot, action);
            case BRAKE -> brake(suit);
            case ROCKET_JUMP -> rocketJump(suit, pilot);
            default -> {}
        }
    }

    private static void dash(MechaSuitEntity suit, ServerPlayer pilot, byte dir) {
        // A dash on cooldown is dropped silently, without message or energy cost.
        if (suit.dashCooldown > 0) return;
        if (!suit.drainEnergy(DASH_COST)) {
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.no_energy"));
            return;
        }
        // Cooldown is set only after a successful draw, so a failed attempt can be retried at
        // once.
        suit.dashCooldown = DASH_CD;
        double rad = Math.toRadians(suit.getYRot());
        // Unit forward from yaw: yaw 0 gives (0,0,1), yaw 90 gives (-1,0,0).
        Vec3 forward = new Vec3(-Math.sin(rad), 0, Math.cos(rad));
        // The right-hand perpendicular of forward; DASH_RIGHT uses it as is, DASH_LEFT negates it.
        Vec3 right = new Vec3(-forward.z, 0, forward.x);
        Vec3 impulse = switch (dir) {
            case DASH_FORWARD -> forward.scale(DASH_STRENGTH);
            case DASH_BACK -> forward.scale(-DASH_STRENGTH);
            case DASH_LEFT -> right.scale(-DASH_STRENGTH);
            case DASH_RIGHT -> right.scale(DASH_STRENGTH);
            // Any byte outside the four horizontal dashes reaches here only as DASH_UP, because
            // handle filters the rest.
            default -> new Vec3(0, 0.9, 0); // DASH_UP — short vertical boost
        };
        if (suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS)) {
            suit.queueImpulse(impulse);
        } else {
            // Regular suits: plain velocity kick, synced to every client.
            suit.setDeltaMovement(suit.getDeltaMovement().add(impulse.scale(0.8)).add(0, 0.15, 0));
            suit.needsSync = true;
        }
        dashFx(suit);
    }

    private static void brake(MechaSuitEntity suit) {
        // Brake has no cost or cooldown.
        if (suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS)) {
            suit.queueImpulse(MechaSuitEntity.BRAKE_IMPULSE);
        } else {
            suit.setDeltaMovement(suit.getDeltaMovement().scale(0.2));
        }
        suit.playSuitSound(SoundEvents.FIRE_EXTINGUISH, 0.6f, 1.4f);
    }

    private static void rocketJump(MechaSuitEntity suit, ServerPlayer pilot) {
        // Shares the dash cooldown, so a rocket jump and a dash cannot follow each other within 20
        // ticks.
        if (!suit.onGround() || suit.dashCooldown > 0) return;
        if (!suit.drainEnergy(ROCKET_JUMP_COST)) {
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.no_energy"));
            return;
        }
        suit.dashCooldown = DASH_CD;
        Vec3 look = pilot.getLookAngle();
        // Always a direct velocity change, even for flying suits that route dashes through the
        // impulse queue.
        suit.setDeltaMovement(suit.getDeltaMovement().add(look.x * 0.5, 1.15, look.z * 0.5));
        suit.needsSync = true;
        dashFx(suit);
        suit.playSuitSound(SoundEvents.BLAZE_SHOOT, 1.0f, 0.6f);
    }

    private static void dashFx(MechaSuitEntity suit) {
        if (suit.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.CLOUD,
                    suit.getX(), suit.getY() + 0.5, suit.getZ(), 12, 0.3, 0.4, 0.3, 0.05);
        }
        suit.playSuitSound(SoundEvents.BLAZE_SHOOT, 0.6f, 1.5f);
    }
}
