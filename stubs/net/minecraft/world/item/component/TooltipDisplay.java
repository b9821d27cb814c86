// Stand-in for Minecraft's TooltipDisplay: only what Mecha Suits uses (see README).
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
