// Stand-in for Forge's Dist: only what Mecha Suits uses (see README).
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
