// Stand-in for Forge's SimpleChannel: only what Mecha Suits uses (see README).
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * The integrated game's channel: a message sent to the server is encoded with its codec, decoded,
 * and handed at once to its handler, with the local player as sender.
 */
public final class SimpleChannel {
    private record Handler<M>(StreamCodec<RegistryFriendlyByteBuf, M> codec, BiConsumer<M, CustomPayloadEvent.Context> handler) {
        void receive(Object message) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            codec.encode(buf, (M) message);
            // The handler runs on the caller's thread before send returns; Forge queues it on the
            // server's main thread.
            handler.accept(codec.decode(buf), new CustomPayloadEvent.Context(Minecraft.getInstance().player));
        }
    }

    private final Map<Class<?>, Handler<?>> handlers = new HashMap<>();

    public SimpleChannel play() { return this; }
    public SimpleChannel serverbound() { return this; }
    public SimpleChannel build() { return this; }

    public <M> SimpleChannel addMain(Class<M> type, StreamCodec<RegistryFriendlyByteBuf, M> codec,
                                     BiConsumer<M, CustomPayloadEvent.Context> handler) {
        handlers.put(type, new Handler<>(codec, handler));
        return this;
    }

    public void send(Object message, PacketDistributor.PacketTarget target) {
        Handler<?> h = handlers.get(message.getClass());
        if (h == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        if (target.distributor() == PacketDistributor.SERVER) h.receive(message);
    }
}
