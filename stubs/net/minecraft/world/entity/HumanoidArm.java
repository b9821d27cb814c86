// Stand-in for Minecraft's HumanoidArm: only what Mecha Suits uses (see README).
package net.minecraft.world.entity;

public enum HumanoidArm { LEFT, RIGHT }
