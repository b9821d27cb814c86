// Stand-in for Minecraft's Entity: only what Mecha Suits uses (see README).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityMountEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Position, motion, rotation, a box from the type's size, riding, saving. Movement collides with
 * full-cube blocks axis by axis.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private AABB bb;
    public int tickCount;
    public boolean horizontalCollision;
    private boolean onGround;
    public double fallDistance;
    /** Set when a motion change must reach the clients at once. */
    public boolean needsSync;
    private boolean removed;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }

    // ---------------------------------------------------------------- position and motion

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
    public AABB getBoundingBox() { return bb; }
    public float getBbWidth() { return type.getDimensions().width(); }
    public float getBbHeight() { return type.getDimensions().height(); }
    public double getEyeY() { return position.y + type.getDimensions().eyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(position.x, getEyeY(), position.z); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float w = getBbWidth() / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void push(double x, double y, double z) {
        deltaMovement = deltaMovement.add(x, y, z);
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSpectator() { return false; }

    public float distanceTo(Entity other) {
        return (float) position.distanceTo(other.position);
    }

    public double distanceToSqr(Entity other) {
        return position.subtract(other.position).lengthSqr();
    }

    /** Moves the box against full-cube blocks, Y then X then Z; sets onGround, the collisions and the fall. */
    public void move(MoverType type, Vec3 v) {
        // The mover type is ignored and nothing steps up here; Minecraft lets an entity step up
        // blocks as high as its step height.
        AABB box = bb;
        List<AABB> blocks = level.blockBoxes(box.expandTowards(v));
        double dy = collide(blocks, box, v.y, 1);
        box = box.move(0, dy, 0);
        double dx = collide(blocks, box, v.x, 0);
        box = box.move(dx, 0, 0);
        double dz = collide(blocks, box, v.z, 2);
        horizontalCollision = dx != v.x || dz != v.z;
        onGround = dy != v.y && v.y < 0;
        setPos(position.x + dx, position.y + dy, position.z + dz);
        deltaMovement = new Vec3(dx != v.x ? 0 : deltaMovement.x, dy != v.y ? 0 : deltaMovement.y, dz != v.z ? 0 : deltaMovement.z);
        if (onGround) {
            // The fall multiplier is always 1 here; in Minecraft the block landed on chooses it,
            // so a hay bale softens the fall.
            if (fallDistance > 0) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (dy < 0) {
            fallDistance -= dy;
        }
    }

    private static double collide(List<AABB> blocks, AABB box, double d, int axis) {
        for (AABB b : blocks) {
            double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
            double[] blo = {b.minX, b.minY, b.minZ}, bhi = {b.maxX, b.maxY, b.maxZ};
            boolean overlaps = true;
            for (int i = 0; i < 3; i++) {
                if (i != axis && (hi[i] <= blo[i] + 1.0E-7 || lo[i] >= bhi[i] - 1.0E-7)) overlaps = false;
            }
            if (!overlaps) continue;
            if (d > 0 && hi[axis] <= blo[axis] + 1.0E-7) d = Math.min(d, blo[axis] - hi[axis]);
            else if (d < 0 && lo[axis] >= bhi[axis] - 1.0E-7) d = Math.max(d, bhi[axis] - lo[axis]);
        }
        return d;
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    // ---------------------------------------------------------------- life

    public void tick() {
        // Water never puts the fire out here, and a fire-immune entity loses one fire tick per
        // tick; Minecraft puts fire out in water and takes four ticks at a time off fire-immune
        // entities.
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && !type.fireImmune() && level instanceof ServerLevel sl) {
                hurtServer(sl, damageSources().onFire(), 1.0F);
            }
            remainingFireTicks--;
        }
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20));
    }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }

    /** Leaves the world: off its vehicle, riders off it. */
    public void discard() {
        removed = true;
        for (Entity p : new ArrayList<>(passengers)) p.removeVehicle();
        if (vehicle != null) removeVehicle();
        level.removeEntity(this);
    }

    /** Whether a projectile or a click can hit this entity. */
    public boolean isPickable() {
        return false;
    }

    /**
     * Plays nothing here; Minecraft's version plays the sound at the entity's position unless it
     * is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {}

    public Component getName() {
        return type.getDescription();
    }

    /**
     * Just the name here; Minecraft adds team formatting and a hover event.
     */
    public Component getDisplayName() {
        return getName();
    }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 hitPos) {
        return InteractionResult.PASS;
    }

    // ---------------------------------------------------------------- riding

    /** Rides a vehicle; the mount event can cancel it. */
    public boolean startRiding(Entity vehicle, boolean force, boolean sendEventAndTriggers) {
        // An entity that is already riding gets false here, where Minecraft dismounts it first;
        // riding a vehicle that itself rides this entity is not refused.
        if (this.vehicle != null || vehicle == this) return false;
        if (sendEventAndTriggers && EntityMountEvent.BUS.post(new EntityMountEvent(this, vehicle, level, true))) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    /** Leaves the vehicle unless the dismount event is cancelled. */
    public void stopRiding() {
        if (vehicle != null && !EntityMountEvent.BUS.post(new EntityMountEvent(this, vehicle, level, false))) removeVehicle();
    }

    private void removeVehicle() {
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    @Nullable public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    @Nullable public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }

    public Entity getRootVehicle() {
        return vehicle == null ? this : vehicle.getRootVehicle();
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        return null;
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
        return new Vec3(0, dimensions.height(), 0);
    }

    public void positionRider(Entity passenger) {
        passenger.setPos(position.add(getPassengerAttachmentPoint(passenger, type.getDimensions(), 1.0F)));
    }

    // ---------------------------------------------------------------- saving

    protected abstract void addAdditionalSaveData(ValueOutput output);

    protected abstract void readAdditionalSaveData(ValueInput input);

    /** The game's save of this entity. */
    public void saveWithoutId(ValueOutput output) {
        // Only position and rotation are written here, under keys of the stub's own; Minecraft
        // writes them as Pos and Rotation lists, along with motion, fire, fall distance, the UUID
        // and more.
        output.putDouble("X", position.x);
        output.putDouble("Y", position.y);
        output.putDouble("Z", position.z);
        output.putFloat("YRot", yRot);
        output.putFloat("XRot", xRot);
        addAdditionalSaveData(output);
    }

    /** The game's load of this entity. */
    public void load(ValueInput input) {
        setPos(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0));
        setYRot(input.getFloatOr("YRot", 0));
        setXRot(input.getFloatOr("XRot", 0));
        readAdditionalSaveData(input);
    }
}
