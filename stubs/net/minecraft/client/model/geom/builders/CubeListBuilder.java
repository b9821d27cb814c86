// Stand-in for Minecraft's CubeListBuilder: only what Mecha Suits uses (see README).
package net.minecraft.client.model.geom.builders;

/** Cubes are not drawn by the stand-in, so they are not kept. */
public class CubeListBuilder {

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        return this;
    }
}
