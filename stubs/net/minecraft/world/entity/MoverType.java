// Stand-in for Minecraft's MoverType: only what Mecha Suits uses (see README).
package net.minecraft.world.entity;

public enum MoverType { SELF }
