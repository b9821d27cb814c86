// Stand-in for Minecraft's ThrowableProjectile: only what Mecha Suits uses (see README).
package net.minecraft.world.entity.projectile;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Each tick it moves by its motion and hits the first block or entity box on the way, then drag and gravity. */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected double getDefaultGravity() {
        return 0.03;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position(), to = from.add(getDeltaMovement());
        BlockHitResult blockHit = level().clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this));
        Vec3 end = blockHit.getType() == HitResult.Type.MISS ? to : blockHit.getLocation();
        HitResult hit = blockHit;
        double best = Double.MAX_VALUE;
        for (Entity e : level().getEntitiesOfClass(Entity.class, getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0),
                e -> e != this && canHitEntity(e))) {
            Optional<Vec3> at = e.getBoundingBox().inflate(0.3).clip(from, end);
            if (at.isPresent() && at.get().distanceTo(from) < best) {
                best = at.get().distanceTo(from);
                hit = new EntityHitResult(e, at.get());
            }
        }
        if (hit.getType() != HitResult.Type.MISS) onHit(hit);
        if (isRemoved()) return;
        setPos(to);
        // Drag is 0.99 even in water, where Minecraft slows a thrown projectile by 0.8 each tick.
        Vec3 v = getDeltaMovement().scale(0.99);
        setDeltaMovement(isNoGravity() ? v : v.subtract(0, getDefaultGravity(), 0));
    }
}
