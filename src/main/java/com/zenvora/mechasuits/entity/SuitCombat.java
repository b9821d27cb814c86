/*
 * Handles every weapon the pilot can trigger from the suit. fire picks a branch from the suit's
 * weapon mode, and each branch follows the same pattern: return while its cooldown field on the
 * suit is above zero, pay energy through drainEnergy, reset the cooldown, then spawn a projectile
 * or damage entities and play effects. The chest blast is split in two: beginChestBlast pays and
 * starts a charge counter, and releaseChestBlast applies the blast without any cost or cooldown
 * checks of its own. cycleLockTarget stores a target id on the suit, which fireRocket later reads
 * to make missiles home.
 */
package com.zenvora.mechasuits.entity;

import com.zenvora.mechasuits.upgrade.UpgradeType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * All weapon behaviour for the player's suit. Each weapon has an energy cost and a
 * cooldown kept on the suit.
 */
public final class SuitCombat {
    private SuitCombat() {}

    /**
     * Each _COST is the energy passed to drainEnergy, and each _CD is the value written to the
     * weapon's cooldown field on the suit; the weapon will not fire while that field is above
     * zero.
     */
    private static final int BLASTER_COST = 150;
    private static final int BLASTER_CD = 6;
    private static final float BLASTER_CRIT_CHANCE = 0.18f;
    private static final int ROCKET_COST = 2000;
    private static final int ROCKET_CD = 55;
    /**
     * Punch and sword both write punchCooldown, so either one blocks the other until that shared
     * field is back to zero.
     */
    private static final int PUNCH_COST = 50;
    private static final int PUNCH_CD = 12;
    private static final int CHEST_COST = 5000;
    private static final int CHEST_CD = 260;
    /** Ticks of charge before the chest beam fires. */
    public static final int CHEST_CHARGE_TICKS = 25;
    private static final float CHEST_DAMAGE = 26f;
    private static final double CHEST_RANGE = 9.0;
    private static final int PULSE_COST = 800;
    private static final int PULSE_CD = 100;
    private static final int SWORD_COST = 250;
    private static final int SWORD_CD = 12;
    private static final float SWORD_DAMAGE = 16f;

    /** Uses the current weapon mode; outside blaster and sword modes a close target is punched instead. */
    public static void fire(MechaSuitEntity suit, ServerPlayer pilot) {
        int mode = suit.getWeaponMode();
        // Blaster and sword modes skip the automatic punch, so a nearby target never
        // overrides them.
        if (mode != MechaSuitEntity.MODE_SWORD && mode != MechaSuitEntity.MODE_BLASTER) {
            // Once a target is found the method returns even if punch refuses on cooldown or
            // energy, so in rocket, chest or pulse mode a living entity within reach stops that
            // weapon from firing on this call.
            LivingEntity target = findMeleeTarget(suit, pilot, 3.5);
            if (target != null) { punch(suit, pilot, target); return; }
        }
        switch (mode) {
            case MechaSuitEntity.MODE_BLASTER -> fireBlaster(suit, pilot);
            case MechaSuitEntity.MODE_ROCKET -> fireRocket(suit, pilot);
            case MechaSuitEntity.MODE_CHEST -> beginChestBlast(suit, pilot);
            case MechaSuitEntity.MODE_PULSE -> sonicPulse(suit, pilot);
            case MechaSuitEntity.MODE_SWORD -> swordStrike(suit, pilot);
            default -> {}
        }
    }

    /** The nearest living entity in a box stretched along the pilot's look, for punch/sword. */
    private static LivingEntity findMeleeTarget(MechaSuitEntity suit, ServerPlayer pilot, double reach) {
        Vec3 look = pilot.getLookAngle();
        // The suit's box is stretched 3.5 or 4.5 blocks along the look vector and then grown by 1
        // on every side, so entities just beside or behind the suit can also be chosen.
        AABB box = suit.getBoundingBox().expandTowards(look.scale(reach)).inflate(1.0);
        List<LivingEntity> found = suit.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e != suit && e != pilot && e.isAlive());
        LivingEntity best = null;
        // The cutoff is reach plus 0.5 (4.0 for punch, 5.0 for sword), measured from the suit's
        // position, so entities caught in the box's far corners are skipped; on equal distances
        // the first one found wins.
        double bestD = reach + 0.5;
        for (LivingEntity e : found) {
            double d = e.distanceTo(suit);
            if (d < bestD) { bestD = d; best = e; }
        }
        return best;
    }

    private static void punch(MechaSuitEntity suit, ServerPlayer pilot, LivingEntity target) {
        // The cooldown is tested first, so a punch that is still cooling down costs no energy.
        if (suit.punchCooldown > 0 || !suit.drainEnergy(PUNCH_COST)) return;
        suit.punchCooldown = PUNCH_CD;
        // The damage table is indexed directly by the systems tier, so tier 0 uses entry 0.
        float dmg = UpgradeType.PUNCH_DAMAGE[suit.getUpgradeTier(UpgradeType.SYSTEMS)];
        target.hurtServer((ServerLevel) suit.level(), suit.damageSources().mobAttack(suit), dmg);
        // If the target stands exactly at the suit's position the direction is zero and only the
        // 0.5 upward push is applied.
        Vec3 push = target.position().subtract(suit.position()).normalize();
        target.push(push.x * 1.4, 0.5, push.z * 1.4);
        suit.playSuitSound(SoundEvents.IRON_GOLEM_ATTACK, 1.0f, 0.9f);
        suit.swing(InteractionHand.MAIN_HAND, true);
    }

    private static void fireBlaster(MechaSuitEntity suit, ServerPlayer pilot) {
        // A cooling blaster returns silently, but a lack of energy is reported to the pilot.
        if (suit.repulsorCooldown > 0) return;
        if (!suit.drainEnergy(BLASTER_COST)) {
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.no_energy"));
            return;
        }
        suit.repulsorCooldown = BLASTER_CD;
        // nextFloat returns a value in [0, 1), so a shot is critical with a probability of 0.18.
        boolean crit = suit.getRandom().nextFloat() < BLASTER_CRIT_CHANCE;
        RepulsorBolt bolt = new RepulsorBolt(suit.level(), suit);
        bolt.setCritical(crit);
        // The muzzle sits 0.8 blocks ahead along the pilot's look and 0.3 blocks below the suit's
        // eye.
        Vec3 muzzle = suit.getEyePosition().add(pilot.getLookAngle().scale(0.8)).subtract(0, 0.3, 0);
        bolt.setPos(muzzle);
        bolt.shootFromRotation(pilot, pilot.getXRot(), pilot.getYRot(), 0, 3.4f, 0.2f);
        suit.level().addFreshEntity(bolt);
        if (suit.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, muzzle.x, muzzle.y, muzzle.z,
                    6, 0.12, 0.12, 0.12, 0.05);
            sl.sendParticles(ParticleTypes.END_ROD, muzzle.x, muzzle.y, muzzle.z,
                    2, 0.05, 0.05, 0.05, 0.02);
        }
        suit.playSuitSound(SoundEvents.SHULKER_SHOOT, 0.6f, crit ? 2.0f : 1.7f);
        suit.playSuitSound(SoundEvents.AMETHYST_BLOCK_CHIME, 0.8f, crit ? 1.8f : 1.4f);
        suit.addHeat(0.7f);
        suit.swing(InteractionHand.MAIN_HAND, true);
    }

    private static void fireRocket(MechaSuitEntity suit, ServerPlayer pilot) {
        if (suit.missileCooldown > 0) return;
        if (!suit.drainEnergy(ROCKET_COST)) {
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.no_energy"));
            return;
        }
        suit.missileCooldown = ROCKET_CD;
        MissileEntity m = new MissileEntity(suit.level(), suit);
        // Missiles break terrain only while the suit has its demo flag set.
        m.setBreaksTerrain(suit.hasFlag(MechaSuitEntity.FLAG_DEMO));
        Vec3 orig = suit.getEyePosition().add(0, 0.2, 0);
        m.setPos(orig);
        // Subtracting 4 from the pitch launches the missile slightly above the pilot's line of
        // sight.
        m.shootFromRotation(pilot, pilot.getXRot() - 4f, pilot.getYRot(), 0, 2.1f, 0.3f);
        // Homing if we have a lock-on target and the systems upgrade is installed.
        if (suit.getUpgradeTier(UpgradeType.SYSTEMS) > 0 && suit.getTargetId() >= 0) {
            Entity t = suit.level().getEntity(suit.getTargetId());
            // If the locked entity has gone or died, the missile flies without homing.
            if (t != null && t.isAlive()) m.setHomingTarget(t.getId());
        }
        suit.level().addFreshEntity(m);
        if (suit.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.CLOUD, orig.x, orig.y, orig.z, 8, 0.3, 0.3, 0.3, 0.05);
            sl.sendParticles(ParticleTypes.FLAME, orig.x, orig.y, orig.z, 5, 0.2, 0.2, 0.2, 0.04);
        }
        suit.playSuitSound(SoundEvents.FIREWORK_ROCKET_LAUNCH, 1.2f, 0.6f);
        suit.playSuitSound(SoundEvents.PISTON_EXTEND, 0.8f, 0.7f);
        suit.addHeat(3.5f);
    }

    private static void beginChestBlast(MechaSuitEntity suit, ServerPlayer pilot) {
        // Checks run in this order (cooldown, charge already running, energy), so pressing again
        // during a charge neither costs energy nor restarts the charge.
        if (suit.beamCooldown > 0) {
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.beam_cooldown"));
            return;
        }
        if (suit.getChestCharge() > 0) return; // already charging
        if (!suit.drainEnergy(CHEST_COST)) {
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.no_energy"));
            return;
        }
        // The cooldown starts when charging begins, so the charge ticks count as part of CHEST_CD.
        suit.beamCooldown = CHEST_CD;
        suit.setChestCharge(CHEST_CHARGE_TICKS);
        suit.playSuitSound(SoundEvents.WARDEN_SONIC_CHARGE, 1.4f, 0.9f);
    }

    /** Fires the charged chest blast. */
    public static void releaseChestBlast(MechaSuitEntity suit) {
        // On the client this does nothing.
        if (!(suit.level() instanceof ServerLevel sl)) return;
        suit.addHeat(30f);
        Vec3 origin = suit.position().add(0, 1.3, 0);
        double yaw = Math.toRadians(suit.getYRot());
        // The aim comes from the suit's body yaw with no pitch, so the cone is always horizontal
        // whatever the pilot looks at.
        Vec3 look = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        // A wide cone in the facing direction, out to CHEST_RANGE.
        AABB box = suit.getBoundingBox().inflate(CHEST_RANGE);
        List<LivingEntity> targets = sl.getEntitiesOfClass(LivingEntity.class, box,
                e -> e != suit && e != suit.getPilot() && e.isAlive());
        for (LivingEntity t : targets) {
            // The distance is measured to the target's mid-height, not to its feet.
            Vec3 to = t.position().add(0, t.getBbHeight() / 2, 0).subtract(origin);
            double dist = to.length();
            if (dist > CHEST_RANGE) continue;
            Vec3 nrm = to.normalize();
            // A dot product of at least 0.45 keeps targets within about 63 degrees of the facing;
            // anything within 2 blocks is hit from any side.
            if (dist > 2.0 && nrm.dot(look) < 0.45) continue; // outside the cone, unless point-blank
            // Dividing by range plus 2 means damage never reaches zero: at distance 0 it is 26,
            // and at 9 it is 26 × (1 − 9/11), about 4.7.
            float falloff = (float) (1.0 - dist / (CHEST_RANGE + 2.0));
            t.hurtServer(sl, suit.damageSources().mobAttack(suit), CHEST_DAMAGE * falloff);
            t.igniteForSeconds(2.0f);
            t.push(nrm.x * 2.5, 0.8, nrm.z * 2.5);
        }
        sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                origin.x, origin.y, origin.z, 1, 0, 0, 0, 0);
        sl.sendParticles(ParticleTypes.EXPLOSION,
                origin.x, origin.y, origin.z, 3, 0.6, 0.4, 0.6, 0);
        // The steps at 1.5, 3, 4.5, 6 and 7.5 place five bursts along the facing, and their
        // horizontal spread widens with distance.
        for (double d = 1.5; d < CHEST_RANGE; d += 1.5) {
            Vec3 p = origin.add(look.scale(d));
            sl.sendParticles(ParticleTypes.SONIC_BOOM, p.x, p.y, p.z, 1, 0, 0, 0, 0);
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    p.x, p.y, p.z, 8, d * 0.25, 0.4, d * 0.25, 0.05);
        }
        suit.playSuitSound(SoundEvents.WARDEN_SONIC_BOOM, 1.6f, 0.9f);
        suit.playSuitSound(SoundEvents.GENERIC_EXPLODE.value(), 1.2f, 0.8f);
    }

    public static void sonicPulse(MechaSuitEntity suit, ServerPlayer pilot) {
        // The pulse has no direction: everything in a box grown by 6 is hit, including the box's
        // corners, which reach farther than 6 blocks.
        if (suit.pulseCooldown > 0) return;
        if (!suit.drainEnergy(PULSE_COST)) {
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.no_energy"));
            return;
        }
        suit.pulseCooldown = PULSE_CD;
        // The cast means this public method must only run with a server level.
        ServerLevel sl = (ServerLevel) suit.level();
        List<LivingEntity> targets = sl.getEntitiesOfClass(LivingEntity.class,
                suit.getBoundingBox().inflate(6.0),
                e -> e != suit && e != suit.getPilot() && e.isAlive());
        for (LivingEntity t : targets) {
            Vec3 away = t.position().subtract(suit.position()).normalize();
            t.push(away.x * 2.2, 0.6, away.z * 2.2);
            t.hurtServer(sl, suit.damageSources().mobAttack(suit), 4.0f);
        }
        sl.sendParticles(ParticleTypes.SONIC_BOOM, suit.getX(), suit.getY() + 1.2, suit.getZ(), 6, 1.5, 0.5, 1.5, 0);
        suit.playSuitSound(SoundEvents.WARDEN_SONIC_CHARGE, 1.2f, 1.2f);
    }

    private static void swordStrike(MechaSuitEntity suit, ServerPlayer pilot) {
        // Energy and the cooldown are spent before any target is searched for, so a swing that
        // hits nothing still costs 250 energy and plays the miss sound.
        if (suit.punchCooldown > 0) return;
        if (!suit.drainEnergy(SWORD_COST)) {
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.no_energy"));
            return;
        }
        suit.punchCooldown = SWORD_CD;
        suit.swing(InteractionHand.MAIN_HAND, true);
        ServerLevel level = (ServerLevel) suit.level();
        suit.playSuitSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.0f, 0.7f);
        LivingEntity target = findMeleeTarget(suit, pilot, 4.5);
        if (target == null) {
            suit.playSuitSound(SoundEvents.TRIDENT_THROW.value(), 0.6f, 1.6f);
            return;
        }
        target.hurtServer(level, suit.damageSources().mobAttack(suit), SWORD_DAMAGE);
        Vec3 push = target.position().subtract(suit.position()).normalize();
        target.push(push.x * 1.2, 0.4, push.z * 1.2);
        // Sweep secondary targets near the primary for half damage.
        List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class,
                target.getBoundingBox().inflate(2.5),
                e -> e != suit && e != suit.getPilot() && e != target && e.isAlive());
        for (LivingEntity sweep : nearby) {
            sweep.hurtServer(level, suit.damageSources().mobAttack(suit), SWORD_DAMAGE * 0.5f);
        }
        Vec3 p = target.position().add(0, target.getBbHeight() * 0.6, 0);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, p.x, p.y, p.z, 16, 0.5, 0.5, 0.5, 0.15);
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        suit.playSuitSound(SoundEvents.TRIDENT_HIT, 1.0f, 1.3f);
    }

    /** Locks onto the next hostile in front of the pilot, ordered by distance. */
    public static void cycleLockTarget(MechaSuitEntity suit, ServerPlayer pilot) {
        int systems = suit.getUpgradeTier(UpgradeType.SYSTEMS);
        // A lock needs at least systems tier 1; that tier also sets the search range taken from
        // SENSOR_RANGE.
        if (systems <= 0) {
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.no_sensors"));
            return;
        }
        double range = UpgradeType.SENSOR_RANGE[systems];
        Vec3 look = pilot.getLookAngle();
        List<LivingEntity> hostiles = new ArrayList<>(suit.level().getEntitiesOfClass(LivingEntity.class,
                suit.getBoundingBox().inflate(range),
                e -> e instanceof Enemy && e.isAlive()
                        && e.position().subtract(suit.position()).normalize().dot(look) > 0.35));
        if (hostiles.isEmpty()) {
            // Clearing the id to -1 also stops later rockets from homing.
            suit.setTargetId(-1);
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.no_targets"));
            return;
        }
        // Candidates are sorted nearest first by squared distance.
        hostiles.sort(Comparator.comparingDouble(suit::distanceToSqr));
        int cur = suit.getTargetId();
        // If the current target is in the list, the next one is chosen, wrapping round: with [A,
        // B, C], B moves to C and C moves back to A. If the current target is not in the list, the
        // nearest candidate is chosen.
        int idx = 0;
        for (int i = 0; i < hostiles.size(); i++) {
            if (hostiles.get(i).getId() == cur) { idx = (i + 1) % hostiles.size(); break; }
        }
        LivingEntity target = hostiles.get(idx);
        suit.setTargetId(target.getId());
        suit.playSuitSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.6f, 1.8f);
        pilot.sendOverlayMessage(Component.translatable("message.mechasuits.locked", target.getDisplayName()));
    }
}
