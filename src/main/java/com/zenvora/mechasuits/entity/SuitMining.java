/*
 * Runs the suit's mining actions on the server: a beam that cracks the targeted block a little
 * each tick, a crouching instant break, vein or area follow-up breaks once a block finishes, and
 * an ore scanner. tickLaser casts a ray from the suit's eye along the pilot's look and builds
 * progress in the suit's shared miningPos and miningProgress fields. clearProgress resets those
 * fields and removes the crack overlay, and every path that drops a target calls it. When progress
 * reaches 1, breakMined destroys the block and then vein-mines matching ore or breaks the
 * surrounding 3x3 plane. scan runs on its own, charging once and reporting ore counts within a
 * sphere around the suit.
 */
package com.zenvora.mechasuits.entity;

import com.zenvora.mechasuits.upgrade.UpgradeType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

/**
 * Laser quarrying, vein mining, ore scanner, and precision single-block destroy.
 * All server-side; ticked and dispatched out of {@link MechaSuitEntity}.
 */
public final class SuitMining {

    /** Laser beam range in blocks. */
    private static final double LASER_RANGE = 8.0;
    /**
     * Drawn on every active tick before the ray is cast, so ticks that hit nothing still cost
     * energy; a failed draw switches the laser off.
     */
    private static final int LASER_ENERGY_PER_TICK = 8;
    /** Extra energy per bonus block destroyed by the area-mining flag. */
    private static final int AREA_EXTRA_ENERGY = 30;
    private static final int VEIN_ENERGY_PER_BLOCK = 40;
    /**
     * Maximum number of extra blocks one vein pass breaks; the origin block is not counted.
     */
    private static final int VEIN_CAP = 32;
    /**
     * Charged on each tick the pilot crouches on the ground while aiming at a breakable block,
     * since each such tick destroys one block.
     */
    private static final int PRECISION_COST = 220;
    private static final int SCAN_COST = 500;
    /**
     * The scan loop walks a 25x25x25 cube (15625 positions) and keeps only those within squared
     * distance 144 of the centre.
     */
    private static final int SCAN_RADIUS = 12;

    private SuitMining() {}

    // ---------------------------------------------------------------- laser

    public static void setLaserActive(MechaSuitEntity suit, boolean active) {
        suit.laserActive = active;
        // Switching off clears progress, so no crack overlay stays on the last target.
        if (!active) clearProgress(suit);
    }

    /** Beam quarrying. One energy draw + block crack per server tick. */
    public static void tickLaser(MechaSuitEntity suit) {
        // Does nothing while the beam is off or on the client side.
        if (!suit.laserActive || !(suit.level() instanceof ServerLevel level)) return;
        final Player pilot = suit.getPilot();
        if (pilot == null) {
            setLaserActive(suit, false);
            return;
        }
        if (!suit.drainEnergy(LASER_ENERGY_PER_TICK)) {
            setLaserActive(suit, false);
            return;
        }
        final Vec3 start = suit.getEyePosition();
        final Vec3 end = start.add(pilot.getLookAngle().scale(LASER_RANGE));
        final BlockHitResult hit = level.clip(new ClipContext(start, end, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, suit));
        // On a miss the beam is drawn out to full range.
        final Vec3 beamEnd = hit.getType() == HitResult.Type.MISS ? end : hit.getLocation();

        // Visible beam: a particle every 0.7 blocks along the beam, each tick.
        for (double d = 1.0; d < start.distanceTo(beamEnd); d += 0.7) {
            // Steps along the look vector, the same direction as start to beamEnd, starting 1
            // block out and drawn 0.3 below the ray.
            Vec3 p = start.add(pilot.getLookAngle().scale(d));
            level.sendParticles(ParticleTypes.FLAME, p.x, p.y - 0.3, p.z, 1, 0.01, 0.01, 0.01, 0.0);
        }

        if (hit.getType() != HitResult.Type.BLOCK) {
            clearProgress(suit);
            return;
        }
        final BlockPos pos = hit.getBlockPos();
        final BlockState state = level.getBlockState(pos);
        final float hardness = state.getDestroySpeed(level, pos);
        // Negative destroy speed marks an unbreakable block.
        if (hardness < 0f) { // unbreakable (bedrock)
            clearProgress(suit);
            return;
        }
        suit.addHeat(0.2f); // laser quarrying builds heat

        // Precision toggle: crouch + on ground → one-block instant destroy.
        if (pilot.isShiftKeyDown() && suit.onGround()) {
            // If the drain fails nothing breaks, but the tick still returns and skips progressive
            // cracking.
            if (suit.drainEnergy(PRECISION_COST)) {
                level.destroyBlock(pos, true, suit);
                level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.BLOCKS, 0.8f, 1.6f);
            }
            return;
        }

        // Crack progressively; moving the aim resets it.
        if (!pos.equals(suit.miningPos)) {
            // A new target starts from zero, and the old block's overlay is removed first.
            clearProgress(suit);
            suit.miningPos = pos;
        }
        final float speed = 1.0f + suit.getUpgradeTier(UpgradeType.SYSTEMS) * 0.5f;
        // Example: SYSTEMS tier 2 gives speed 2.0, and hardness 1.5 gives 2/18 ≈ 0.111 per tick,
        // so the block breaks after 9 ticks. Hardness below 1/12 is treated as a divisor of 1, so
        // tier 0 breaks such blocks in one tick.
        suit.miningProgress += speed / Math.max(1f, hardness * 12f);
        // Crack stage is progress×10 capped at 9, the highest overlay stage.
        level.destroyBlockProgress(suit.getId(), pos, (int) Math.min(9f, suit.miningProgress * 10f));

        if (suit.miningProgress >= 1.0f) {
            breakMined(suit, level, pos, state);
            clearProgress(suit);
        }
    }

    /** Breaks a finished block and, for the area-mining flag + SYSTEMS upgrades, the extras. */
    private static void breakMined(MechaSuitEntity suit, ServerLevel level, BlockPos pos, BlockState state) {
        // Checked before destroying, because afterwards the position holds a different state.
        final boolean isOre = state.is(Tags.Blocks.ORES);
        level.destroyBlock(pos, true, suit);
        // Ore at SYSTEMS tier 2 or higher is vein-mined instead of area-mined, never both.
        if (isOre && suit.getUpgradeTier(UpgradeType.SYSTEMS) >= 2) {
            veinMine(suit, level, pos, state);
            return;
        }
        // Area mining.
        if (suit.hasFlag(MechaSuitEntity.FLAG_AREA_MINING)) {
            Player pilot = suit.getPilot();
            if (pilot == null) return;
            // Snaps the look vector to the closest axis direction, which picks the plane for the
            // 3x3 ring.
            Direction facing = Direction.getApproximateNearest(pilot.getLookAngle().x,
                    pilot.getLookAngle().y, pilot.getLookAngle().z);
            // 3x3 plane perpendicular to the look direction.
            for (int u = -1; u <= 1; u++) {
                for (int v = -1; v <= 1; v++) {
                    if (u == 0 && v == 0) continue;
                    BlockPos b = offsetInFacePlane(pos, facing, u, v);
                    BlockState s = level.getBlockState(b);
                    final float h = s.getDestroySpeed(level, b);
                    // Skips air, unbreakable blocks and anything harder than 30.
                    if (s.isAir() || h < 0f || h > 30f) continue;
                    // Each extra block is paid for separately; a failed draw skips only that
                    // block, and the loop goes on to the others.
                    if (suit.drainEnergy(AREA_EXTRA_ENERGY)) level.destroyBlock(b, true, suit);
                }
            }
        }
    }

    /**
     * Maps u and v onto the two axes other than the facing axis; for example, facing up or down
     * gives u→x and v→z.
     */
    private static BlockPos offsetInFacePlane(BlockPos center, Direction facing, int u, int v) {
        return switch (facing.getAxis()) {
            case X -> center.offset(0, u, v);
            case Y -> center.offset(u, 0, v);
            case Z -> center.offset(u, v, 0);
        };
    }

    /** BFS vein mining of the same ore block, 26-neighbourhood, capped — costs energy per block. */
    private static void veinMine(MechaSuitEntity suit, ServerLevel level, BlockPos origin, BlockState oreState) {
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(origin);
        visited.add(origin);
        int broken = 0;
        // Breadth-first search; each dequeued position checks all 26 neighbours plus itself.
        while (!queue.isEmpty() && broken < VEIN_CAP) {
            BlockPos p = queue.poll();
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos n = p.offset(dx, dy, dz);
                        // visited.add returns false for positions already seen, including p itself
                        // when all offsets are zero.
                        if (!visited.add(n)) continue;
                        // Matches on block type only, not the full state; the origin already holds
                        // a different state after the break.
                        if (level.getBlockState(n).is(oreState.getBlock())) {
                            // Running out of energy stops the whole vein at once.
                            if (!suit.drainEnergy(VEIN_ENERGY_PER_BLOCK)) return;
                            level.destroyBlock(n, true, suit);
                            queue.add(n);
                            // Stops as soon as the cap is hit, even mid-neighbourhood.
                            if (++broken >= VEIN_CAP) return;
                        }
                    }
        }
    }

    // ---------------------------------------------------------------- scanner

    /** Scans the area for ore blocks; reports counts to the pilot's HUD area. */
    public static void scan(MechaSuitEntity suit, ServerPlayer pilot) {
        // Requires at least SYSTEMS tier 1; this check comes before the energy draw, so no energy
        // is spent without the upgrade.
        if (suit.getUpgradeTier(UpgradeType.SYSTEMS) <= 0) {
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.no_sensors"));
            return;
        }
        if (!suit.drainEnergy(SCAN_COST)) {
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.no_energy"));
            return;
        }
        ServerLevel level = (ServerLevel) suit.level();
        BlockPos center = suit.blockPosition();
        Map<String, Integer> counts = new HashMap<>();
        List<BlockPos> marks = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-SCAN_RADIUS, -SCAN_RADIUS, -SCAN_RADIUS),
                center.offset(SCAN_RADIUS, SCAN_RADIUS, SCAN_RADIUS))) {
            if (p.distSqr(center) > SCAN_RADIUS * SCAN_RADIUS) continue;
            BlockState s = level.getBlockState(p);
            if (!s.is(Tags.Blocks.ORES)) continue;
            // Counts every ore in range, keyed by the block's display name; markers are capped
            // separately at 64.
            counts.merge(s.getBlock().getName().getString(), 1, Integer::sum);
            // betweenClosed yields a reused mutable position, so each kept mark is copied.
            if (marks.size() < 64) marks.add(p.immutable());
        }
        // Marker particles at the first 64 finds.
        for (BlockPos m : marks) {
            level.sendParticles(ParticleTypes.END_ROD, m.getX() + 0.5, m.getY() + 0.5, m.getZ() + 0.5,
                    3, 0.15, 0.15, 0.15, 0.0);
        }
        suit.playSuitSound(SoundEvents.BEACON_POWER_SELECT, 0.7f, 1.9f);
        if (counts.isEmpty()) {
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.scan_empty"));
        } else {
            StringBuilder sb = new StringBuilder();
            // Sorts by count, highest first, and keeps the top four, e.g. "12x Iron Ore, 5x Coal
            // Ore".
            counts.entrySet().stream()
                    .sorted((a, b) -> b.getValue() - a.getValue())
                    .limit(4)
                    .forEach(e -> sb.append(sb.length() > 0 ? ", " : "").append(e.getValue()).append("x ")
                            .append(e.getKey()));
            pilot.sendOverlayMessage(Component.translatable("message.mechasuits.scan_result", sb.toString()));
        }
    }

    private static void clearProgress(MechaSuitEntity suit) {
        if (suit.miningPos != null && suit.level() instanceof ServerLevel level) {
            // Stage -1 removes the crack overlay registered under the suit's entity id.
            level.destroyBlockProgress(suit.getId(), suit.miningPos, -1);
        }
        suit.miningPos = null;
        suit.miningProgress = 0f;
    }
}
