// Stand-in for Minecraft's ThrownItemRenderState: only what Mecha Suits uses (see README).
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class ThrownItemRenderState extends EntityRenderState {
    public ItemStack item = ItemStack.EMPTY;
}
