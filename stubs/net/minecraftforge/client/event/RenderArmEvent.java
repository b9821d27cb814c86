// Stand-in for Forge's RenderArmEvent: only what Mecha Suits uses (see README).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

/** Posted before the first-person arm is drawn; cancelling hides it. */
public final class RenderArmEvent {
    public static final CancellableEventBus<RenderArmEvent> BUS = CancellableEventBus.create(RenderArmEvent.class);
}
