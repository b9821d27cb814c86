// Stand-in for Minecraft's ValueInput: only what Mecha Suits uses (see README).
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

/** Reads saved values from a CompoundTag. */
public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
    public float getFloatOr(String key, float fallback) { return tag.getFloatOr(key, fallback); }
    public double getDoubleOr(String key, double fallback) { return tag.getDoubleOr(key, fallback); }
    public byte getByteOr(String key, byte fallback) { return tag.getByteOr(key, fallback); }
    public String getStringOr(String key, String fallback) { return tag.getStringOr(key, fallback); }
}
