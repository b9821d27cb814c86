// Stand-in for Minecraft's CubeListBuilder: only what Mecha Suits uses (see README).
package net.minecraft.client.model.geom.builders;

/** Cubes are not drawn by the stand-in, so it only counts them. */
public class CubeListBuilder {
    int cubes;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        cubes++;
        return this;
    }
}
