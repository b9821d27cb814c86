// Stand-in for Forge's BusGroup: only what Mecha Suits uses (see README).
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.registries.DeferredRegister;

/** A mod's own bus: what its DeferredRegisters attach to, fired by the loader in registration order. */
public final class BusGroup {
    public final List<DeferredRegister<?>> deferredRegisters = new ArrayList<>();
}
