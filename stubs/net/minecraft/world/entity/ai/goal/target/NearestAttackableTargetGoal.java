// Stand-in for Minecraft's NearestAttackableTargetGoal: only what Mecha Suits uses (see README).
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Targets the nearest living entity of a class within the mob's follow range. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;

    /**
     * mustSee is ignored here; Minecraft can require line of sight.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
    }

    @Override
    public boolean canUse() {
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        mob.setTarget(mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range),
                        e -> e != mob && e.isAlive() && e.distanceTo(mob) <= range).stream()
                .min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null));
        return mob.getTarget() != null;
    }
}
