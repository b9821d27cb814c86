// Stand-in for Minecraft's SoundSource: only what Mecha Suits uses (see README).
package net.minecraft.sounds;

public enum SoundSource { NEUTRAL, PLAYERS, BLOCKS }
