// Stand-in for Minecraft's MobEffect: only what Mecha Suits uses (see README).
package net.minecraft.world.effect;

public record MobEffect(String name) {}
