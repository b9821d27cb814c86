/*
 * Models a rideable suit whose gameplay values (energy, heat, shield, integrity, state, flags,
 * tier, upgrades, weapon mode, chest charge) live in synced entity data, so the server writes them
 * and clients read the same values. Entry and exit run through a placed → entering → piloted →
 * exiting → placed state machine that is advanced each server tick. After that, tickSystems counts
 * down cooldowns, charges and fires the chest blast, and applies movement assists, regeneration
 * and cooling. Incoming damage is absorbed by the shield, then by integrity, and any remainder
 * reaches the pilot. Installed upgrades are held in a server-side map and mirrored into a compact
 * string that clients parse, saves store, and the pickup item carries.
 */
package com.zenvora.mechasuits.entity;

import com.zenvora.mechasuits.MechaSuits;
import com.zenvora.mechasuits.item.BatteryItem;
import com.zenvora.mechasuits.item.MechaSuitItem;
import com.zenvora.mechasuits.menu.SuitConsoleMenu;
import com.zenvora.mechasuits.upgrade.SuitTier;
import com.zenvora.mechasuits.upgrade.UpgradeType;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Piloted mech suit that players ride. Gameplay state (energy, heat, shield, integrity)
 * lives in {@link SynchedEntityData}; flight, combat and mining route to sibling classes.
 */
public class MechaSuitEntity extends LivingEntity {
    /**
     * Length of the entering hatch animation in ticks; tick promotes the suit to piloted once
     * animTicks reaches it.
     */
    public static final int ENTER_TICKS = 24;
    /**
     * Length of the exiting animation in ticks, after which tick calls finishExit.
     */
    public static final int EXIT_TICKS = 18;

    /**
     * Values stored in DATA_STATE, which tick advances in the order 0 → 1 → 2 → 3 → 0.
     */
    public static final byte STATE_PLACED = 0;
    public static final byte STATE_ENTERING = 1;
    public static final byte STATE_PILOTED = 2;
    public static final byte STATE_EXITING = 3;

    // --- flag bits ---
    public static final int FLAG_THRUSTERS = 1;
    /**
     * Bits packed into the single DATA_FLAGS byte, so at most eight flags fit.
     */
    public static final int FLAG_BOOST = 1 << 1;
    public static final int FLAG_SHIELD = 1 << 2;
    public static final int FLAG_HOVER = 1 << 3;
    public static final int FLAG_OVERHEATED = 1 << 4;
    public static final int FLAG_AREA_MINING = 1 << 5;
    public static final int FLAG_SUPERSONIC = 1 << 6;
    /**
     * Bit 7 makes the stored byte negative, but hasFlag masks after widening, so the test still
     * works: -128 widens to 0xFFFFFF80, and & 0x80 is nonzero.
     */
    public static final int FLAG_DEMO = 1 << 7;

    /**
     * Each accessor is registered once per class and must get a default in defineSynchedData
     * before use.
     */
    private static final EntityDataAccessor<Integer> DATA_ENERGY = SynchedEntityData.defineId(MechaSuitEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_HEAT = SynchedEntityData.defineId(MechaSuitEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_SHIELD = SynchedEntityData.defineId(MechaSuitEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_INTEGRITY = SynchedEntityData.defineId(MechaSuitEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Byte> DATA_STATE = SynchedEntityData.defineId(MechaSuitEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Byte> DATA_FLAGS = SynchedEntityData.defineId(MechaSuitEntity.class, EntityDataSerializers.BYTE);
    /** Compact upgrade encoding: "ordinal:tier,ordinal:tier" */
    private static final EntityDataAccessor<String> DATA_UPGRADES = SynchedEntityData.defineId(MechaSuitEntity.class, EntityDataSerializers.STRING);
    /**
     * Defaults to -1 in defineSynchedData.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID = SynchedEntityData.defineId(MechaSuitEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Byte> DATA_WEAPON_MODE = SynchedEntityData.defineId(MechaSuitEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Byte> DATA_TIER = SynchedEntityData.defineId(MechaSuitEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Byte> DATA_CHARGE = SynchedEntityData.defineId(MechaSuitEntity.class, EntityDataSerializers.BYTE);

    // --- weapon modes ---
    public static final int MODE_BLASTER = 0;
    /**
     * Weapon mode indices stored in DATA_WEAPON_MODE; MODE_COUNT is the modulus used by
     * setWeaponMode and cycleWeaponMode.
     */
    public static final int MODE_ROCKET = 1;
    public static final int MODE_CHEST = 2;
    public static final int MODE_PULSE = 3;
    public static final int MODE_SWORD = 4;
    public static final int MODE_LASER = 5;
    public static final int MODE_COUNT = 6;

    /** Weapon modes gated by suit tier. */
    public boolean modeUnlocked(int mode) {
        // Compares the tier's ordinal against fixed thresholds. At ordinal 2, for example,
        // blaster, laser, rocket, pulse and chest are unlocked, but sword is not. An index outside
        // the six modes is never unlocked.
        int t = getTier().ordinal();
        return switch (mode) {
            case MODE_BLASTER, MODE_LASER -> true;
            case MODE_ROCKET, MODE_PULSE -> t >= 1;
            case MODE_CHEST -> t >= 2;
            case MODE_SWORD -> t >= 3;
            default -> false;
        };
    }

    // --- server-side installed data ---
    private final Map<UpgradeType, Integer> upgrades = new EnumMap<>(UpgradeType.class);

    /** True only while finishExit dismounts the pilot. */
    public boolean allowDismount = false;

    /**
     * Server-side count of ticks spent in the current entering or exiting state; setSuitState
     * resets it to 0.
     */
    private int animTicks = 0;
    /**
     * Counts up every tick on both sides, and onSyncedDataUpdated resets it when the state
     * changes, so clients can time the hatch animation.
     */
    public int clientAnimTicks = 0;

    public static final Vec3 BRAKE_IMPULSE = new Vec3(0, 0, 0);
    /** Impulse queued by server systems, taken once by {@link #consumeImpulse()}. */
    @Nullable
    private Vec3 pendingImpulse = null;

    /**
     * Overwrites any impulse that has not yet been consumed, so only the latest queued impulse
     * survives.
     */
    public void queueImpulse(Vec3 v) {
        this.pendingImpulse = v;
    }

    @Nullable
    public Vec3 consumeImpulse() {
        // Read-and-clear: a second call in the same tick returns null until something queues
        // again.
        Vec3 out = pendingImpulse;
        pendingImpulse = null;
        return out;
    }

    /** Weapon and dash cooldowns, in ticks. */
    public int repulsorCooldown, missileCooldown, punchCooldown;
    /**
     * Decremented toward zero once per server tick at the start of tickSystems; a value of 0 means
     * ready.
     */
    public int beamCooldown, pulseCooldown, dashCooldown;
    public boolean laserActive = false;
    @Nullable
    public BlockPos miningPos = null;
    /**
     * Mining target and progress, which SuitMining reads and writes.
     */
    public float miningProgress = 0f;

    public MechaSuitEntity(EntityType<? extends MechaSuitEntity> type, Level level) {
        super(type, level);
        this.setNoGravity(false);
        this.setPersistenceRequired();
    }

    private void setPersistenceRequired() {
    }

    /**
     * Knockback resistance 1.0 cancels knockback, and step height 1.0 lets the suit walk up full
     * blocks.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 100.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.15D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults for a fresh suit; readAdditionalSaveData and loadFromItemTag overwrite them
        // with saved values.
        builder.define(DATA_ENERGY, 2000);
        builder.define(DATA_HEAT, 0f);
        builder.define(DATA_SHIELD, 0f);
        builder.define(DATA_INTEGRITY, UpgradeType.INTEGRITY_MAX[0]);
        builder.define(DATA_STATE, STATE_PLACED);
        builder.define(DATA_FLAGS, (byte) 0);
        builder.define(DATA_UPGRADES, "");
        builder.define(DATA_TARGET_ID, -1);
        builder.define(DATA_WEAPON_MODE, (byte) 0);
        builder.define(DATA_TIER, (byte) SuitTier.IRON.ordinal());
        builder.define(DATA_CHARGE, (byte) 0);
    }

    public int getChestCharge() {
        // The countdown of ticks left before the chest blast fires; 0 means it is not charging.
        return entityData.get(DATA_CHARGE);
    }

    public void setChestCharge(int c) {
        // Negative inputs become 0, which tickSystems treats as not charging.
        entityData.set(DATA_CHARGE, (byte) Math.max(0, c));
    }

    // ── Tier ────────────────────────────────────────────────────────────

    public SuitTier getTier() {
        // The tier is stored as its ordinal byte and mapped back through SuitTier.byOrdinal.
        return SuitTier.byOrdinal(entityData.get(DATA_TIER));
    }

    public void setTier(SuitTier tier) {
        entityData.set(DATA_TIER, (byte) tier.ordinal());
        // Re-clamps integrity to the new tier's maximum, so downgrading the tier cannot leave
        // integrity above its cap.
        setIntegrity(getIntegrity());
    }

    // ── Energy ──────────────────────────────────────────────────────────

    public int getEnergy() { return entityData.get(DATA_ENERGY); }
    /**
     * Clamps to [0, getMaxEnergy()]. For example, with a maximum of 2000, setEnergy(2500) stores
     * 2000 and setEnergy(-5) stores 0.
     */
    public void setEnergy(int e) { entityData.set(DATA_ENERGY, Math.max(0, Math.min(getMaxEnergy(), e))); }
    /**
     * The REACTOR upgrade tier indexes MAX_ENERGY, the result is scaled by the tier's energy
     * multiplier, and the cast to int truncates it.
     */
    public int getMaxEnergy() { return (int) (UpgradeType.MAX_ENERGY[getUpgradeTier(UpgradeType.REACTOR)] * getTier().energyMult); }
    /**
     * All-or-nothing: with 50 stored and a request for 60, it returns false and leaves energy
     * unchanged. Callers put it last in their conditions so energy is only spent when everything
     * else passes.
     */
    public boolean drainEnergy(int fe) {
        int cur = getEnergy();
        if (cur < fe) return false;
        setEnergy(cur - fe);
        return true;
    }
    public void addEnergy(int fe) { setEnergy(getEnergy() + fe); }

    // ── Heat ────────────────────────────────────────────────────────────

    public float getHeat() { return entityData.get(DATA_HEAT); }
    /**
     * Heat is kept within 0 to 100.
     */
    public void setHeat(float h) { entityData.set(DATA_HEAT, Math.max(0, Math.min(100f, h))); }
    public void addHeat(float h) {
        setHeat(getHeat() + h);
        // The overheated flag is raised only on the transition to 100. It also cuts thrusters,
        // boost and supersonic. tickSystems clears it only once heat has cooled to 40 or below, so
        // the suit stays locked out through a cooldown band.
        if (getHeat() >= 100f && !hasFlag(FLAG_OVERHEATED)) {
            setFlag(FLAG_OVERHEATED, true);
            setFlag(FLAG_THRUSTERS, false);
            setFlag(FLAG_BOOST, false);
            setFlag(FLAG_SUPERSONIC, false);
            playSuitSound(SoundEvents.FIRE_EXTINGUISH, 1.0f, 0.6f);
        }
    }

    // ── Shield / Integrity ──────────────────────────────────────────────

    public float getShield() { return entityData.get(DATA_SHIELD); }
    /**
     * The maximum shield comes from the ARMOR upgrade tier alone; at a SHIELD_CAP of 0 every set
     * stores 0.
     */
    public void setShield(float s) { entityData.set(DATA_SHIELD, Math.max(0, Math.min(getMaxShield(), s))); }
    public float getMaxShield() { return UpgradeType.SHIELD_CAP[getUpgradeTier(UpgradeType.ARMOR)]; }

    public float getIntegrity() { return entityData.get(DATA_INTEGRITY); }
    /**
     * Clamps to [0, getMaxIntegrity()], which depends on both the ARMOR upgrade and the suit tier.
     */
    public void setIntegrity(float i) { entityData.set(DATA_INTEGRITY, Math.max(0, Math.min(getMaxIntegrity(), i))); }
    public float getMaxIntegrity() { return UpgradeType.INTEGRITY_MAX[getUpgradeTier(UpgradeType.ARMOR)] * getTier().integrityMult; }

    // ── State ───────────────────────────────────────────────────────────

    public byte getSuitState() { return entityData.get(DATA_STATE); }
    /**
     * Every state change restarts the server animation counter, so the entering and exiting
     * timings always start from zero.
     */
    public void setSuitState(byte s) { entityData.set(DATA_STATE, s); animTicks = 0; }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // The client learns of a state change here, and restarts the hatch animation from it.
        if (DATA_STATE.equals(key)) clientAnimTicks = 0;
    }
    /**
     * A flag counts as set when any of its bits is set in the flags byte.
     */
    public boolean hasFlag(int flag) { return (entityData.get(DATA_FLAGS) & flag) != 0; }
    public void setFlag(int flag, boolean v) {
        byte f = entityData.get(DATA_FLAGS);
        // For example, flags 0b0101 with FLAG_BOOST set become 0b0111, and 0b0101 with FLAG_SHIELD
        // cleared becomes 0b0001.
        entityData.set(DATA_FLAGS, (byte) (v ? (f | flag) : (f & ~flag)));
    }

    // ── Cosmetic accessors ──────────────────────────────────────────────

    public int getSuitColor() { return getTier().hullColor; }
    /**
     * Every cosmetic value is taken from the current tier; the suit stores no colours of its own.
     */
    public int getThrusterColor() { return getTier().accentColor; }
    public int getTrailColor() { return getTier().accentColor; }
    public int getRepulsorColor() { return getTier().accentColor; }
    public int getHudColor() { return getTier().accentColor; }
    public byte getFinish() { return (byte) getTier().finish; }
    public byte getHelmetStyle() { return (byte) getTier().helmetStyle; }

    public int getTargetId() { return entityData.get(DATA_TARGET_ID); }
    public void setTargetId(int id) { entityData.set(DATA_TARGET_ID, id); }

    public int getWeaponMode() { return entityData.get(DATA_WEAPON_MODE); }
    /**
     * floorMod wraps out-of-range values into 0..5, so -1 becomes MODE_LASER and 6 becomes
     * MODE_BLASTER.
     */
    public void setWeaponMode(int m) { entityData.set(DATA_WEAPON_MODE, (byte) Math.floorMod(m, MODE_COUNT)); }

    public void cycleWeaponMode() {
        // Steps forward at most MODE_COUNT times. Because blaster and laser are always unlocked,
        // the loop always stops on a valid mode. At tier ordinal 0, cycling from blaster skips 1
        // through 4 and lands on laser, and cycling from laser wraps to blaster.
        int m = getWeaponMode();
        // advance to the next tier-unlocked mode
        for (int i = 0; i < MODE_COUNT; i++) {
            m = (m + 1) % MODE_COUNT;
            if (modeUnlocked(m)) break;
        }
        setWeaponMode(m);
    }

    // ── Upgrades ────────────────────────────────────────────────────────

    public int getUpgradeTier(UpgradeType type) {
        // Clients have no upgrade map, so they parse the synced string instead. The server's map
        // is the source the string is built from.
        if (level().isClientSide()) {
            // client reads the synced string
            return parseUpgradeTier(entityData.get(DATA_UPGRADES), type);
        }
        return upgrades.getOrDefault(type, 0);
    }

    public void setUpgradeTier(UpgradeType type, int tier) {
        // The requested tier is clamped to 0 and to the lower of the global maximum and the suit
        // tier's module cap, then pushed to clients.
        int cap = Math.min(UpgradeType.MAX_TIER, getTier().moduleCap);
        upgrades.put(type, Math.max(0, Math.min(cap, tier)));
        syncUpgrades();
    }

    private void syncUpgrades() {
        // EnumMap iterates in ordinal order and zero tiers are skipped. For example, {ordinal 0 →
        // 2, ordinal 3 → 1} with another type at 0 yields "0:2,3:1".
        StringBuilder sb = new StringBuilder();
        for (var e : upgrades.entrySet()) {
            if (e.getValue() <= 0) continue;
            if (sb.length() > 0) sb.append(',');
            sb.append(e.getKey().ordinal()).append(':').append(e.getValue());
        }
        entityData.set(DATA_UPGRADES, sb.toString());
    }

    private static int parseUpgradeTier(String data, UpgradeType type) {
        if (data.isEmpty()) return 0;
        // Scans the entries in order and returns the first whose ordinal matches. Entries without
        // a colon, or whose colon comes first, are skipped. For "0:2,3:1" and a type with ordinal
        // 3, the result is 1.
        for (String part : data.split(",")) {
            int colon = part.indexOf(':');
            if (colon > 0) {
                int ordinal = Integer.parseInt(part.substring(0, colon));
                if (ordinal == type.ordinal()) {
                    return Integer.parseInt(part.substring(colon + 1));
                }
            }
        }
        // A type missing from the string has tier 0, the same as the server's getOrDefault.
        return 0;
    }

    /**
     * Flight needs all four conditions at once: any thruster upgrade, some energy, not overheated,
     * and integrity above zero.
     */
    public boolean canFly() {
        return getUpgradeTier(UpgradeType.THRUSTERS) > 0
                && getEnergy() > 0
                && !hasFlag(FLAG_OVERHEATED)
                && getIntegrity() > 0;
    }

    @Nullable
    public Player getPilot() {
        return getFirstPassenger() instanceof Player p ? p : null;
    }

    /** Only the pilot of a fully piloted suit controls it. */
    @Nullable
    public LivingEntity getControllingPassenger() {
        // Returns null while entering or exiting, so during the animations the pilot's input does
        // not drive the suit.
        return getSuitState() == STATE_PILOTED && getFirstPassenger() instanceof Player p ? p : null;
    }

    // ── Enter / Exit ────────────────────────────────────────────────────

    public void tryEnter(Player player) {
        // Entry is decided only on the server and only for an empty, placed suit, so a suit being
        // entered or exited cannot take a second rider.
        if (level().isClientSide()) return;
        if (getSuitState() != STATE_PLACED || getPilot() != null) return;
        if (player.isPassenger() || player.isSpectator()) return;
        // The state changes only if the mount succeeded, so a refused ride leaves the suit placed.
        if (player.startRiding(this, true, true)) {
            setSuitState(STATE_ENTERING);
            playSuitSound(SoundEvents.IRON_DOOR_OPEN, 0.8f, 0.7f);
        }
    }

    public void requestExit() {
        // Only a piloted suit can start exiting. The thrust flags are cleared so travel falls back
        // to walking during the animation, and the latch is reset so supersonic does not resume
        // later.
        if (level().isClientSide()) return;
        if (getSuitState() != STATE_PILOTED) return;
        setSuitState(STATE_EXITING);
        setFlag(FLAG_THRUSTERS, false);
        setFlag(FLAG_BOOST, false);
        setFlag(FLAG_SUPERSONIC, false);
        supersonicLatch = false;
        playSuitSound(SoundEvents.IRON_DOOR_OPEN, 0.8f, 0.6f);
    }

    private void finishExit() {
        // The pilot is captured before the state change and dismount, so the slow-fall effect
        // still reaches the player who was riding.
        Player pilot = getPilot();
        setSuitState(STATE_PLACED);
        if (pilot != null) {
            // allowDismount is true only for the duration of this stopRiding call and is false
            // again right after it.
            allowDismount = true;
            pilot.stopRiding();
            allowDismount = false;
            // brief slow-fall so a mid-air egress survives
            if (!onGround()) {
                // 160 ticks (eight seconds) of slow falling at amplifier 0, with ambient and
                // visible both false so no particles show. It is applied only when the suit is off
                // the ground.
                pilot.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 160, 0, false, false));
            }
        }
        playSuitSound(SoundEvents.IRON_DOOR_CLOSE, 0.8f, 0.7f);
    }

    /** Instant egress, no animation. */
    public void forceEject() {
        // Works from any state and skips the exit animation: flight flags are cleared, then
        // finishExit runs at once.
        setFlag(FLAG_THRUSTERS, false);
        setFlag(FLAG_BOOST, false);
        setFlag(FLAG_SUPERSONIC, false);
        supersonicLatch = false;
        finishExit();
    }

    // ── Input ───────────────────────────────────────────────────────────

    /**
     * The pilot's movement keys: on the server the last input the client sent,
     * on the client the jump/sneak/sprint state held by {@link PilotInput}.
     */
    public Input pilotInput(Player pilot) {
        // A server player's last input as reported by its client.
        if (pilot instanceof ServerPlayer sp) {
            return sp.getLastClientInput();
        }
        // The client value carries only the jump, sneak and sprint keys; the four directional
        // fields are always false.
        return new Input(
                false, false, false, false,
                PilotInput.CLIENT_JUMP.getAsBoolean(),
                PilotInput.CLIENT_SNEAK.getAsBoolean(),
                PilotInput.CLIENT_SPRINT.getAsBoolean()
        );
    }

    // ── Visuals ─────────────────────────────────────────────────────────

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dims, float f) {
        // The rider sits at 36% of the suit's height.
        return new Vec3(0, dims.height() * 0.36, 0);
    }

    // ── Interaction ─────────────────────────────────────────────────────

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 hitPos) {
        // The client always reports success without acting; pickup and the console are decided on
        // the server.
        if (level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // Pickup requires a placed suit, sneaking, and an empty main hand. The stack takes the
        // item for the current tier, and storeSuit writes the suit's state into it.
        if (getSuitState() == STATE_PLACED && player.isShiftKeyDown() && player.getItemInHand(hand).isEmpty()) {
            // Pick up: the item carries the suit's full state and tier.
            ItemStack stack = new ItemStack(MechaSuits.SUIT_ITEMS.get(getTier()).get());
            MechaSuitItem.storeSuit(stack, this);
            // If the inventory is full, the item is dropped at the player instead of being lost.
            if (!player.addItem(stack)) player.drop(stack, false);
            playSuitSound(SoundEvents.IRON_GOLEM_HURT, 0.6f, 1.4f);
            // The entity is removed only after its data has been copied to the stack.
            discard();
            return InteractionResult.SUCCESS_SERVER;
        }
        // A held battery goes on to BatteryItem instead of opening the console.
        if (getSuitState() == STATE_PLACED && player instanceof ServerPlayer sp
                && !(player.getItemInHand(hand).getItem() instanceof BatteryItem)) {
            // Only a placed suit opens the console, so piloted or animating suits pass through.
            openConsole(sp);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.PASS;
    }

    public void openConsole(ServerPlayer sp) {
        // The entity id is written to the open-menu buffer alongside the menu.
        sp.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new SuitConsoleMenu(id, inv, this),
                Component.translatable("container.mechasuits.console")), buf -> buf.writeVarInt(getId()));
    }

    // ── Server tick ─────────────────────────────────────────────────────

    public int boostTicks = 0;
    /**
     * Flight and supersonic state, exposed as fields for the flight and rendering code;
     * requestExit and forceEject reset supersonicLatch.
     */
    public boolean supersonicLatch = false;
    public int flightTicks = 0;
    public int groundedTicks = 0;
    public float supersonicBlend = 0f;
    public float clientLean = 0f;

    @Override
    public void tick() {
        super.tick();
        // Incremented before the client return, so it advances on both sides.
        clientAnimTicks++;
        if (level().isClientSide()) return;

        // Health is topped up every tick, so vanilla health never drops; hull damage is tracked in
        // integrity instead.
        if (getHealth() < getMaxHealth()) {
            setHealth(getMaxHealth());
        }

        byte state = getSuitState();
        if (state == STATE_ENTERING || state == STATE_EXITING) {
            animTicks++;
            // Piston sounds at ticks 6 and 14 of either animation.
            if (animTicks == 6) playSuitSound(SoundEvents.PISTON_EXTEND, 0.6f, 1.3f);
            if (animTicks == 14) playSuitSound(SoundEvents.PISTON_CONTRACT, 0.6f, 1.1f);
            // If the pilot left during the entering animation, the suit falls back to placed
            // instead of becoming piloted.
            if (state == STATE_ENTERING && animTicks >= ENTER_TICKS) {
                if (getPilot() != null) {
                    setSuitState(STATE_PILOTED);
                    playSuitSound(SoundEvents.IRON_DOOR_CLOSE, 0.8f, 0.9f);
                    playSuitSound(SoundEvents.BEACON_ACTIVATE, 0.5f, 1.6f);
                    // The controls hint is sent only to a server player who has just finished
                    // entering.
                    if (getPilot() instanceof ServerPlayer np) {
                        np.sendOverlayMessage(Component.translatable("message.mechasuits.controls_hint"));
                    }
                } else {
                    setSuitState(STATE_PLACED);
                }
            } else if (state == STATE_EXITING && animTicks >= EXIT_TICKS) {
                // The exiting animation ends by dismounting the pilot and returning the suit to
                // placed.
                finishExit();
            }
        } else if (state == STATE_PILOTED && getPilot() == null) {
            // pilot vanished (dismounted via some other path) -> reset
            setSuitState(STATE_PLACED);
            // A pilot who left by some other route leaves flight flags set, so they are cleared
            // here along with the state.
            setFlag(FLAG_THRUSTERS, false);
            setFlag(FLAG_BOOST, false);
            setFlag(FLAG_SUPERSONIC, false);
        } else if (state == STATE_PLACED && getPilot() != null) {
            // A suit with a rider in the placed state, for example after loading, is treated as
            // piloted straight away.
            setSuitState(STATE_PILOTED);
        }

        // Systems run every server tick whatever the state, so cooldowns, regeneration and cooling
        // continue while the suit stands empty.
        tickSystems();
    }

    private void tickSystems() {
        // Cooldowns bottom out at 0 and never go negative.
        if (repulsorCooldown > 0) repulsorCooldown--;
        if (missileCooldown > 0) missileCooldown--;
        if (punchCooldown > 0) punchCooldown--;
        if (beamCooldown > 0) beamCooldown--;
        if (pulseCooldown > 0) pulseCooldown--;
        if (dashCooldown > 0) dashCooldown--;
        // continuous laser mining
        if (getSuitState() == STATE_PILOTED) SuitMining.tickLaser(this);

        // chest-laser charge/fire
        int charge = getChestCharge();
        // The charge counts down by 1 per tick. When it reaches 1 the blast fires and the count
        // drops to 0, so the blast fires once per charge.
        if (charge > 0) {
            setChestCharge(charge - 1);
            if (level() instanceof ServerLevel sl) {
                // end-rod motes gather in front of the chest while charging
                double rad = Math.toRadians(getYRot());
                // (−sin yaw, cos yaw) is the forward direction, so the motes appear 0.6 blocks
                // ahead of the suit. At yaw 0 that places them at z + 0.6.
                double mx = getX() - Math.sin(rad) * 0.6, mz = getZ() + Math.cos(rad) * 0.6;
                sl.sendParticles(ParticleTypes.END_ROD,
                        mx, getY() + 1.3, mz, 3, 0.5, 0.5, 0.5, -0.08);
                if (charge % 5 == 0) {
                    // Every 5 ticks the pitch rises by 0.04 per tick elapsed. For example, 10
                    // ticks into the charge gives 0.8 + 10 × 0.04 = 1.2.
                    playSuitSound(SoundEvents.BEACON_ACTIVATE, 0.5f, 0.8f + (SuitCombat.CHEST_CHARGE_TICKS - charge) * 0.04f);
                }
            }
            if (charge == 1) SuitCombat.releaseChestBlast(this);
        }

        // Pilot movement assists, run server-side.
        if (getSuitState() == STATE_PILOTED && getPilot() instanceof ServerPlayer serverPilot) {
            // Read from the server player's last client input, since movement assists are decided
            // on the server.
            Input input = pilotInput(serverPilot);
            boolean isFlying = hasFlag(FLAG_THRUSTERS);
            // Wall kick: jumping against a wall pushes the suit up and back, paid for with energy.
            if (!isFlying && input.jump() && horizontalCollision && (tickCount % 8) == 0
                    && drainEnergy(60)) {
                // The forward vector scaled by -0.25 points backward, so the suit is pushed away
                // from the wall with 0.55 of upward velocity. Because of the tickCount % 8 gate,
                // holding jump fires at most once every 8 ticks, at 60 energy each.
                Vec3 kick = new Vec3(
                        -Math.sin(Math.toRadians(getYRot())), 0,
                        Math.cos(Math.toRadians(getYRot()))).scale(-0.25);
                setDeltaMovement(getDeltaMovement().add(kick.x, 0.55, kick.z));
                // needsSync is set so the velocity change is sent out right away.
                needsSync = true;
                playSuitSound(SoundEvents.BLAZE_SHOOT, 0.5f, 1.8f);
            }
            // Emergency hover — falling far with thrusters off engages them.
            if (!isFlying && fallDistance > 12 && canFly()
                    && drainEnergy(200)) {
                // Triggers after more than 12 blocks of falling with thrusters off, costs 200
                // energy, and requires canFly. Turning thrusters on hands movement to the flight
                // path in travel.
                setFlag(FLAG_THRUSTERS, true);
                playSuitSound(SoundEvents.BLAZE_SHOOT, 1.0f, 0.5f);
                serverPilot.sendOverlayMessage(Component.translatable("message.mechasuits.emergency_hover"));
            }
            // Ground slam — a hard landing damages and knocks back everything nearby.
            double vy = getDeltaMovement().y;
            // Compares against the vertical speed recorded on the previous tick, while the suit
            // was still airborne. For example, a last speed of -1.0 gives an impact of 1.0.
            if (wasAirborne && onGround() && lastVerticalSpeed < -0.85) {
                groundSlam((ServerLevel) level(), -lastVerticalSpeed);
            }
            // The landing state and speed are stored after the check so the next tick compares
            // against this one. They only update while a server player is piloting.
            wasAirborne = !onGround();
            // The speed saved for the next tick's check is the one read at 534, before anything
            // later this tick changes it.
            lastVerticalSpeed = vy;
        }

        // energy regen
        int regenPerSec = UpgradeType.ENERGY_REGEN[getUpgradeTier(UpgradeType.REACTOR)];
        // Regeneration happens once per second. addEnergy clamps, so a regeneration step larger
        // than the gap stops at the maximum.
        if (tickCount % 20 == 0 && getEnergy() < getMaxEnergy()) {
            addEnergy(regenPerSec);
        }

        // heat dissipation
        float heat = getHeat();
        if (heat > 0) {
            // Cooling is applied every tick at the rate of the SYSTEMS upgrade tier; setHeat keeps
            // the result at or above 0.
            float cool = UpgradeType.COOLING_RATE[getUpgradeTier(UpgradeType.SYSTEMS)];
            setHeat(heat - cool);
            // Together with addHeat this gives hysteresis: the lockout starts at 100 and lifts
            // only at 40 or below.
            if (hasFlag(FLAG_OVERHEATED) && getHeat() <= 40f) {
                setFlag(FLAG_OVERHEATED, false);
                playSuitSound(SoundEvents.BEACON_ACTIVATE, 0.6f, 1.8f);
            }
        }

        // shield on/off to energy
        boolean wantShield = getMaxShield() > 0 && getEnergy() > getMaxEnergy() / 20;
        // The shield stays up only while energy is above one twentieth of the maximum, using
        // integer division. With a maximum of 2000, energy must exceed 100.
        if (wantShield != hasFlag(FLAG_SHIELD)) {
            setFlag(FLAG_SHIELD, wantShield);
            if (wantShield) playSuitSound(SoundEvents.BEACON_ACTIVATE, 0.5f, 1.5f);
        }

        // shield regen
        if (wantShield && tickCount % 10 == 0 && getShield() < getMaxShield() && drainEnergy(25)) {
            // Adds one shield point every 10 ticks for 25 energy, and only while below the cap.
            setShield(getShield() + 1f);
        }

        // Area mining unlocks with the first systems upgrade
        boolean areaOk = getUpgradeTier(UpgradeType.SYSTEMS) >= 1;
        // The flag is written only when it changes, which avoids re-setting the synced byte every
        // tick.
        if (areaOk != hasFlag(FLAG_AREA_MINING)) {
            setFlag(FLAG_AREA_MINING, areaOk);
        }

        // Periodic ore scan when the LASER mode is selected.
        if (getSuitState() == STATE_PILOTED && getWeaponMode() == MODE_LASER
                && getUpgradeTier(UpgradeType.SYSTEMS) >= 1
                && (tickCount % 300 == 0) && getPilot() instanceof ServerPlayer sp) {
            // Runs every 300 ticks, only in laser mode, with a SYSTEMS upgrade, and while a server
            // player is piloting.
            SuitMining.scan(this, sp);
        }

        // slow integrity regen with energy (repairs hull slowly)
        if (tickCount % 40 == 0 && getIntegrity() < getMaxIntegrity() && drainEnergy(60)) {
            // Repairs one integrity point every 40 ticks for 60 energy.
            setIntegrity(getIntegrity() + 1f);
        }
    }

    /**
     * Landing-detection state carried between ticks for the ground slam check in tickSystems.
     */
    private double lastVerticalSpeed = 0.0;
    private boolean wasAirborne = false;

    /**
     * Ground slam — damages and knocks back living entities around the suit, scaled by impact
     * speed. Impacts above {@code 1.6} become a meteor strike: wider radius, fire, extra particles,
     * and an explosion when the demo flag is set.
     */
    private void groundSlam(ServerLevel level, double impact) {
        // An impact above 1.6 is a meteor strike. At impact 1.0: radius 4.5 and damage 8. At
        // impact 2.0: radius 7.5 and damage 28. At impact 3.5 the raw 49 is capped to 44.
        boolean meteor = impact > 1.6;
        double r = meteor ? 7.5 : 4.5;
        float dmg = (float) Math.min(impact * (meteor ? 14.0 : 8.0), 44.0);
        // The search box extends the radius horizontally and 2 blocks vertically, excluding the
        // suit, its pilot and dead entities.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(r, 2, r),
                en -> en != this && en != getPilot() && en.isAlive())) {
            Vec3 away = e.position().subtract(position()).normalize();
            // Damage falls off linearly with distance over the radius plus 2. An entity 3 blocks
            // away at radius 4.5 takes 1 − 3/6.5 ≈ 0.54 of the damage, about 4.3 of 8.
            double falloff = 1.0 - Math.min(1.0, e.distanceTo(this) / (r + 2));
            // The damage source is a mob attack attributed to the suit.
            e.hurtServer(level, damageSources().mobAttack(this), (float) (dmg * falloff));
            // The knockback pushes horizontally away from the suit, plus a fixed upward component.
            e.push(away.x * (meteor ? 2.2 : 1.2), meteor ? 1.0 : 0.7, away.z * (meteor ? 2.2 : 1.2));
            if (meteor) e.igniteForSeconds(3.0f);
        }
        // particle shockwave
        level.sendParticles(ParticleTypes.EXPLOSION,
                getX(), getY() + 0.2, getZ(), meteor ? 12 : 6, r * 0.4, 0.2, r * 0.4, 0);
        level.sendParticles(ParticleTypes.CLOUD,
                getX(), getY() + 0.2, getZ(), meteor ? 60 : 30, r * 0.5, 0.3, r * 0.5, 0.15);
        if (meteor) {
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                    getX(), getY() + 0.5, getZ(), 1, 0, 0, 0, 0);
            level.sendParticles(ParticleTypes.FLAME,
                    getX(), getY() + 0.3, getZ(), 40, r * 0.4, 0.2, r * 0.4, 0.12);
            level.sendParticles(ParticleTypes.LAVA,
                    getX(), getY() + 0.3, getZ(), 12, r * 0.3, 0.2, r * 0.3, 0);
            // The explosion happens only on a meteor impact with the demo flag set, and it breaks
            // blocks as TNT would.
            if (hasFlag(FLAG_DEMO)) {
                level.explode(this, getX(), getY() + 0.5, getZ(), 2.8f,
                        Level.ExplosionInteraction.TNT);
            }
        }
        playSuitSound(SoundEvents.GENERIC_EXPLODE.value(), meteor ? 1.6f : 1.0f, meteor ? 0.6f : 0.8f);
        playSuitSound(SoundEvents.IRON_GOLEM_STEP, 1.0f, 0.5f);
    }

    // ── Flight ──────────────────────────────────────────────────────────

    protected Vec3 getRiddenInput(Player player, Vec3 selfInput) {
        // Until the suit is fully piloted it receives no movement input. Afterwards it takes the
        // player's strafe and forward values with no vertical component.
        if (getSuitState() != STATE_PILOTED) return Vec3.ZERO;
        return new Vec3(player.xxa, 0, player.zza);
    }

    @Override
    protected void tickRidden(Player player, Vec3 travelVector) {
        // Vanilla riding logic runs first; the flight controller then runs only for a piloted
        // suit.
        super.tickRidden(player, travelVector);
        if (getSuitState() != STATE_PILOTED) return;
        FlightController.tickRidden(this, player, travelVector);
    }

    /** Walking speed while ridden, set by the systems upgrade. */
    protected float getRiddenSpeed(Player player) {
        // Walking speed is looked up from WALK_SPEED by SYSTEMS upgrade tier.
        return UpgradeType.WALK_SPEED[getUpgradeTier(UpgradeType.SYSTEMS)];
    }

    @Override
    public void travel(Vec3 travelVector) {
        // Flight movement needs both thrusters on and a controlling passenger. Because
        // getControllingPassenger is null outside the piloted state, an animating suit always
        // walks.
        if (hasFlag(FLAG_THRUSTERS) && getControllingPassenger() instanceof Player p) {
            FlightController.travelFlying(this, p, travelVector);
        } else {
            super.travel(travelVector);
        }
    }

    // ── Damage ──────────────────────────────────────────────────────────

    @Override
    public boolean causeFallDamage(double dist, float mult, DamageSource src) {
        // Any stored energy cancels fall damage entirely; the landing sound plays only for falls
        // over 4 blocks.
        if (getEnergy() > 0) {
            if (dist > 4) playSuitSound(SoundEvents.IRON_GOLEM_STEP, 1.0f, 0.6f);
            return false;
        }
        return super.causeFallDamage(dist, mult, src);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Any damage whose source entity is a player, including the pilot, is refused, as is fire,
        // drowning and fall damage.
        if (isRemoved()) return false;
        if (source.getEntity() instanceof Player) {
            return false;
        }
        if (source.is(DamageTypeTags.IS_FIRE) || source.is(DamageTypeTags.IS_DROWNING)
                || source.is(DamageTypeTags.IS_FALL)) {
            return false;
        }
        float remaining = amount;
        float shield = getShield();
        // Damage goes to the shield first, while shield is raised, then to integrity, then to the
        // pilot. For example, 30 damage against a shield of 5 and integrity of 20 empties both and
        // passes 5 to the pilot.
        if (hasFlag(FLAG_SHIELD) && shield > 0) {
            float absorbed = Math.min(shield, remaining);
            setShield(shield - absorbed);
            remaining -= absorbed;
            level.sendParticles(ParticleTypes.END_ROD,
                    getX(), getY() + 1.0, getZ(), 8, 0.4, 0.6, 0.4, 0.02);
        }
        // Integrity takes only what it can hold, so it never goes below zero.
        if (remaining > 0) {
            float integrity = getIntegrity();
            float taken = Math.min(integrity, remaining);
            setIntegrity(integrity - taken);
            remaining -= taken;
            playSuitSound(SoundEvents.IRON_GOLEM_HURT, 0.7f, 0.9f);
        }
        // Overflow reaches the pilot only when the pilot is a server player.
        if (remaining > 0 && getPilot() instanceof ServerPlayer sp) {
            // hull breached -- the rest of the damage hits the pilot
            sp.hurtServer(level, source, remaining);
        }
        return true;
    }

    /**
     * Vanilla's vehicle health bar is hidden for this mount.
     */
    public boolean showVehicleHealth() {
        return false;
    }

    /**
     * Other entities cannot push the suit.
     */
    public boolean isPushable() {
        return false;
    }

    protected void doPush(Entity entity) {
        // the suit doesn't push other entities
    }

    // ── Persistence ─────────────────────────────────────────────────────

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        // The same fields are written by saveToItemTag, so world saves and picked-up items carry
        // the same data. Upgrades are stored as the synced string.
        super.addAdditionalSaveData(out);
        out.putInt("Energy", getEnergy());
        out.putFloat("Heat", getHeat());
        out.putFloat("Shield", getShield());
        out.putFloat("Integrity", getIntegrity());
        out.putString("Upgrades", entityData.get(DATA_UPGRADES));
        out.putByte("Tier", (byte) getTier().ordinal());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        // Tier first: the energy and integrity limits depend on it.
        setTier(SuitTier.byOrdinal(
                in.getByteOr("Tier", (byte) SuitTier.IRON.ordinal())));
        // The tier is restored before the base data is read. Upgrades are loaded next, before
        // energy, shield and integrity, because their setters clamp to maximums that depend on the
        // tier and on the REACTOR and ARMOR upgrades; restoring in another order could cut saved
        // values down.
        super.readAdditionalSaveData(in);
        loadUpgradeString(in.getStringOr("Upgrades", ""));
        setEnergy(in.getIntOr("Energy", 2000));
        setHeat(in.getFloatOr("Heat", 0f));
        setShield(in.getFloatOr("Shield", 0f));
        setIntegrity(in.getFloatOr("Integrity", UpgradeType.INTEGRITY_MAX[0]));
        // Saved suits always load as placed; if a rider is present, tick then moves the suit to
        // piloted.
        setSuitState(STATE_PLACED);
    }

    private void loadUpgradeString(String data) {
        // The map is replaced rather than merged, so upgrades missing from the string end up at
        // tier 0.
        upgrades.clear();
        if (!data.isEmpty()) {
            for (String part : data.split(",")) {
                int colon = part.indexOf(':');
                if (colon > 0) {
                    int ordinal = Integer.parseInt(part.substring(0, colon));
                    // Ordinals outside the UpgradeType range are ignored. Tier values are stored
                    // as they were read.
                    if (ordinal >= 0 && ordinal < UpgradeType.VALUES.length) {
                        upgrades.put(UpgradeType.VALUES[ordinal], Integer.parseInt(part.substring(colon + 1)));
                    }
                }
            }
        }
        // The string is rebuilt from the map, which drops zero-tier entries before clients receive
        // it.
        syncUpgrades();
    }

    // ── Item transaction support (pickup produces item with NBT payload) ──

    public CompoundTag saveToItemTag() {
        // Matches the keys and values written by addAdditionalSaveData.
        CompoundTag tag = new CompoundTag();
        tag.putInt("Energy", getEnergy());
        tag.putFloat("Heat", getHeat());
        tag.putFloat("Shield", getShield());
        tag.putFloat("Integrity", getIntegrity());
        tag.putString("Upgrades", entityData.get(DATA_UPGRADES));
        tag.putByte("Tier", (byte) getTier().ordinal());
        return tag;
    }

    public void loadFromItemTag(CompoundTag tag) {
        // If the tag has no tier, the current tier is kept; otherwise the load order matches
        // readAdditionalSaveData so clamping uses the restored caps.
        setTier(SuitTier.byOrdinal(
                tag.getByteOr("Tier", (byte) getTier().ordinal())));
        loadUpgradeString(tag.getStringOr("Upgrades", ""));
        setEnergy(tag.getIntOr("Energy", 2000));
        setHeat(tag.getFloatOr("Heat", 0f));
        setShield(tag.getFloatOr("Shield", 0f));
        setIntegrity(tag.getFloatOr("Integrity", UpgradeType.INTEGRITY_MAX[0]));
    }

    // ── Helpers ─────────────────────────────────────────────────────────

    public void playSuitSound(SoundEvent sound, float volume, float pitch) {
        // Passing a null player plays the sound to everyone nearby, the pilot included.
        level().playSound(null, getX(), getY(), getZ(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SoundEvents.IRON_GOLEM_STEP, 1.0f, 0.7f);
        // One step in four on average adds a quiet piston sound on top of the footstep.
        if (random.nextInt(4) == 0) {
            playSound(SoundEvents.PISTON_CONTRACT, 0.25f, 1.7f);
        }
    }

    /**
     * Always reports a right main arm, whatever the rider's setting.
     */
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }
}
