// Stand-in for Minecraft's EntityRenderer: only what Mecha Suits uses (see README).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    /** What one entity's rendering drew: its state, texture and tint (none when invisible), and its pose. */
    public record Drawn(EntityRenderState state, @Nullable Identifier texture, int tint, PoseStack pose) {}

    protected EntityRenderer(EntityRendererProvider.Context context) {}

    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // Always drawn here; the game culls by distance and by the frustum.
        return true;
    }

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        state.id = entity.getId();
        state.ageInTicks = entity.tickCount + partialTick;
    }

    public Drawn draw(S state, PoseStack pose) {
        return new Drawn(state, null, -1, pose);
    }
}
