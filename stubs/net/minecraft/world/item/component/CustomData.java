// Stand-in for Minecraft's CustomData: only what Mecha Suits uses (see README).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** A CompoundTag carried by an item stack; the stand-in has no networking, so its stream codec refuses. */
public final class CustomData {
    public static final Codec<CustomData> CODEC = new Codec<>() {};
    public static final StreamCodec<FriendlyByteBuf, CustomData> STREAM_CODEC = StreamCodec.of(
            (buf, data) -> { throw new UnsupportedOperationException("no networking in the stand-in"); },
            buf -> { throw new UnsupportedOperationException("no networking in the stand-in"); });

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }
}
