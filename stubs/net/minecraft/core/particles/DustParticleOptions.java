// Stand-in for Minecraft's DustParticleOptions: only what Mecha Suits uses (see README).
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {}
