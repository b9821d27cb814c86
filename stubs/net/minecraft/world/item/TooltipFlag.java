// Stand-in for Minecraft's TooltipFlag: only what Mecha Suits uses (see README).
package net.minecraft.world.item;

public enum TooltipFlag { NORMAL }
