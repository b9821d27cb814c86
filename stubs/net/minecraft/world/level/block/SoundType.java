// Stand-in for Minecraft's SoundType: only what Mecha Suits uses (see README).
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType METAL = new SoundType("metal");
}
