package com.zenvora.mechasuits.entity;

import java.util.function.BooleanSupplier;

/**
 * Pilot key state supplied by the client; each defaults to false.
 */
public final class PilotInput {
    private PilotInput() {}

    /**
     * Mutable hooks; the client replaces these with its real key state.
     */
    public static BooleanSupplier CLIENT_JUMP = () -> false;
    public static BooleanSupplier CLIENT_SNEAK = () -> false;
    public static BooleanSupplier CLIENT_SPRINT = () -> false;
}
