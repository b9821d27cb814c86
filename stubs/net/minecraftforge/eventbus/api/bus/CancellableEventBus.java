// Stand-in for Forge's CancellableEventBus: only what Mecha Suits uses (see README).
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The listeners of one cancellable event class; a listener returning true cancels the event. */
public final class CancellableEventBus<E> {
    private final List<Predicate<E>> listeners = new ArrayList<>();

    public static <E> CancellableEventBus<E> create(Class<E> type) {
        return new CancellableEventBus<>();
    }

    public void addListener(Predicate<E> listener) {
        listeners.add(listener);
    }

    /** Whether a listener cancelled the event; the listeners after it are not called. */
    public boolean post(E event) {
        for (Predicate<E> l : listeners) {
            if (l.test(event)) return true;
        }
        return false;
    }
}
