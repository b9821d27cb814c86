// Stand-in for Forge's ForgeLayeredDraw: only what Mecha Suits uses (see README).
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** The GUI's layers, drawn in the order they were added. */
public final class ForgeLayeredDraw {
    private final Map<Identifier, ForgeLayer> layers = new LinkedHashMap<>();

    public ForgeLayeredDraw add(Identifier id, ForgeLayer layer) {
        layers.put(id, layer);
        return this;
    }

    public Map<Identifier, ForgeLayer> layers() {
        return layers;
    }

    public void extract(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        layers.values().forEach(l -> l.extract(graphics, delta));
    }
}
