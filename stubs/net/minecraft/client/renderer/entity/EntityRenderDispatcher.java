// Stand-in for Minecraft's EntityRenderDispatcher: only what Mecha Suits uses (see README).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderAvatarEvent;

import org.jetbrains.annotations.Nullable;

/** The renderer of each entity type; renders one entity as the game does. */
public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<E, ?> getRenderer(E entity) {
        return (EntityRenderer<E, ?>) renderers.get(entity.getType());
    }

    /** The game's rendering of one entity; null when it is not drawn. A player's avatar posts RenderAvatarEvent.Pre. */
    @Nullable
    public EntityRenderer.Drawn render(Entity entity, float partialTick) {
        // Players skip any registered renderer: the state holds only the id, and a post that
        // returns true means the player is not drawn, while the game draws players with its player
        // renderer.
        if (entity instanceof Player) {
            LivingEntityRenderState avatar = new LivingEntityRenderState();
            avatar.id = entity.getId();
            return RenderAvatarEvent.Pre.BUS.post(new RenderAvatarEvent.Pre(avatar)) ? null
                    : new EntityRenderer.Drawn(avatar, null, -1, new PoseStack());
        }
        return render(getRenderer(entity), entity, partialTick);
    }

    private <E extends Entity, S extends EntityRenderState> EntityRenderer.Drawn render(EntityRenderer<E, S> renderer, E entity, float partialTick) {
        Vec3 cam = Minecraft.getInstance().gameRenderer.getMainCamera().position();
        if (!renderer.shouldRender(entity, new Frustum(), cam.x, cam.y, cam.z)) return null;
        S state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, partialTick);
        return renderer.draw(state, new PoseStack());
    }
}
