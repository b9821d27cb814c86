/*
 * Builds the suit mesh and poses it from a MechaSuitRenderState each frame. createBodyLayer
 * defines a tree of named parts on a 128x128 texture, and the constructor fetches the same names,
 * so a rename must change both. setupAnim first shows or hides the crest, fins and blade, aims the
 * head, and opens the chest hatches. An open hatch then forces a fixed crouch and returns.
 * Otherwise a flight or walk pose is set, and the sword, punch and empty-suit rules override it in
 * that order.
 */
package com.zenvora.mechasuits.client;

import com.zenvora.mechasuits.entity.MechaSuitEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class MechaSuitModel extends EntityModel<MechaSuitRenderState> {

    private final ModelPart head;
    private final ModelPart crest;
    private final ModelPart fins;
    private final ModelPart body;
    private final ModelPart hatchLeft;
    private final ModelPart hatchRight;
    private final ModelPart rightArm;
    private final ModelPart blade;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    /**
     * Crest and fins are children of head, the hatches of body and the blade of right_arm, so each
     * follows its parent's rotation. A name missing from the layer makes getChild fail at
     * construction.
     */
    public MechaSuitModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.crest = head.getChild("crest");
        this.fins = head.getChild("fins");
        this.body = root.getChild("body");
        this.hatchLeft = body.getChild("hatch_left");
        this.hatchRight = body.getChild("hatch_right");
        this.rightArm = root.getChild("right_arm");
        this.blade = rightArm.getChild("blade");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Head (sensor visor) with optional crest and fins.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-4.5F, -9.0F, -4.5F, 9.0F, 9.0F, 9.0F)
                .texOffs(36, 12)
                .addBox(-4.0F, -7.5F, -5.0F, 8.0F, 2.0F, 1.0F)
                .texOffs(36, 4)
                .addBox(-3.0F, -2.5F, -5.0F, 6.0F, 2.0F, 1.0F)
                .texOffs(60, 8)
                .addBox(3.6F, -13.5F, 3.0F, 1.0F, 5.0F, 1.0F),
                PartPose.offset(0.0F, -1.0F, 0.0F));

        // Crest and fins sit at the head's pivot with no pose of their own; setupAnim shows at
        // most one of them.
        head.addOrReplaceChild("crest", CubeListBuilder.create()
                .texOffs(36, 0)
                .addBox(-1.0F, -12.0F, -4.0F, 2.0F, 3.0F, 8.0F),
                PartPose.ZERO);
        head.addOrReplaceChild("fins", CubeListBuilder.create()
                .texOffs(56, 0)
                .addBox(-6.5F, -8.0F, -1.0F, 2.0F, 4.0F, 1.0F)
                .texOffs(62, 0)
                .addBox(4.5F, -8.0F, -1.0F, 2.0F, 4.0F, 1.0F),
                PartPose.ZERO);

        // Torso, reactor core, backpack, and twin thrusters.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 18)
                .addBox(-5.0F, 0.0F, -3.0F, 10.0F, 12.0F, 6.0F)
                .texOffs(36, 30)
                .addBox(-3.5F, -0.5F, -3.5F, 7.0F, 1.0F, 7.0F)
                .texOffs(96, 0)
                .addBox(-1.5F, 2.5F, -3.6F, 3.0F, 3.0F, 1.0F)
                .texOffs(96, 8)
                .addBox(-3.0F, 9.0F, -3.5F, 6.0F, 2.0F, 1.0F)
                .texOffs(96, 16)
                .addBox(-4.5F, 12.0F, -2.5F, 9.0F, 2.0F, 5.0F)
                .texOffs(0, 62)
                .addBox(-4.0F, 0.5F, 3.0F, 8.0F, 10.0F, 4.0F)
                .texOffs(96, 24)
                .addBox(-5.0F, 1.5F, 3.5F, 1.0F, 6.0F, 3.0F)
                .texOffs(104, 24)
                .addBox(4.0F, 1.5F, 3.5F, 1.0F, 6.0F, 3.0F)
                .texOffs(80, 62)
                .addBox(-3.5F, 10.5F, 3.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(80, 68)
                .addBox(0.5F, 10.5F, 3.5F, 3.0F, 3.0F, 3.0F),
                PartPose.offset(0.0F, -1.0F, 0.0F));

        // Each hatch pivots on the outer front edge of the torso (x -5 or 5, z -3) and its box
        // extends inward, so a yRot swings it open like a door.
        body.addOrReplaceChild("hatch_left", CubeListBuilder.create()
                .texOffs(32, 18)
                .addBox(0.0F, 0.0F, -1.0F, 5.0F, 9.0F, 1.0F),
                PartPose.offset(-5.0F, 1.0F, -3.0F));
        body.addOrReplaceChild("hatch_right", CubeListBuilder.create()
                .texOffs(46, 18)
                .addBox(-5.0F, 0.0F, -1.0F, 5.0F, 9.0F, 1.0F),
                PartPose.offset(5.0F, 1.0F, -3.0F));

        // Powered arms with pauldrons. The right arm carries the optional blade.
        PartDefinition rightArm = root.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(0, 40)
                .addBox(-5.0F, -1.5F, -2.5F, 5.0F, 13.0F, 5.0F)
                .texOffs(32, 62)
                .addBox(-6.0F, -3.0F, -3.0F, 7.0F, 4.0F, 6.0F)
                .texOffs(96, 32)
                .addBox(-5.5F, 5.5F, -3.0F, 6.0F, 4.0F, 6.0F)
                .texOffs(96, 42)
                .addBox(-5.5F, 9.5F, -3.0F, 1.0F, 2.0F, 6.0F),
                PartPose.offset(-5.0F, 1.0F, 0.0F));
        // The blade spans y 10 to 26 below the shoulder pivot, with a tip reaching 29, well past
        // the arm's own 13-tall box.
        rightArm.addOrReplaceChild("blade", CubeListBuilder.create()
                .texOffs(110, 98)
                .addBox(-3.0F, 10.0F, -1.0F, 2.0F, 16.0F, 2.0F)
                .texOffs(118, 98)
                .addBox(-2.75F, 26.0F, -0.75F, 1.5F, 3.0F, 1.5F),
                PartPose.ZERO);

        root.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(20, 40)
                .addBox(0.0F, -1.5F, -2.5F, 5.0F, 13.0F, 5.0F)
                .texOffs(58, 62)
                .addBox(-1.0F, -3.0F, -3.0F, 7.0F, 4.0F, 6.0F)
                .texOffs(96, 32)
                .addBox(-0.5F, 5.5F, -3.0F, 6.0F, 4.0F, 6.0F)
                .texOffs(96, 42)
                .addBox(4.5F, 9.5F, -3.0F, 1.0F, 2.0F, 6.0F),
                PartPose.offset(5.0F, 1.0F, 0.0F));

        // Legs with knee plates and boot toes.
        root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(40, 40)
                .addBox(-2.5F, 0.0F, -2.5F, 5.0F, 13.0F, 5.0F)
                .texOffs(96, 50)
                .addBox(-2.0F, 4.5F, -3.5F, 4.0F, 3.0F, 1.0F)
                .texOffs(96, 54)
                .addBox(-2.5F, 11.0F, -4.0F, 5.0F, 2.0F, 2.0F),
                PartPose.offset(-2.5F, 11.0F, 0.0F));

        root.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(60, 40)
                .addBox(-2.5F, 0.0F, -2.5F, 5.0F, 13.0F, 5.0F)
                .texOffs(96, 50)
                .addBox(-2.0F, 4.5F, -3.5F, 4.0F, 3.0F, 1.0F)
                .texOffs(96, 54)
                .addBox(-2.5F, 11.0F, -4.0F, 5.0F, 2.0F, 2.0F),
                PartPose.offset(2.5F, 11.0F, 0.0F));

        // The 128x128 size must match the texture so the texOffs values map to the right pixels.
        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public void setupAnim(MechaSuitRenderState state) {
        super.setupAnim(state);

        // A helmetStyle of 0, or any value other than 1 and 2, shows neither ornament.
        crest.visible = state.helmetStyle == 1;
        fins.visible = state.helmetStyle == 2;
        blade.visible = state.weaponMode == MechaSuitEntity.MODE_SWORD;

        // The state's yaw is already relative to the body, so only the look offset turns the head.
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;

        float open = state.hatchOpen;
        // A fully open hatch (1.0) turns each door 1.9 rad, with opposite signs so both swing
        // outward; 0.5 gives 0.95 rad.
        float theta = open * 1.9F;
        hatchLeft.yRot = -theta;
        hatchRight.yRot = theta;

        // Above 0.01 the crouch pose is scaled by openness; for example 0.5 gives legs -0.175 and
        // arms ±0.25 zRot. The return skips the flight, walk, sword, punch and idle rules, so
        // attacks do not animate while the hatch is open.
        if (open > 0.01F) {
            rightLeg.xRot = -0.35F * open;
            leftLeg.xRot = -0.35F * open;
            rightArm.zRot = 0.5F * open;
            leftArm.zRot = -0.5F * open;
            rightArm.xRot = -0.2F * open;
            leftArm.xRot = -0.2F * open;
            head.xRot += 0.25F * open;
            return;
        }

        if (state.flying) {
            // Boosting doubles the arm spread: zRot 0.9 and xRot 0.36, against 0.45 and 0.18.
            float flap = state.boosting ? 0.9F : 0.45F;
            rightArm.xRot = flap * 0.4F;
            leftArm.xRot = flap * 0.4F;
            rightArm.zRot = flap;
            leftArm.zRot = -flap;
            rightLeg.xRot = 0.15F;
            leftLeg.xRot = 0.15F;
            rightLeg.zRot = 0.08F;
            leftLeg.zRot = -0.08F;
            if (state.hovering) {
                // At 0.09 rad per tick the hover bob repeats about every 70 ticks, moving arms and
                // legs in opposite directions.
                float bob = Mth.sin(state.ageInTicks * 0.09F);
                rightArm.zRot += bob * 0.06F;
                leftArm.zRot -= bob * 0.06F;
                rightLeg.xRot += bob * 0.05F;
                leftLeg.xRot -= bob * 0.05F;
            }
        } else {
            float pos = state.walkAnimationPos;
            float speed = state.walkAnimationSpeed;
            // Arms and legs share the 0.55 cadence, with opposite sides half a cycle apart, so the
            // right arm moves with the left leg. At walkAnimationSpeed 0 all swing is zero.
            rightArm.xRot = Mth.cos(pos * 0.55F) * 0.9F * speed;
            leftArm.xRot = Mth.cos(pos * 0.55F + Mth.PI) * 0.9F * speed;
            rightLeg.xRot = Mth.cos(pos * 0.55F + Mth.PI) * 1.0F * speed;
            leftLeg.xRot = Mth.cos(pos * 0.55F) * 1.0F * speed;
            rightArm.zRot = 0.04F;
            leftArm.zRot = -0.04F;
            rightLeg.zRot = 0.0F;
            leftLeg.zRot = 0.0F;
        }

        if (blade.visible && !state.flying) {
            // On the ground a sword keeps the right arm's xRot at -0.5 or lower, so the walk swing
            // can only add to that raise.
            rightArm.xRot = Math.min(rightArm.xRot, -0.5F);
            rightArm.zRot = 0.12F;
        }

        if (state.punchSwing > 0.0F) {
            // sin(punchSwing·π) rises from 0 to 1 at 0.5 and back. Mid-punch the right arm is
            // therefore at -1.6, or -2.0 with the blade, replacing the walk and sword values.
            float swing = Mth.sin(state.punchSwing * Mth.PI);
            rightArm.xRot = -1.6F * swing + (blade.visible ? -0.4F : 0.0F);
            if (blade.visible) {
                rightArm.zRot = 0.3F * swing;
            }
        }

        // Runs last, so an empty grounded suit standing nearly still (speed under 0.05) drops any
        // sword raise or punch back to zero arm pitch.
        if (!state.hasPilot && !state.flying && state.walkAnimationSpeed < 0.05F) {
            rightArm.xRot = 0.0F;
            leftArm.xRot = 0.0F;
        }
    }
}
