// Stand-in for Forge's InputEvent: only what Mecha Suits uses (see README).
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public final class InputEvent {
    private InputEvent() {}

    /** Posted for each click of the attack key; cancelling stops the game's attack. */
    public static final class InteractionKeyMappingTriggered {
        public static final CancellableEventBus<InteractionKeyMappingTriggered> BUS =
                CancellableEventBus.create(InteractionKeyMappingTriggered.class);
        private final KeyMapping key;

        public InteractionKeyMappingTriggered(KeyMapping key) {
            this.key = key;
        }

        public boolean isAttack() {
            return key == Minecraft.getInstance().options.keyAttack;
        }

        /** The hand's swing is not drawn by the stand-in. */
        public void setSwingHand(boolean swing) {}
    }
}
