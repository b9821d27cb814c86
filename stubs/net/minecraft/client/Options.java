// Stand-in for Minecraft's Options: only what Mecha Suits uses (see README).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

/** The vanilla keys the mod reads, the keys mods registered, hideGui and the camera type. */
public class Options {
    public final KeyMapping keyUp = movement("key.forward", InputConstants.KEY_W);
    public final KeyMapping keyLeft = movement("key.left", InputConstants.KEY_A);
    public final KeyMapping keyDown = movement("key.back", InputConstants.KEY_S);
    public final KeyMapping keyRight = movement("key.right", InputConstants.KEY_D);
    public final KeyMapping keyJump = movement("key.jump", InputConstants.KEY_SPACE);
    public final KeyMapping keyShift = movement("key.sneak", InputConstants.KEY_LSHIFT);
    public final KeyMapping keySprint = movement("key.sprint", InputConstants.KEY_LCONTROL);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE,
            InputConstants.MOUSE_BUTTON_LEFT, KeyMapping.Category.GAMEPLAY);
    /** The key mappings that RegisterKeyMappingsEvent added. */
    public final List<KeyMapping> modKeyMappings = new ArrayList<>();
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    private static KeyMapping movement(String name, int key) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, key, KeyMapping.Category.MOVEMENT);
    }

    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType type) { cameraType = type; }
}
