// Stand-in for Minecraft's EntityDimensions: only what Mecha Suits uses (see README).
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height, float eyeHeight) {}
