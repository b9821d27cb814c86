// Stand-in for Minecraft's StreamDecoder: only what Mecha Suits uses (see README).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buf);
}
