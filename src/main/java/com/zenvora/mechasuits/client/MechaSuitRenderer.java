/*
 * Draws the mecha suit entity from a MechaSuitRenderState that extractRenderState fills each frame
 * with flags, colours, speeds, the hatch animation and a smoothed flight lean. getTextureLocation
 * and getModelTint then turn the finish index and suit colour into a texture and tint, and
 * setupRotations tilts the pose by that lean. The lean is kept on the entity (clientLean) so its
 * easing carries over between frames. When the local player pilots the suit in first person,
 * shouldRender skips it and extractRenderState also marks the state invisible.
 */
package com.zenvora.mechasuits.client;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class MechaSuitRenderer extends LivingEntityRenderer<MechaSuitEntity, MechaSuitRenderState, MechaSuitModel> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("mechasuits", "mecha_suit"), "main");

    /**
     * The finish value in the render state is an index into this array, so entry order decides
     * which finish number picks which texture.
     */
    private static final Identifier[] FINISH_TEXTURES = {texture("matte"), texture("metallic"), texture("chrome"),
            texture("carbon")};

    private static Identifier texture(String finish) {
        return Identifier.fromNamespaceAndPath("mechasuits",
                "textures/entity/mecha_suit/" + finish + ".png");
    }

    public MechaSuitRenderer(EntityRendererProvider.Context context) {
        super(context, new MechaSuitModel(context.bakeLayer(LAYER)), 0.55f);
    }

    @Override
    public Identifier getTextureLocation(MechaSuitRenderState state) {
        // Only the upper bound is clamped: finish values above 3 fall back to the last entry, so
        // finish 7 gives index 3 (carbon).
        return FINISH_TEXTURES[Math.min(state.finish, FINISH_TEXTURES.length - 1)];
    }

    @Override
    public boolean shouldRender(MechaSuitEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        Minecraft mc = Minecraft.getInstance();
        // If the suit has no pilot and there is no local player, both sides are null and compare
        // equal, so the null check keeps the suit from being hidden in that case.
        if (entity.getPilot() == mc.player && mc.player != null && mc.options.getCameraType().isFirstPerson()) {
            return false;
        }
        return super.shouldRender(entity, frustum, camX, camY, camZ);
    }

    @Override
    public MechaSuitRenderState createRenderState() {
        return new MechaSuitRenderState();
    }

    @Override
    public void extractRenderState(MechaSuitEntity entity,
                                   MechaSuitRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);

        // first person: render the hull invisible from the pilot's own view
        Minecraft mc = Minecraft.getInstance();
        // Uses the same test as shouldRender, so the hull is also flagged invisible in the state
        // built for this frame.
        if (entity.getPilot() == mc.player && mc.player != null && mc.options.getCameraType().isFirstPerson()) {
            state.isInvisible = true;
            state.isInvisibleToPlayer = false;
        }
        state.suitState = entity.getSuitState();
        state.flying = entity.hasFlag(MechaSuitEntity.FLAG_THRUSTERS);
        state.boosting = entity.hasFlag(MechaSuitEntity.FLAG_BOOST);
        state.hovering = entity.hasFlag(MechaSuitEntity.FLAG_HOVER);
        state.hasPilot = entity.getPilot() != null;
        state.speed = (float) entity.getDeltaMovement().horizontalDistance();
        double yr = Math.toRadians(entity.getYRot());
        // Horizontal unit vector the suit faces: yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0,
        // 0).
        Vec3 forward = new Vec3(-Math.sin(yr), 0, Math.cos(yr));
        // Dot product of the horizontal velocity with the facing vector is positive when moving
        // ahead and negative when moving backward.
        state.forwardSpeed = (float) entity.getDeltaMovement().multiply(1, 0, 1).dot(forward);

        // flight lean: when flying, tip the whole suit toward the direction of travel,
        // deeper at higher speed. moving backward it leans back (capped at 50 degrees).
        // smoothed on the entity so it eases in/out instead of snapping.
        float targetLean = 0;
        Vec3 vel = entity.getDeltaMovement();
        float speed = (float) vel.length();
        if (state.flying && speed > 0.06f) {
            // Angle of travel measured from straight up: rising vertically gives 0, level flight
            // 90 and diving straight down 180, so a level suit at speed 0.2 gives strength 0.5 and
            // a target lean of 45.
            float velPitch = (float) Math.toDegrees(Math.atan2(vel.horizontalDistance(), vel.y));
            // Strength grows linearly with speed and reaches full at 0.4 blocks per tick.
            float strength = Mth.clamp(speed * 2.5f, 0, 1);
            if (state.forwardSpeed < -0.05f) {
                targetLean = -Math.min(velPitch, 50f) * strength; // tilted back for reverse flight
            } else {
                targetLean = velPitch * strength;
            }
        }
        // Eases 12% of the way toward the target on each call, so going from 0 to a target of 90
        // gives 10.8, then about 20.3.
        entity.clientLean = Mth.lerp(0.12f, entity.clientLean, targetLean);
        state.smoothLean = entity.clientLean;

        state.suitColor = entity.getSuitColor();
        state.finish = entity.getFinish();
        state.helmetStyle = entity.getHelmetStyle();
        state.punchSwing = entity.attackAnim;
        state.weaponMode = entity.getWeaponMode();

        // hatch open progress 0 (shut) -> 1 (fully open) -> 0 while entering and exiting
        float hatch = 0;
        if (state.suitState == MechaSuitEntity.STATE_ENTERING || state.suitState == MechaSuitEntity.STATE_EXITING) {
            // Entering runs its hatch cycle over 24 ticks and exiting over 18. Partial ticks keep
            // the motion smooth between ticks.
            int dur = state.suitState == MechaSuitEntity.STATE_ENTERING ? MechaSuitEntity.ENTER_TICKS : MechaSuitEntity.EXIT_TICKS;
            // For entering, tick 6 gives progress 0.25 and a hatch of about 0.71, and tick 12
            // gives progress 0.5 and a fully open hatch.
            float progress = Mth.clamp((entity.clientAnimTicks + partialTicks) / dur, 0, 1);
            hatch = Mth.sin(progress * (float) Math.PI); // opens, then closes again
        }
        state.hatchOpen = hatch;
    }

    @Override
    protected int getModelTint(MechaSuitRenderState state) {
        // Forces full alpha so any alpha bits in the stored suit colour cannot make the model
        // translucent.
        return ARGB.opaque(state.suitColor);
    }

    @Override
    protected void setupRotations(MechaSuitRenderState state, PoseStack poseStack, float bodyRot, float entityScale) {
        super.setupRotations(state, poseStack, bodyRot, entityScale);

        // apply the flight lean, rotating about the suit's own center (~1.1 blocks up) rather than the ground
        if (Math.abs(state.smoothLean) > 0.5f) {
            poseStack.translate(0, 1.1f, 0);
            poseStack.mulPose(Axis.XP
                .rotationDegrees(-state.smoothLean));
            poseStack.translate(0, -1.1f, 0);
        }
    }
}
