// Stand-in for Minecraft's TagKey: only what Mecha Suits uses (see README).
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;

/** A named set of values. */
public record TagKey<T>(Identifier location, Set<T> values) {
    @SafeVarargs
    public static <T> TagKey<T> create(Identifier location, T... values) {
        return new TagKey<>(location, Set.of(values));
    }

    public boolean contains(T value) {
        return values.contains(value);
    }
}
