// Stand-in for Forge's BusGroup: only what Mecha Suits uses (see README).
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.registries.DeferredRegister;

/**
 * A mod's own bus: what its DeferredRegisters attach to, fired by the loader in registration order,
 * and the buses of the mod-bus events, one for each event class.
 */
public final class BusGroup {
    public final List<DeferredRegister<?>> deferredRegisters = new ArrayList<>();
    private final Map<Class<?>, EventBus<?>> buses = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E> EventBus<E> bus(Class<E> type) {
        return (EventBus<E>) buses.computeIfAbsent(type, EventBus::create);
    }
}
