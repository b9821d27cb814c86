// Stand-in for Forge's CustomPayloadEvent: only what Mecha Suits uses (see README).
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

public final class CustomPayloadEvent {
    private CustomPayloadEvent() {}

    /** The context a packet is handled in: who sent it. */
    public record Context(ServerPlayer sender) {
        public ServerPlayer getSender() {
            return sender;
        }
    }
}
