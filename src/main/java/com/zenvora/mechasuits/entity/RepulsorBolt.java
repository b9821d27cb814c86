package com.zenvora.mechasuits.entity;

import com.zenvora.mechasuits.MechaSuits;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * The blaster's energy bolt. It flies straight, hurts the first living entity it hits other than the
 * suit that fired it and that suit's pilot, and is gone on any hit or after a short lifetime.
 */
public class RepulsorBolt extends ThrowableItemProjectile {
    private static final float BOLT_DAMAGE = 8f;
    private static final float CRIT_DAMAGE = 14f;
    /** Ticks before a bolt that hit nothing fizzles out. */
    private static final int LIFETIME = 40;

    private boolean critical;

    public RepulsorBolt(EntityType<? extends RepulsorBolt> type, Level level) {
        super(type, level);
        // Both constructors clear gravity, so a bolt flies straight however it is created.
        setNoGravity(true);
    }

    public RepulsorBolt(Level level, LivingEntity shooter) {
        super(MechaSuits.REPULSOR_BOLT_TYPE.get(), shooter, level, new ItemStack(MechaSuits.ENERGY_BOLT.get()));
        setNoGravity(true);
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    @Override
    protected Item getDefaultItem() {
        return MechaSuits.ENERGY_BOLT.get();
    }

    @Override
    public void tick() {
        super.tick();
        // A bolt is discarded on tick 41. The isRemoved check skips a bolt that super.tick already
        // ended with a hit.
        if (!isRemoved() && !level().isClientSide() && tickCount > LIFETIME) discard();
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (hit.getEntity() instanceof LivingEntity target && level() instanceof ServerLevel sl) {
            // The damage is credited to the bolt's owner: 14 on a critical, otherwise 8. A
            // non-living entity takes no damage here but still ends the bolt through onHit.
            target.hurtServer(sl, damageSources().thrown(this, getOwner()), critical ? CRIT_DAMAGE : BOLT_DAMAGE);
        }
    }

    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        // Any hit, on a block or an entity, ends the bolt, and only the server removes it.
        if (!level().isClientSide()) discard();
    }
}
