// Stand-in for Minecraft's FriendlyByteBuf: only what Mecha Suits uses (see README).
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

/** Bytes written in order and read back in the same order. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] in;
    private int readerIndex;

    public FriendlyByteBuf writeByte(int b) {
        out.write(b);
        in = null;
        return this;
    }

    public byte readByte() {
        if (in == null) in = out.toByteArray();
        return in[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean b) {
        return writeByte(b ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        // No length limit is checked in this stub, unlike Minecraft, which throws when a VarInt
        // runs past five bytes.
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }
}
