// Stand-in for Minecraft's ARGB: only what Mecha Suits uses (see README).
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    public static int opaque(int color) {
        return color | 0xFF000000;
    }
}
