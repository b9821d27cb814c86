// Stand-in for Minecraft's Goal: only what Mecha Suits uses (see README).
package net.minecraft.world.entity.ai.goal;

/**
 * Has no start or canContinueToUse, unlike Minecraft's Goal.
 */
public abstract class Goal {
    public abstract boolean canUse();

    public void tick() {}

    public void stop() {}
}
