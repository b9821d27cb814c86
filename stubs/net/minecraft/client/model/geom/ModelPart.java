// Stand-in for Minecraft's ModelPart: only what Mecha Suits uses (see README).
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A part's rotations and visibility, with named children; nothing is drawn, so cubes and offsets are not kept. */
public final class ModelPart {
    public float xRot, yRot, zRot;
    public boolean visible = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void resetPose() {
        // Rotations go to zero here; the game restores the part's initial pose.
        xRot = yRot = zRot = 0;
    }

    public List<ModelPart> getAllParts() {
        List<ModelPart> all = new ArrayList<>(List.of(this));
        for (ModelPart c : children.values()) all.addAll(c.getAllParts());
        return all;
    }
}
