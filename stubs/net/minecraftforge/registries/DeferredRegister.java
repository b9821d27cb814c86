// Stand-in for Forge's DeferredRegister: only what Mecha Suits uses (see README).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;

/** A mod's entries for one registry, built and bound when the loader fires that registry. */
public final class DeferredRegister<T> {
    private record Entry<T>(RegistryObject<T> object, Supplier<? extends T> supplier) {}

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final List<Entry<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        return new DeferredRegister<>(registryKey, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(Identifier.fromNamespaceAndPath(modid, name));
        // Duplicate names and names added after fire() are accepted here; Forge's DeferredRegister
        // throws for both.
        entries.add(new Entry<>(object, supplier));
        return object;
    }

    public ResourceKey<T> key(String name) {
        return ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(modid, name));
    }

    public void register(BusGroup modBus) {
        modBus.deferredRegisters.add(this);
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey() {
        return registryKey;
    }

    /** Builds each entry in order, adds it to the registry and binds its RegistryObject. */
    public void fire() {
        Registry<T> registry = Registry.of(registryKey);
        for (Entry<? extends T> e : entries) bind(registry, e);
    }

    private static <T, I extends T> void bind(Registry<T> registry, Entry<I> e) {
        I value = e.supplier().get();
        registry.register(e.object().getId(), value);
        e.object().bind(value);
    }
}
