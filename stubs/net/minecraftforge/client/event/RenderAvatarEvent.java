// Stand-in for Forge's RenderAvatarEvent: only what Mecha Suits uses (see README).
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public final class RenderAvatarEvent {
    private RenderAvatarEvent() {}

    /** Posted before a player's avatar is drawn; cancelling hides it. */
    public record Pre(LivingEntityRenderState state) {
        public static final CancellableEventBus<Pre> BUS = CancellableEventBus.create(Pre.class);

        public LivingEntityRenderState getState() {
            return state;
        }
    }
}
