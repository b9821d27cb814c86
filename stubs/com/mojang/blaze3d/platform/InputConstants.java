// Stand-in for Mojang's InputConstants: only what Mecha Suits uses (see README).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public static final int KEY_A = 65, KEY_B = 66, KEY_D = 68, KEY_G = 71, KEY_H = 72, KEY_N = 78,
            KEY_R = 82, KEY_S = 83, KEY_V = 86, KEY_W = 87, KEY_SPACE = 32, KEY_LSHIFT = 340,
            KEY_LCONTROL = 341, MOUSE_BUTTON_LEFT = 0;

    public enum Type { KEYSYM, MOUSE }
}
