// Stand-in for Minecraft's EntityDataSerializer: only what Mecha Suits uses (see README).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {}
