/*
 * Names four upgrade categories and holds shared stat tables indexed by upgrade tier 0 to
 * MAX_TIER, one entry per tier.
 */
package com.zenvora.mechasuits.upgrade;

public enum UpgradeType {
    THRUSTERS("thrusters"),
    REACTOR("reactor"),
    ARMOR("armor"),
    SYSTEMS("systems");

    /**
     * Highest tier index; every table below has MAX_TIER + 1 = 4 entries, so raising it requires
     * extending each one.
     */
    public static final int MAX_TIER = 3;

    public final String id;

    UpgradeType(String id) {
        this.id = id;
    }

    public static final UpgradeType[] VALUES = values();

    // --- tier-indexed stat tables (index 0..MAX_TIER) ---

    public static final int[] MAX_ENERGY   = {10000, 30000, 80000, 200000};
    public static final int[] ENERGY_REGEN = {   40,   160,   420,   1000};
    /**
     * Tier 0 gives zero thrust and a zero speed cap.
     */
    public static final double[] THRUST    = {  0.0, 0.055, 0.085,  0.13};
    public static final double[] MAX_SPEED = {  0.0,  0.9,   1.4,    2.2};

    public static final float[] INTEGRITY_MAX = {40f, 90f, 160f, 280f};
    public static final float[] SHIELD_CAP    = { 0f,  0f,  25f,  60f};
    public static final float[] COOLING_RATE  = {0.5f, 0.9f, 1.6f, 3.0f};

    public static final float[] PUNCH_DAMAGE = {6f, 12f, 20f, 30f};

    public static final double[] SENSOR_RANGE = {0.0, 24.0, 40.0, 64.0};
    public static final float[] WALK_SPEED = {0.22f, 0.27f, 0.32f, 0.38f};
}
