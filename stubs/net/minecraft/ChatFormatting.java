// Stand-in for Minecraft's ChatFormatting: only what Mecha Suits uses (see README).
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA), DARK_GRAY(0x555555), ITALIC(null);

    public final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }
}
