// Stand-in for Mojang's PoseStack: only what Mecha Suits uses (see README).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** One pose, kept as a JOML matrix. */
public class PoseStack {
    /**
     * One pose only; Minecraft's PoseStack keeps a stack.
     */
    private final Pose pose = new Pose(new Matrix4f());

    public void translate(float x, float y, float z) {
        pose.pose().translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        pose.pose().scale(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        pose.pose().rotate(rotation);
    }

    public Pose last() {
        return pose;
    }

    public record Pose(Matrix4f pose) {}
}
