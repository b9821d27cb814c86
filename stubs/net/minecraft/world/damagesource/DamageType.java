// Stand-in for Minecraft's DamageType: only what Mecha Suits uses (see README).
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {}
