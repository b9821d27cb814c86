/*
 * Defines a hostile monster whose attribute builder must be registered for its entity type before
 * it can be created, and whose two goals make it pick the nearest player and close in for melee.
 */
package com.zenvora.mechasuits.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The hostile mini mecha: it goes after the nearest player and hits it in melee. */
public class MechaMiniEntity extends Monster {

    public MechaMiniEntity(EntityType<? extends MechaMiniEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the monster defaults and sets 16 health, 0.3 speed, 3 attack damage and a
     * 24-block follow range, which bounds how far off a player can be picked as a target.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 16.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    @Override
    protected void registerGoals() {
        // Speed modifier 1.0 keeps its base speed, and true keeps it chasing a target it can no
        // longer see.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0D, true));
        // True means a player must be in line of sight to be picked; both goals use priority 1
        // within their own selectors.
        targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
}
