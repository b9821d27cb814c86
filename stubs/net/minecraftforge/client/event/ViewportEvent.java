// Stand-in for Forge's ViewportEvent: only what Mecha Suits uses (see README).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ViewportEvent {
    private ViewportEvent() {}

    public static final class ComputeCameraAngles {
        public static final EventBus<ComputeCameraAngles> BUS = EventBus.create(ComputeCameraAngles.class);
        /**
         * Holds only pitch and roll; Forge's event also has yaw, camera and partial tick.
         */
        private float pitch, roll;

        public ComputeCameraAngles(float pitch, float roll) {
            this.pitch = pitch;
            this.roll = roll;
        }

        public float getPitch() { return pitch; }
        public void setPitch(float pitch) { this.pitch = pitch; }
        public float getRoll() { return roll; }
        public void setRoll(float roll) { this.roll = roll; }
    }

    public static final class ComputeFov {
        public static final EventBus<ComputeFov> BUS = EventBus.create(ComputeFov.class);
        private double fov;

        public ComputeFov(double fov) {
            this.fov = fov;
        }

        public double getFOV() { return fov; }
        public void setFOV(double fov) { this.fov = fov; }
    }
}
