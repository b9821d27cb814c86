// Stand-in for Minecraft's ValueOutput: only what Mecha Suits uses (see README).
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

/** Writes saved values into a CompoundTag. */
public class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public void putInt(String key, int v) { tag.putInt(key, v); }
    public void putFloat(String key, float v) { tag.putFloat(key, v); }
    public void putDouble(String key, double v) { tag.putDouble(key, v); }
    public void putByte(String key, byte v) { tag.putByte(key, v); }
    public void putString(String key, String v) { tag.putString(key, v); }
}
