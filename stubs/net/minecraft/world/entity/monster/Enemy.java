// Stand-in for Minecraft's Enemy: only what Mecha Suits uses (see README).
package net.minecraft.world.entity.monster;

public interface Enemy {}
