// Stand-in for Minecraft's StreamCodec: only what Mecha Suits uses (see README).
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    void encode(B buf, V value);

    V decode(B buf);

    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public void encode(B buf, V value) { encoder.encode(buf, value); }
            @Override public V decode(B buf) { return decoder.decode(buf); }
        };
    }
}
