// Stand-in for Minecraft's DataComponentType: only what Mecha Suits uses (see README).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** The type of one item stack component; stacks key their values by it. */
public final class DataComponentType<T> {
    private DataComponentType() {}

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    /**
     * Both codecs are dropped; Minecraft's type keeps them.
     */
    public static final class Builder<T> {
        public Builder<T> persistent(Codec<T> codec) {
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>();
        }
    }
}
