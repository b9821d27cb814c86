package com.zenvora.mechasuits.client;

import com.zenvora.mechasuits.entity.MechaSuitEntity;

import java.util.Random;

import net.minecraft.util.Mth;
import net.minecraftforge.client.event.ViewportEvent;

/**
 * Camera feel for piloting a suit:
 *  - a smoothed bank roll while flying, driven by how fast the suit turns,
 *  - a mild widening of the field of view scaled to speed,
 *  - and transient camera jolts queued through {@link #kick}.
 */
public final class SuitCameraHandler {

    /**
     * Yaw seen on the previous camera frame; the per-frame difference drives bank roll, so it is
     * only updated while a suit is piloted.
     */
    private static float prevSuitYaw = 0f;
    private static float bankRoll = 0f;
    private static float boostFov = 0f;

    private SuitCameraHandler() {
    }

    public static void register() {
        ViewportEvent.ComputeCameraAngles.BUS.addListener(SuitCameraHandler::onCameraAngles);
        ViewportEvent.ComputeFov.BUS.addListener(SuitCameraHandler::onComputeFov);
    }

    private static final Random SHAKE_RANDOM = new Random();
    private static float impulseShake = 0f;

    /** Queue a transient camera jolt. */
    public static void kick(float strength) {
        // Jolts stack but total strength is capped at 2.5, so rapid kicks cannot build an
        // unbounded shake.
        impulseShake = Math.min(2.5f, impulseShake + strength);
    }

    private static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        MechaSuitEntity suit = MechaSuitsClient.pilotedSuit();
        if (suit == null) {
            // With no suit, the roll eases back to level instead of snapping, and the shake state
            // is left untouched.
            bankRoll = Mth.lerp(0.2f, bankRoll, 0f);
            return;
        }
        float suitYaw = suit.getYRot();
        // Wrapping keeps the delta in -180..180, so crossing the 179/-179 boundary reads as a 2
        // degree turn rather than 358.
        float yawDelta = Mth.wrapDegrees(suitYaw - prevSuitYaw);
        prevSuitYaw = suitYaw;

        double speed = suit.getDeltaMovement().horizontalDistance();
        boolean flying = suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS);
        // Turning left banks right; e.g. a 2 degree turn at speed 1.0 gives -12 degrees of roll,
        // capped at 22 either way.
        float targetRoll = flying ? Mth.clamp((float) (-yawDelta * speed * 6.0), -22f, 22f) : 0f;
        bankRoll = Mth.lerp(0.15f, bankRoll, targetRoll);
        // Below 0.05 degrees the roll is too small to matter and the event is left as it was.
        if (Math.abs(bankRoll) > 0.05f) {
            event.setRoll(event.getRoll() + bankRoll);
        }

        // Jolt — random roll/pitch jitter that bleeds off quickly.
        if (impulseShake > 0.01f) {
            event.setRoll(event.getRoll() + (SHAKE_RANDOM.nextFloat() - 0.5f) * 2.4f * impulseShake);
            event.setPitch(event.getPitch() + (SHAKE_RANDOM.nextFloat() - 0.5f) * 1.4f * impulseShake);
            // Decays by 18% per frame, so a full 2.5 kick falls below the 0.01 cutoff after
            // roughly 28 frames.
            impulseShake *= 0.82f;
        }

        // Supersonic transition: a shudder peaking halfway through the blend, plus a steady
        // residual one while fully supersonic.
        float blend = suit.supersonicBlend;
        if (blend > 0.01f) {
            // Sine of blend times pi is 0 at both ends and 1 at blend 0.5, so the shudder peaks
            // mid-transition.
            float transition = Mth.sin(blend * (float) Math.PI);
            float magnitude = transition * 0.55f + (blend >= 0.99f ? 0.12f : 0f);
            if (magnitude > 0.01f) {
                event.setRoll(event.getRoll() + (SHAKE_RANDOM.nextFloat() - 0.5f) * 2.0f * magnitude);
                event.setPitch(event.getPitch() + (SHAKE_RANDOM.nextFloat() - 0.5f) * 1f * magnitude);
            }
        }
    }

    private static void onComputeFov(ViewportEvent.ComputeFov event) {
        MechaSuitEntity suit = MechaSuitsClient.pilotedSuit();
        float target = 0f;
        if (suit != null && suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS)) {
            float speed = (float) suit.getDeltaMovement().length();
            // Speed adds at most 0.22 and full supersonic blend 0.18, so the FOV widens by at most
            // 40%.
            target = Mth.clamp(speed * 0.09f, 0f, 0.22f) + suit.supersonicBlend * 0.18f;
        }
        // The boost eases toward its target at 8% per frame, so landing or leaving the suit
        // narrows the view smoothly.
        boostFov = Mth.lerp(0.08f, boostFov, target);
        if (boostFov > 0.005f) {
            event.setFOV(event.getFOV() * (1f + boostFov));
        }
    }
}
