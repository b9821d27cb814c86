// Stand-in for Minecraft's Camera: only what Mecha Suits uses (see README).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** At the local player's eyes; the angles and field of view are those of the last frame. */
public class Camera {
    private final Minecraft minecraft;
    float xRot, roll, fov;

    Camera(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Always the eyes, even in third person, unlike Minecraft.
     */
    public Vec3 position() {
        return minecraft.player != null ? minecraft.player.getEyePosition() : Vec3.ZERO;
    }

    public float getXRot() { return xRot; }
    public float getRoll() { return roll; }
    public float getFov() { return fov; }
}
