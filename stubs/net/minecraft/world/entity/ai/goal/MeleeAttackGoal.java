// Stand-in for Minecraft's MeleeAttackGoal: only what Mecha Suits uses (see README).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Walks straight at the target and hits it, with a cooldown, once in reach. */
public class MeleeAttackGoal extends Goal {
    private static final int ATTACK_INTERVAL = 20;

    private final PathfinderMob mob;
    private final double speedModifier;
    private int cooldown;

    /**
     * The last argument is ignored here; Minecraft uses it to keep chasing a target it can no
     * longer see.
     */
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        // Only a live target is needed here, while Minecraft's goal also needs a path to it.
        return mob.getTarget() != null && mob.getTarget().isAlive();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        Vec3 to = target.position().subtract(mob.position());
        mob.setYRot((float) Math.toDegrees(Math.atan2(-to.x, to.z)));
        mob.yBodyRot = mob.getYRot();
        mob.yHeadRot = mob.getYRot();
        double reach = mob.getBbWidth() * 2.0F * mob.getBbWidth() * 2.0F + target.getBbWidth();
        boolean inReach = mob.distanceToSqr(target) <= reach;
        mob.setSpeed((float) (mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier));
        mob.zza = inReach ? 0 : 1;
        if (cooldown > 0) cooldown--;
        if (inReach && cooldown == 0 && mob.level() instanceof ServerLevel level) {
            cooldown = ATTACK_INTERVAL;
            mob.swing(InteractionHand.MAIN_HAND, true);
            mob.doHurtTarget(level, target);
        }
    }

    @Override
    public void stop() {
        mob.zza = 0;
    }
}
