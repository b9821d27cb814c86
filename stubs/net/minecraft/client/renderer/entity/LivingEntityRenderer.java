// Stand-in for Minecraft's LivingEntityRenderer: only what Mecha Suits uses (see README).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/** Poses its model for the state, turns and scales it, and draws it with its texture and tint. */
public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> {
    protected final M model;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public M getModel() {
        return model;
    }

    public abstract Identifier getTextureLocation(S state);

    protected int getModelTint(S state) {
        return -1;
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Rotations and walk values are read as they are now, not interpolated by partialTick as
        // the game does.
        state.bodyRot = entity.yBodyRot;
        state.yRot = Mth.wrapDegrees(entity.yHeadRot - entity.yBodyRot);
        state.xRot = entity.getXRot();
        state.walkAnimationPos = entity.walkAnimationPos;
        state.walkAnimationSpeed = entity.walkAnimationSpeed;
    }

    protected void setupRotations(S state, PoseStack poseStack, float bodyRot, float entityScale) {
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
    }

    @Override
    public Drawn draw(S state, PoseStack pose) {
        // This only scales and turns, while the game then also flips and shifts the pose before
        // drawing.
        pose.scale(state.scale, state.scale, state.scale);
        setupRotations(state, pose, state.bodyRot, state.scale);
        model.setupAnim(state);
        return state.isInvisible ? new Drawn(state, null, -1, pose)
                : new Drawn(state, getTextureLocation(state), getModelTint(state), pose);
    }
}
