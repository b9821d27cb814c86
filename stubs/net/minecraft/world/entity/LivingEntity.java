// Stand-in for Minecraft's LivingEntity: only what Mecha Suits uses (see README).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Attributes from what was registered for the type, health, effects, the swing, walking with
 * gravity and friction, and a controlling player's input for a ridden vehicle.
 */
public abstract class LivingEntity extends Entity {
    private static final int SWING_DURATION = 6;

    private final AttributeSupplier attributes;
    private float health;
    private float speed;
    public float yBodyRot, yHeadRot;
    public float xxa, yya, zza;
    public float attackAnim;
    private int swingTime;
    private boolean swinging;
    public float walkAnimationPos, walkAnimationSpeed;
    private Vec3 lastPos = Vec3.ZERO;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
        this.speed = (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.STEP_HEIGHT);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        health = input.getFloatOr("Health", getMaxHealth());
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Mth.clamp(health, 0, getMaxHealth()); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    /** Lowers health; at none the entity dies and leaves the world. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The full amount comes off health and a dead entity leaves the world at once here;
        // Minecraft applies armor and a short invulnerability after each hit, and removes the dead
        // only after the death animation.
        if (!isAlive()) return false;
        setHealth(health - amount);
        if (health <= 0) discard();
        return true;
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // The safe distance is fixed at three blocks here; Minecraft reads it and a damage
        // multiplier from attributes.
        int damage = (int) Math.ceil((fallDistance - 3.0) * multiplier);
        if (damage <= 0 || !(level() instanceof ServerLevel sl)) return false;
        hurtServer(sl, source, damage);
        return true;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Any effect of the same kind is replaced here; Minecraft keeps the stronger or longer
        // one.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        // The swing restarts even mid-swing here; Minecraft restarts it only past half the swing.
        swingTime = 0;
        swinging = true;
    }

    @Override
    public void tick() {
        super.tick();
        lastPos = position();
        if (swinging && ++swingTime >= SWING_DURATION) {
            swinging = false;
            swingTime = 0;
        }
        attackAnim = swingTime / (float) SWING_DURATION;
        effects.values().removeIf(e -> !e.tick());
        aiStep();
    }

    /** Moves by the entity's own input, or by its controlling player's for a ridden vehicle. */
    protected void aiStep() {
        if (isPassenger()) return;
        if (getControllingPassenger() instanceof Player player && isAlive()) {
            Vec3 input = getRiddenInput(player, new Vec3(player.xxa, player.yya, player.zza));
            tickRidden(player, input);
            speed = getRiddenSpeed(player);
            travel(input);
        } else {
            travel(new Vec3(xxa, yya, zza));
        }
    }

    protected Vec3 getRiddenInput(Player player, Vec3 selfInput) {
        return selfInput;
    }

    protected void tickRidden(Player player, Vec3 travelVector) {}

    protected float getRiddenSpeed(Player player) {
        return speed;
    }

    /** Applies the input at the entity's speed, moves, then gravity and friction. */
    public void travel(Vec3 input) {
        // Friction is always that of ordinary blocks here; Minecraft takes it from the block
        // underfoot, such as ice.
        float friction = onGround() ? 0.546F : 0.91F;
        float accel = onGround() ? speed * (0.21600002F / (friction * friction * friction)) : 0.02F;
        if (input.lengthSqr() > 1.0E-7) {
            Vec3 in = (input.lengthSqr() > 1 ? input.normalize() : input).scale(accel);
            float sin = Mth.sin(getYRot() * Mth.DEG_TO_RAD), cos = Mth.cos(getYRot() * Mth.DEG_TO_RAD);
            setDeltaMovement(getDeltaMovement().add(in.x * cos - in.z * sin, in.y, in.z * cos + in.x * sin));
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        double gravity = isNoGravity() ? 0 : hasEffect(MobEffects.SLOW_FALLING) && v.y <= 0 ? 0.01 : 0.08;
        setDeltaMovement(new Vec3(v.x * friction, (v.y - gravity) * 0.98, v.z * friction));
        calculateEntityAnimation(false);
    }

    /** Advances the walk cycle by the distance moved this tick. */
    public void calculateEntityAnimation(boolean includeHeight) {
        float moved = (float) position().subtract(lastPos).multiply(1, includeHeight ? 1 : 0, 1).length();
        walkAnimationSpeed += (Math.min(moved * 4.0F, 1.0F) - walkAnimationSpeed) * 0.4F;
        walkAnimationPos += walkAnimationSpeed;
    }
}
