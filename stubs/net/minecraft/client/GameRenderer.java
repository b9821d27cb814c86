// Stand-in for Minecraft's GameRenderer: only what Mecha Suits uses (see README).
package net.minecraft.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.ViewportEvent;

/** A frame: the camera angles and field of view, the first-person arm, the GUI layers, the open screen. */
public class GameRenderer {
    public static final double DEFAULT_FOV = 70.0;
    private final Minecraft minecraft;
    private final Camera camera;
    /** Whether the last frame drew the first-person arm. */
    public boolean armDrawn;

    GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.camera = new Camera(minecraft);
    }

    public Camera getMainCamera() {
        return camera;
    }

    /** The game's frame; returns what it drew into the GUI. */
    public GuiGraphicsExtractor render(float partialTick) {
        // The pitch comes straight from the player with no partial tick, and roll starts at 0.
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(minecraft.player.getXRot(), 0);
        ViewportEvent.ComputeCameraAngles.BUS.post(angles);
        camera.xRot = angles.getPitch();
        camera.roll = angles.getRoll();
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(DEFAULT_FOV);
        ViewportEvent.ComputeFov.BUS.post(fov);
        camera.fov = (float) fov.getFOV();
        armDrawn = minecraft.options.getCameraType().isFirstPerson() && !RenderArmEvent.BUS.post(new RenderArmEvent());
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        minecraft.guiLayers.extract(graphics, new DeltaTracker(partialTick));
        if (minecraft.screen != null) minecraft.screen.extractRenderState(graphics, 0, 0, partialTick);
        return graphics;
    }
}
