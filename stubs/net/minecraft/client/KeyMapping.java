// Stand-in for Minecraft's KeyMapping: only what Mecha Suits uses (see README).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/** A key: the host presses and releases it; each press is a click the mod can consume. */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private boolean down;
    private int clickCount;

    /**
     * Type, key and category are ignored here, so no key can be rebound.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        ALL.add(this);
    }

    public String getName() { return name; }
    public boolean isDown() { return down; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The host's press (true) or release (false); a press counts a click. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    /** Releases every key and forgets their clicks, as when the game loses focus. */
    public static void releaseAll() {
        for (KeyMapping k : ALL) {
            k.down = false;
            k.clickCount = 0;
        }
    }

    public record Category(Identifier id) {
        public static final Category MOVEMENT = register(Identifier.withDefaultNamespace("movement"));
        public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));

        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
