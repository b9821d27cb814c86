// Stand-in for Minecraft's Attribute: only what Mecha Suits uses (see README).
package net.minecraft.world.entity.ai.attributes;

/**
 * Values are never clamped, unlike Minecraft's ranged attributes.
 */
public record Attribute(String name, double defaultValue) {}
