/*
 * Implements a thrown missile that steers itself and explodes on impact. Whoever fires it sets
 * terrain breaking and a homing target by entity id before launch. Each tick first bends the
 * velocity toward the target and then lets the parent move the missile. On a hit, the server turns
 * the impact point into an explosion and removes the missile.
 */
package com.zenvora.mechasuits.entity;

import com.zenvora.mechasuits.MechaSuits;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The rocket mode's missile. Each tick it turns toward its homing target while that target lives; on
 * impact it explodes, breaking blocks only when it breaks terrain (demolition mode).
 */
public class MissileEntity extends ThrowableItemProjectile {
    private static final float EXPLOSION_POWER = 2.5f;
    /** Share of its heading that turns toward the homing target each tick. */
    private static final double TURN_RATE = 0.2;

    /**
     * False by default, so a missile breaks no blocks unless the setter turns this on.
     */
    private boolean breaksTerrain;
    /**
     * Entity id of the homing target; -1 means none, and any negative value skips the lookup in
     * tick.
     */
    private int homingTarget = -1;

    public MissileEntity(EntityType<? extends MissileEntity> type, Level level) {
        super(type, level);
    }

    public MissileEntity(Level level, LivingEntity shooter) {
        super(MechaSuits.MISSILE_TYPE.get(), shooter, level, new ItemStack(MechaSuits.MISSILE.get()));
    }

    public void setBreaksTerrain(boolean breaksTerrain) {
        this.breaksTerrain = breaksTerrain;
    }

    public void setHomingTarget(int entityId) {
        this.homingTarget = entityId;
    }

    @Override
    protected Item getDefaultItem() {
        return MechaSuits.MISSILE.get();
    }

    @Override
    public void tick() {
        // The id is looked up again every tick, so a target that is gone yields null and the
        // missile keeps its last heading.
        Entity target = homingTarget >= 0 ? level().getEntity(homingTarget) : null;
        if (target != null && target.isAlive()) {
            Vec3 v = getDeltaMovement();
            // Aims at the target's vertical midpoint, not its feet.
            Vec3 toTarget = target.position().add(0, target.getBbHeight() / 2, 0).subtract(position()).normalize();
            // Blends 80% of the current unit heading with 20% of the unit direction to the target,
            // renormalises, then restores the old speed, so homing turns the missile but never
            // speeds it up. Example: heading +x with the target along +z gives (0.8, 0, 0.2),
            // which normalises to about (0.97, 0, 0.24), a turn of about 14 degrees per tick.
            setDeltaMovement(v.normalize().scale(1 - TURN_RATE).add(toTarget.scale(TURN_RATE)).normalize().scale(v.length()));
        }
        // Steering runs before the parent tick, so the new velocity is the one this tick moves
        // with.
        super.tick();
    }

    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        // Only the server explodes and removes the missile; the client copy runs just the parent's
        // hit handling.
        if (level().isClientSide()) return;
        Vec3 at = hit.getLocation();
        // TNT interaction lets the blast break blocks; NONE still hurts entities but leaves
        // terrain as it is.
        level().explode(this, at.x, at.y, at.z, EXPLOSION_POWER,
                breaksTerrain ? Level.ExplosionInteraction.TNT : Level.ExplosionInteraction.NONE);
        // Removed right after exploding, so one impact gives exactly one blast.
        discard();
    }
}
