// Stand-in for Minecraft's Screen: only what Mecha Suits uses (see README).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected final Font font = Minecraft.getInstance().font;
    public int width, height;

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * This only stores the size, while the game also builds the screen's widgets.
     */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);
}
