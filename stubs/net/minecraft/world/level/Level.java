// Stand-in for Minecraft's Level: only what Mecha Suits uses (see README).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The world: blocks (absent means air), block entities, entities, game time and a random source.
 * Every block is a full cube.
 */
public abstract class Level {
    private final boolean clientSide;
    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<BlockPos, BlockEntity> blockEntities;
    protected final Map<Integer, Entity> entities;
    /** The crack shown per breaker id, as destroyBlockProgress last set it. */
    public final Map<Integer, BlockBreak> destroying;
    protected long gameTime;
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    private final FuelValues fuelValues = new FuelValues();

    protected Level(boolean clientSide, Level shared) {
        this.clientSide = clientSide;
        this.blocks = shared != null ? shared.blocks : new HashMap<>();
        this.blockEntities = shared != null ? shared.blockEntities : new LinkedHashMap<>();
        this.entities = shared != null ? shared.entities : new LinkedHashMap<>();
        this.destroying = shared != null ? shared.destroying : new HashMap<>();
    }

    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return damageSources; }
    public FuelValues fuelValues() { return fuelValues; }

    // ---------------------------------------------------------------- blocks

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets a block; an entity block gets its block entity. */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        // Always returns true and remakes the block entity even when the state is unchanged,
        // unlike Minecraft, which returns false then and also updates neighbouring blocks.
        blockEntities.remove(pos);
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be != null) {
                    be.setLevel(this);
                    blockEntities.put(pos, be);
                }
            }
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Ignores dropBlock and breaker, so nothing drops, unlike Minecraft, which drops the block's
     * loot when dropBlock is true.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        if (getBlockState(pos).isAir()) return false;
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    /** Shows the crack stage 0 to 9 of a breaker at a position; any other stage removes it. */
    public void destroyBlockProgress(int breakerId, BlockPos pos, int stage) {
        if (stage >= 0 && stage < 10) destroying.put(breakerId, new BlockBreak(pos, stage));
        else destroying.remove(breakerId);
    }

    public record BlockBreak(BlockPos pos, int stage) {}

    /** The first block on the ray, or a miss at its end. */
    public BlockHitResult clip(ClipContext ctx) {
        // Any non-air block counts as a full cube and the context's block and fluid modes are
        // ignored, unlike Minecraft, which tests each block's real shape.
        Vec3 from = ctx.from(), d = ctx.to().subtract(from);
        int[] cell = {(int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z)};
        double[] o = {from.x, from.y, from.z}, dir = {d.x, d.y, d.z}, next = new double[3], step = new double[3];
        int[] sign = new int[3];
        for (int i = 0; i < 3; i++) {
            sign[i] = dir[i] > 0 ? 1 : dir[i] < 0 ? -1 : 0;
            step[i] = sign[i] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(dir[i]);
            next[i] = sign[i] == 0 ? Double.POSITIVE_INFINITY
                    : (sign[i] > 0 ? cell[i] + 1 - o[i] : o[i] - cell[i]) * step[i];
        }
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
        Direction face = Direction.getApproximateNearest(-d.x, -d.y, -d.z);
        double t = 0;
        while (t <= 1) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (!getBlockState(pos).isAir()) return new BlockHitResult(from.add(d.scale(t)), face, pos);
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[axis];
            next[axis] += step[axis];
            cell[axis] += sign[axis];
            face = faces[axis][sign[axis] > 0 ? 1 : 0];
        }
        return BlockHitResult.miss(ctx.to(), Direction.getApproximateNearest(d.x, d.y, d.z), BlockPos.containing(ctx.to().x, ctx.to().y, ctx.to().z));
    }

    /** The full-cube boxes of the blocks within a box. */
    public List<AABB> blockBoxes(AABB box) {
        List<AABB> out = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (!getBlockState(p).isAir()) out.add(new AABB(p));
        }
        return out;
    }

    public boolean noCollision(Entity entity) {
        // Checks blocks only, unlike Minecraft, whose check also counts colliding entities and the
        // world border.
        AABB box = entity.getBoundingBox();
        return blockBoxes(box).stream().noneMatch(b -> b.intersects(box));
    }

    // ---------------------------------------------------------------- entities

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    /**
     * Hurts the living entities within twice the radius, less with distance, and pushes them away; a
     * TNT explosion also removes the breakable blocks within the radius.
     */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        if (!(this instanceof ServerLevel level)) return;
        Vec3 center = new Vec3(x, y, z);
        double reach = radius * 2.0;
        Entity cause = source instanceof Projectile p ? p.getOwner() : source;
        for (LivingEntity e : getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(reach),
                e -> e != source && e.isAlive())) {
            double impact = 1.0 - e.position().distanceTo(center) / reach;
            if (impact <= 0) continue;
            // Minecraft's explosion damage formula, but without its exposure factor, so blocks
            // between the centre and an entity give no cover.
            e.hurtServer(level, damageSources.explosion(source, cause), (float) ((impact * impact + impact) * 3.5 * reach + 1));
            Vec3 away = e.position().subtract(center).normalize().scale(impact);
            e.push(away.x, away.y, away.z);
        }
        if (interaction == ExplosionInteraction.TNT) {
            BlockPos c = BlockPos.containing(x, y, z);
            int r = (int) Math.ceil(radius);
            for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -r, -r), c.offset(r, r, r))) {
                BlockState s = getBlockState(p);
                // Blocks are removed by distance and unbreakability alone, unlike Minecraft, which
                // weighs each block's blast resistance along rays and drops loot.
                if (!s.isAir() && s.getDestroySpeed(this, p) >= 0
                        && Vec3.atBottomCenterOf(p).add(0, 0.5, 0).distanceTo(center) <= radius) {
                    destroyBlock(p, true, source);
                }
            }
        }
    }

    public enum ExplosionInteraction { NONE, TNT }

    // ---------------------------------------------------------------- sounds and particles (dropped)

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /**
     * Sound calls do nothing in this stub, unlike Minecraft, whose server level sends the sound to
     * nearby players.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    // ---------------------------------------------------------------- the game's tick

    /** One game tick: the time, every entity not riding (then its riders), every block entity's server ticker. */
    @SuppressWarnings("unchecked")
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e.isRemoved() || e.isPassenger()) continue;
            e.tickCount++;
            e.tick();
            for (Entity rider : e.getPassengers()) {
                rider.tickCount++;
                rider.tick();
                e.positionRider(rider);
            }
        }
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.getBlockState().getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker<BlockEntity> ticker = eb.getTicker(this, be.getBlockState(), (BlockEntityType<BlockEntity>) be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
            }
        }
    }
}
