// Stand-in for Minecraft's DeltaTracker: only what Mecha Suits uses (see README).
package net.minecraft.client;

public record DeltaTracker(float partialTick) {}
