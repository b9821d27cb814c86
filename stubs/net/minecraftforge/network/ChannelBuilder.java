// Stand-in for Forge's ChannelBuilder: only what Mecha Suits uses (see README).
package net.minecraftforge.network;

import net.minecraft.resources.Identifier;

public final class ChannelBuilder {
    private ChannelBuilder() {}

    public static ChannelBuilder named(Identifier name) {
        return new ChannelBuilder();
    }

    /**
     * The version is ignored here; Forge refuses a connection whose versions differ.
     */
    public ChannelBuilder networkProtocolVersion(int version) {
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel();
    }
}
