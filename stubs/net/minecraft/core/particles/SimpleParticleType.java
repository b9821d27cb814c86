// Stand-in for Minecraft's SimpleParticleType: only what Mecha Suits uses (see README).
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {}
