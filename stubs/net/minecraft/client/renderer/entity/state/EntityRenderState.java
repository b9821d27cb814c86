// Stand-in for Minecraft's EntityRenderState: only what Mecha Suits uses (see README).
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public int id;
    public float ageInTicks;
    public boolean isInvisible;
}
