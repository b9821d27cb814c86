/*
 * Draws the suit console container screen: a 176×166 panel textured from a 256×256 sheet, centred
 * on screen, with its title, the player inventory label and, when the menu holds a suit, the
 * suit's tier name and three readout bars for power, armour integrity and heat.
 */
package com.zenvora.mechasuits.client;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.menu.SuitConsoleMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class SuitConsoleScreen extends AbstractContainerScreen<SuitConsoleMenu> {
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("mechasuits", "textures/gui/suit_console.png");
    private static final int LABEL = 0xFF9AA7B4;

    public SuitConsoleScreen(SuitConsoleMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
        // Places the inventory label 94 pixels above the panel's bottom edge, at y 72 for this
        // 166-pixel-tall panel.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Centring offsets: half of the space left over on each axis puts the panel in the middle
        // of the screen.
        int xo = (this.width - this.imageWidth) / 2;
        int yo = (this.height - this.imageHeight) / 2;
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, xo, yo, 0f, 0f, this.imageWidth, this.imageHeight, 256, 256);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, LABEL, false);
        graphics.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, LABEL, false);

        MechaSuitEntity suit = this.menu.suit;
        if (suit == null) {
            return;
        }
        // OR-ing in 0xFF000000 forces the HUD colour fully opaque whatever its top byte holds.
        int color = 0xFF000000 | suit.getHudColor();
        graphics.text(this.font, suit.getTier().hudName(), 8, 40, color, false);

        bar(graphics, 50, "PWR", suit.getEnergy() / (float) suit.getMaxEnergy(), color);
        // Integrity is divided by at least 1, so a maximum integrity below 1 cannot blow the
        // fraction up.
        bar(graphics, 58, "ARM", suit.getIntegrity() / Math.max(1f, suit.getMaxIntegrity()), color);
        // Heat is read as out of 100; the bar turns orange above 50 and red above 80.
        float heat = suit.getHeat() / 100f;
        bar(graphics, 66, "TMP", heat, heat > 0.8f ? 0xFFFF3030 : heat > 0.5f ? 0xFFFFA030 : color);
    }

    private void bar(GuiGraphicsExtractor graphics, int y, String label, float fraction, int color) {
        // Clamping keeps the fill inside the track even when a value exceeds its maximum.
        fraction = Math.max(0f, Math.min(1f, fraction));
        graphics.text(this.font, label, 8, y - 1, LABEL, false);
        graphics.fill(30, y, 168, y + 5, 0xFF11151B);
        // The fill is 138 × fraction pixels, truncated; for example a fraction of 0.5 fills 69
        // pixels of the 138-pixel track.
        graphics.fill(30, y, 30 + (int) (138 * fraction), y + 5, color);
    }
}
