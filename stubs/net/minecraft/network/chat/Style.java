// Stand-in for Minecraft's Style: only what Mecha Suits uses (see README).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color, boolean italic) {
    public static final Style EMPTY = new Style(null, false);

    public Style withColor(TextColor color) {
        return new Style(color, italic);
    }

    public Style applyFormat(ChatFormatting format) {
        // Any colourless format sets italic here, unlike Minecraft.
        return format.color != null ? withColor(TextColor.fromRgb(format.color)) : new Style(color, true);
    }

    public TextColor getColor() {
        return color;
    }
}
