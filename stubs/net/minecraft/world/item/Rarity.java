// Stand-in for Minecraft's Rarity: only what Mecha Suits uses (see README).
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
