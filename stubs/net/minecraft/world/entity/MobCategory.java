// Stand-in for Minecraft's MobCategory: only what Mecha Suits uses (see README).
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, MISC }
