// Stand-in for Forge's FMLClientSetupEvent: only what Mecha Suits uses (see README).
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.bus.EventBus;

public final class FMLClientSetupEvent {
    public static final EventBus<FMLClientSetupEvent> BUS = EventBus.create(FMLClientSetupEvent.class);
    private final List<Runnable> work = new ArrayList<>();

    /** Work for the main thread, run by the loader once every listener has been called. */
    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    public List<Runnable> enqueuedWork() {
        return work;
    }
}
