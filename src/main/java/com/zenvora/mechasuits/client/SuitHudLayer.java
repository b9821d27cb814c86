/*
 * Draws the piloting heads-up display as a Forge overlay layer that register adds to the layered
 * GUI draw. Each call to extract reads the locally piloted suit's state and draws everything
 * around the screen centre and bottom edge. It draws nothing when no suit is piloted, there is no
 * player, or the GUI is hidden. gauge and withAlpha are the shared drawing helpers, and the accent
 * colour comes from the suit's HUD colour throughout.
 */
package com.zenvora.mechasuits.client;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.entity.SuitCombat;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayer;

/**
 * Heads-up display drawn while piloting a suit: edge vitals, the weapon mode
 * row, a speed/status strip, a compass bearing, a lock-on readout, and
 * warning banners.
 */
public final class SuitHudLayer implements ForgeLayer {
    private static final Identifier LAYER_ID =
            Identifier.fromNamespaceAndPath("mechasuits", "suit_hud");

    private SuitHudLayer() {
    }

    public static void register() {
        // Each time the layer event fires, a fresh instance is added under the same layer id.
        AddGuiOverlayLayersEvent.BUS.addListener(event ->
                event.getLayeredDraw().add(LAYER_ID, new SuitHudLayer()));
    }

    @Override
    public void extract(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        MechaSuitEntity suit = MechaSuitsClient.pilotedSuit();
        if (suit == null || mc.player == null || mc.options.hideGui) {
            return;
        }

        Font font = mc.font;
        int accent = suit.getHudColor();
        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        int cx = width / 2;
        int cy = height / 2;

        boolean flying = suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS);
        boolean supersonic = suit.hasFlag(MechaSuitEntity.FLAG_SUPERSONIC);
        // With no level the time is 0, and 0 % 12 falls in the blink-on window, so any warnings
        // show steadily.
        long time = mc.level != null ? mc.level.getGameTime() : 0L;

        float power = suit.getEnergy() / (float) suit.getMaxEnergy();
        // The maximum integrity is floored at 1 to keep the division finite.
        float armor = suit.getIntegrity() / Math.max(1f, suit.getMaxIntegrity());

        // Vertical gauges flanking the crosshair: power left, armour right.
        gauge(graphics, cx - 34, cy - 15, power,
                power > 0.2f ? withAlpha(accent, power > 0.9f ? 0x66 : 0xCC) : 0xFFFF3030);
        // Gauge colours: above 90% they are faint (alpha 0x66). From the low threshold up to 90%
        // they are stronger (0xCC). At or below the threshold they turn solid red. The threshold
        // is 20% for power and 25% for armour.
        gauge(graphics, cx + 32, cy - 15, armor,
                armor > 0.25f ? withAlpha(accent, armor > 0.9f ? 0x66 : 0xCC) : 0xFFFF3030);
        // Shield gauge: a thin line right of the armour gauge, while the shield flag is set.
        if (suit.getMaxShield() > 0f && suit.hasFlag(MechaSuitEntity.FLAG_SHIELD)) {
            float shield = suit.getShield() / suit.getMaxShield();
            // The shield line is 30 × fraction pixels tall and grows upward from cy+15, matching
            // the 30-pixel span of the gauges that start at cy-15; half shield gives 15 pixels.
            int h = (int) (30 * shield);
            graphics.fill(cx + 36, cy + 15 - h, cx + 37, cy + 15, withAlpha(0x80B0FF, 0x99));
        }

        // Heat strip under the crosshair; colour climbs with temperature.
        float heat = suit.getHeat() / 100f;
        // The strip is hidden at 8% heat and below. Its width is 40 × heat, centred; for example,
        // heat 60 gives 0.6, a 24-pixel strip, and orange.
        if (heat > 0.08f) {
            int hw = (int) (40 * heat);
            int heatColor = heat > 0.8f ? 0xFFFF3030 : heat > 0.5f ? 0xFFFFA030 : withAlpha(accent, 0x99);
            graphics.fill(cx - hw / 2, cy + 22, cx + hw / 2, cy + 23, heatColor);
        }

        // Chest-weapon charge bar.
        int charge = suit.getChestCharge();
        if (charge > 0) {
            // Charge counts down from 25, so the bar grows as it falls; e.g. charge 5
            // gives progress 0.8 and a 54-pixel bar.
            float progress = 1f - charge / (float) SuitCombat.CHEST_CHARGE_TICKS;
            int half = 4 + (int) (26 * progress);
            // The bar flashes white once progress passes 0.85, the last stretch of the charge.
            int chargeColor = progress > 0.85f ? 0xFFFFFFFF : 0xFF000000 | accent;
            graphics.fill(cx - half, cy + 27, cx + half, cy + 30, chargeColor);
            graphics.centeredText(font, "CHARGING", cx, cy + 33, withAlpha(accent, 0xCC));
        }

        // Exit-hold progress.
        if (MechaSuitsClient.exitHoldTicks > 0) {
            // Progress is exitHoldTicks divided by EXIT_HOLD_TIME and is not clamped here, so the
            // fill reaches the full 40 pixels when the two are equal.
            float progress = MechaSuitsClient.exitHoldTicks / (float) MechaSuitsClient.EXIT_HOLD_TIME;
            graphics.centeredText(font, "EXITING", cx, cy + 30, withAlpha(accent, 0xEE));
            graphics.fill(cx - 20, cy + 41, cx + 20, cy + 43, 0x50000000);
            graphics.fill(cx - 20, cy + 41, cx - 20 + (int) (40 * progress), cy + 43, 0xFF000000 | accent);
        }

        // Weapon mode row at the bottom — current mode highlighted, locked modes dimmed.
        String[] modeNames = {"BLASTER", "ROCKET", "CHEST", "PULSE", "SWORD", "LASER"};
        // The total width of the row is each label plus a 10-pixel gap, so the row can be started
        // half that width left of centre.
        int totalW = 0;
        for (int i = 0; i < modeNames.length; i++) {
            totalW += font.width(modeNames[i]) + 10;
        }
        int wx = cx - totalW / 2;
        int wy = height - 60;
        // The weapon mode index is used directly as a position in modeNames, so the array order
        // must follow the suit's mode numbering.
        int selected = suit.getWeaponMode();
        for (int i = 0; i < modeNames.length; i++) {
            int w = font.width(modeNames[i]);
            int labelColor;
            if (i == selected) {
                labelColor = 0xFF000000 | accent;
            } else if (suit.modeUnlocked(i)) {
                labelColor = withAlpha(accent, 0x55);
            } else {
                labelColor = 0x30FFFFFF;
            }
            // Only the selected label is drawn with the shadow flag on, and it also gets a 1-pixel
            // underline just below the text.
            graphics.text(font, modeNames[i], wx, wy, labelColor, i == selected);
            if (i == selected) {
                graphics.fill(wx - 1, wy + 9, wx + w + 1, wy + 10, 0xFF000000 | accent);
            }
            wx += w + 10;
        }
        // Demolition is shown only while ROCKET is selected.
        if (selected == MechaSuitEntity.MODE_ROCKET && suit.hasFlag(MechaSuitEntity.FLAG_DEMO)) {
            graphics.centeredText(font, "· DEMOLITION ·", cx, wy + 13, 0xFFFFA030);
        }

        // Speed / status strip above the mode row.
        double speed = suit.getDeltaMovement().length() * 20.0;
        // The first matching state wins: supersonic, then boost, then hover, then plain flight; on
        // the ground the strip shows only the tier name.
        String status = supersonic ? "SUPERSONIC"
                : suit.hasFlag(MechaSuitEntity.FLAG_BOOST) ? "BOOST"
                : suit.hasFlag(MechaSuitEntity.FLAG_HOVER) ? "HOVER"
                : flying ? "FLIGHT" : "";
        StringBuilder strip = new StringBuilder(suit.getTier().hudName());
        if (!status.isEmpty()) {
            strip.append("   ").append(status);
        }
        if (flying) {
            // The speed shown is the per-tick movement length times 20, so 0.5 per tick reads as
            // SPD 10.0. ALT is the suit's Y coordinate truncated to an integer.
            strip.append(String.format("   SPD %.1f   ALT %d", speed, (int) suit.getY()));
        }
        int stripColor = supersonic ? 0xFFFFD040 : withAlpha(accent, 0xCC);
        graphics.centeredText(font, strip.toString(), cx, height - 47, stripColor);

        // Compass bearing at the top.
        float yaw = Mth.wrapDegrees(mc.player.getYRot());
        // The wrapped yaw runs from -180 to 180. Adding 360 and taking the remainder turns it into
        // a 0–359 bearing; for example, -90 becomes 270.
        String facing = Direction.fromYRot(yaw).getName().toUpperCase();
        graphics.centeredText(font, facing + " " + (int) ((yaw + 360f) % 360f) + "°", cx, 6, withAlpha(accent, 0x88));

        // Lock-on indicator.
        int targetId = suit.getTargetId();
        // A negative target id means no lock. The id is resolved against the client level, and the
        // readout is skipped if the entity is missing or dead.
        if (targetId >= 0 && mc.level != null) {
            Entity target = mc.level.getEntity(targetId);
            if (target != null && target.isAlive()) {
                graphics.centeredText(font, "[ LOCK: " + target.getDisplayName().getString() + " ]", cx, cy + 52, 0xFFFF5050);
            }
        }

        // Warnings — blinking so they can't be missed.
        boolean blink = (time % 12) < 7;
        // The overheat banner takes priority. Low power, below 10%, shows only when the suit is
        // not overheated. Both blink on for 7 of every 12 game ticks.
        if (suit.hasFlag(MechaSuitEntity.FLAG_OVERHEATED)) {
            if (blink) {
                graphics.centeredText(font, "⚠ OVERHEATED ⚠", cx, cy - 34, 0xFFFF3030);
            }
        } else if (power < 0.1f && blink) {
            graphics.centeredText(font, "⚠ LOW POWER ⚠", cx, cy - 34, 0xFFFFA030);
        }
    }

    /** A 3px vertical gauge with {@code fraction} filled from the bottom. */
    private static void gauge(GuiGraphicsExtractor graphics, int x, int y, float fraction, int color) {
        fraction = Mth.clamp(fraction, 0f, 1f);
        graphics.fill(x, y, x + 3, y + 30, 0x38000000);
        // The filled height is truncated; a fraction of 0.55 fills 16 of the 30 pixels, drawn up
        // from the bottom edge.
        int h = (int) (30 * fraction);
        graphics.fill(x, y + 30 - h, x + 3, y + 30, color);
    }

    private static int withAlpha(int rgb, int alpha) {
        // Replaces the top byte of the colour with the given alpha; for example, 0x123456 with
        // alpha 0x66 becomes 0x66123456.
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }
}
