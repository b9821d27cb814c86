// Stand-in for Minecraft's ClipContext: only what Mecha Suits uses (see README).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another; every block is a full cube, so the block and fluid modes change nothing. */
public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
    public enum Block { OUTLINE }

    public enum Fluid { NONE }
}
