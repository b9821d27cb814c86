// Stand-in for Minecraft's Projectile: only what Mecha Suits uses (see README).
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Projectile extends Entity {
    @Nullable private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) { this.owner = owner; }
    @Nullable public Entity getOwner() { return owner; }

    /** Sets the motion along a pitch and yaw, plus the shooter's own motion. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        Vec3 dir = Vec3.directionFromRotation(xRot + roll, yRot);
        shoot(dir.x, dir.y, dir.z, velocity, inaccuracy);
        Vec3 own = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(own.x, shooter.onGround() ? 0 : own.y, own.z));
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize().add(random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy);
        setDeltaMovement(dir.scale(velocity));
        setYRot((float) Math.toDegrees(Math.atan2(-dir.x, dir.z)));
        setXRot((float) Math.toDegrees(-Math.atan2(dir.y, dir.horizontalDistance())));
    }

    /** Living entities, but never the owner or what rides with it. */
    protected boolean canHitEntity(Entity target) {
        return target.isPickable() && target.isAlive()
                && (owner == null || target.getRootVehicle() != owner.getRootVehicle());
    }

    protected void onHit(HitResult hit) {
        if (hit instanceof EntityHitResult e) onHitEntity(e);
        else if (hit instanceof BlockHitResult b) onHitBlock(b);
    }

    protected void onHitEntity(EntityHitResult hit) {}

    /**
     * Empty here, while Minecraft's version lets the struck block react to the hit.
     */
    protected void onHitBlock(BlockHitResult hit) {}

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    /**
     * The owner is neither saved nor read here, unlike Minecraft.
     */
    @Override protected void addAdditionalSaveData(ValueOutput output) {}
    @Override protected void readAdditionalSaveData(ValueInput input) {}
}
