// Stand-in for Minecraft's Font: only what Mecha Suits uses (see README).
package net.minecraft.client.gui;

/** A fixed-width font of six pixels a character. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        // Every character counts six pixels here; the game's font measures each glyph.
        return text.length() * CHAR_WIDTH;
    }
}
