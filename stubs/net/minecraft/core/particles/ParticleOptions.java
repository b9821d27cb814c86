// Stand-in for Minecraft's ParticleOptions: only what Mecha Suits uses (see README).
package net.minecraft.core.particles;

public interface ParticleOptions {}
