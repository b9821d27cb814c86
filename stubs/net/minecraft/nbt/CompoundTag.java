// Stand-in for Minecraft's CompoundTag: only what Mecha Suits uses (see README).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values; a getter with a fallback returns it when the key is absent or of another type. */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putByte(String key, byte v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }

    /**
     * Exact type only; Minecraft's also converts another stored number, such as a byte read as an
     * int.
     */
    public int getIntOr(String key, int fallback) { return values.get(key) instanceof Integer v ? v : fallback; }
    public float getFloatOr(String key, float fallback) { return values.get(key) instanceof Float v ? v : fallback; }
    public double getDoubleOr(String key, double fallback) { return values.get(key) instanceof Double v ? v : fallback; }
    public byte getByteOr(String key, byte fallback) { return values.get(key) instanceof Byte v ? v : fallback; }
    public String getStringOr(String key, String fallback) { return values.get(key) instanceof String v ? v : fallback; }

    public CompoundTag copy() {
        CompoundTag tag = new CompoundTag();
        tag.values.putAll(values);
        return tag;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
