// Stand-in for Minecraft's DamageTypes: only the kinds of damage that Mecha Suits' jobs meet (see README).
package net.minecraft.world.damagesource;

public final class DamageTypes {
    private DamageTypes() {}

    public static final DamageType IN_FIRE = new DamageType("inFire");
    public static final DamageType ON_FIRE = new DamageType("onFire");
    public static final DamageType DROWN = new DamageType("drown");
    public static final DamageType FALL = new DamageType("fall");
    public static final DamageType MOB_ATTACK = new DamageType("mob");
    public static final DamageType PLAYER_ATTACK = new DamageType("player");
    public static final DamageType THROWN = new DamageType("thrown");
    public static final DamageType EXPLOSION = new DamageType("explosion");
}
