/*
 * Draws the mini mecha entity with the full suit model, baked from the same layer, shrunk to 0.42
 * scale with a 0.25 shadow radius. extractRenderState fixes every look field (rusty texture, brown
 * tint, crest helmet, finish 0) and copies only movement speed and attack animation from the
 * entity.
 */
package com.zenvora.mechasuits.client;

import com.zenvora.mechasuits.entity.MechaMiniEntity;
import com.zenvora.mechasuits.entity.MechaSuitEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

public class MechaMiniRenderer extends LivingEntityRenderer<MechaMiniEntity, MechaSuitRenderState, MechaSuitModel> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "mechasuits", "textures/entity/mecha_suit/rusty.png");
    private static final int RUST_TINT = 0xFF8A6A4A;

    public MechaMiniRenderer(EntityRendererProvider.Context context) {
        super(context, new MechaSuitModel(context.bakeLayer(MechaSuitRenderer.LAYER)), 0.25F);
    }

    @Override
    public Identifier getTextureLocation(MechaSuitRenderState state) {
        return TEXTURE;
    }

    @Override
    public MechaSuitRenderState createRenderState() {
        return new MechaSuitRenderState();
    }

    @Override
    public void extractRenderState(MechaMiniEntity entity, MechaSuitRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.scale = 0.42F;
        // STATE_PILOTED and hasPilot force the active pose, so the empty-suit idle rule in setupAnim
        // never applies.
        state.suitState = MechaSuitEntity.STATE_PILOTED;
        state.hasPilot = true;
        state.speed = (float) entity.getDeltaMovement().horizontalDistance();
        state.suitColor = 0x8A6A4A;
        state.finish = 0;
        state.helmetStyle = 1;
        // attackAnim feeds punchSwing, so MechaSuitModel.setupAnim plays its punch on the right
        // arm.
        state.punchSwing = entity.attackAnim;
    }

    @Override
    protected int getModelTint(MechaSuitRenderState state) {
        // ARGB.opaque adds full alpha to the 0x8A6A4A colour set above, so the model is tinted but
        // never translucent.
        return ARGB.opaque(state.suitColor);
    }
}
