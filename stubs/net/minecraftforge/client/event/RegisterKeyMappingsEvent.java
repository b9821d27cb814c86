// Stand-in for Forge's RegisterKeyMappingsEvent: only what Mecha Suits uses (see README).
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record RegisterKeyMappingsEvent(Options options) {
    public static final EventBus<RegisterKeyMappingsEvent> BUS = EventBus.create(RegisterKeyMappingsEvent.class);

    public void register(KeyMapping key) {
        options.modKeyMappings.add(key);
    }
}
