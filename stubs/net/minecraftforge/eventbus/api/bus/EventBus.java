// Stand-in for Forge's EventBus: only what Mecha Suits uses (see README).
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The listeners of one event class, called in the order they were added. */
public final class EventBus<E> {
    private final List<Consumer<E>> listeners = new ArrayList<>();

    public static <E> EventBus<E> create(Class<E> type) {
        return new EventBus<>();
    }

    public void addListener(Consumer<E> listener) {
        listeners.add(listener);
    }

    public void post(E event) {
        for (Consumer<E> l : listeners) l.accept(event);
    }
}
