// Stand-in for Minecraft's LivingEntityRenderState: only what Mecha Suits uses (see README).
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot, yRot, xRot;
    public float walkAnimationPos, walkAnimationSpeed;
    public float scale = 1.0F;
    public boolean isInvisibleToPlayer;
}
