// Stand-in for Minecraft's InteractionHand: only what Mecha Suits uses (see README).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
