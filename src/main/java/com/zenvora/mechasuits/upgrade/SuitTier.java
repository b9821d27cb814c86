/*
 * Defines the four suit tiers in ascending order, each with energy, integrity and speed
 * multipliers, a module cap, two colour values, and finish and helmet-style indices; byOrdinal
 * maps an ordinal to a tier and hudName gives its label.
 */
package com.zenvora.mechasuits.upgrade;

public enum SuitTier {
    /**
     * Declaration order fixes ordinals 0 to 3, which byOrdinal indexes, so reordering changes the
     * tier each ordinal yields.
     */
    COPPER("copper", 0.40f, 1, 0.6f, 0.80f, 0xB87333, 0xFF9040, 0, 0),
    IRON("iron", 1.00f, 2, 1.0f, 1.00f, 0x9AA4B0, 0x40E0E0, 1, 1),
    DIAMOND("diamond", 1.80f, 3, 1.6f, 1.35f, 0x58D6CC, 0x90FFFF, 2, 2),
    NETHERITE("netherite", 2.80f, 3, 2.4f, 1.75f, 0x4A3F47, 0xFF6020, 3, 1);

    /**
     * Cached once because values() returns a new array copy on every call.
     */
    public static final SuitTier[] VALUES = values();

    public final String id;
    public final float energyMult;
    public final int moduleCap;
    public final float integrityMult;
    public final float speedMult;
    public final int hullColor, accentColor;
    public final int finish;
    public final int helmetStyle;

    SuitTier(String id, float energyMult, int moduleCap, float integrityMult,
             float speedMult, int hullColor, int accentColor, int finish, int helmetStyle) {
        this.id = id;
        this.energyMult = energyMult;
        this.moduleCap = moduleCap;
        this.integrityMult = integrityMult;
        this.speedMult = speedMult;
        this.hullColor = hullColor;
        this.accentColor = accentColor;
        this.finish = finish;
        this.helmetStyle = helmetStyle;
    }

    // out-of-range ordinals clamp to the nearest tier
    public static SuitTier byOrdinal(int ordinal) {
        // Example: byOrdinal(-2) gives COPPER and byOrdinal(7) gives NETHERITE.
        return VALUES[Math.max(0, Math.min(VALUES.length - 1, ordinal))];
    }

    public String hudName() {
        // The switch expression covers every constant with no default, so adding a tier without a
        // label fails to compile.
        return switch (this) {
            case COPPER -> "MK-I COPPER";
            case IRON -> "MK-II IRON";
            case DIAMOND -> "MK-III DIAMOND";
            case NETHERITE -> "MK-IV NETHERITE";
        };
    }
}
