// Stand-in for Forge's ForgeLayer: only what Mecha Suits uses (see README).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

@FunctionalInterface
public interface ForgeLayer {
    void extract(GuiGraphicsExtractor graphics, DeltaTracker delta);
}
