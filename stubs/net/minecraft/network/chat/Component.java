// Stand-in for Minecraft's Component: only what Mecha Suits uses (see README).
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A literal or a translatable text with its arguments and style. */
public class Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private Style style = Style.EMPTY;

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    /** The text as shown: a translatable one through the language table, a missing key shows itself. */
    public String getString() {
        if (!translatable) return text;
        String template = Language.getInstance().getOrDefault(text);
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        try {
            return String.format(template, shown);
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    /**
     * Replaces the whole style here; Minecraft's merges the given style over the current one.
     */
    public Component withStyle(Style style) {
        this.style = style;
        return this;
    }

    public Component withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    public Style getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return getString();
    }
}
