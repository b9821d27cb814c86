// Stand-in for Minecraft's SoundEvents: only what Mecha Suits uses (see README).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent AMETHYST_BLOCK_BREAK = event("amethyst_block_break");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = event("amethyst_block_chime");
    public static final SoundEvent ANVIL_LAND = event("anvil_land");
    public static final SoundEvent BEACON_ACTIVATE = event("beacon_activate");
    public static final SoundEvent BEACON_AMBIENT = event("beacon_ambient");
    public static final SoundEvent BEACON_DEACTIVATE = event("beacon_deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = event("beacon_power_select");
    public static final SoundEvent BLAZE_SHOOT = event("blaze_shoot");
    public static final SoundEvent ELYTRA_FLYING = event("elytra_flying");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = event("experience_orb_pickup");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = event("firework_rocket_launch");
    public static final SoundEvent FIRE_EXTINGUISH = event("fire_extinguish");
    public static final SoundEvent IRON_DOOR_CLOSE = event("iron_door_close");
    public static final SoundEvent IRON_DOOR_OPEN = event("iron_door_open");
    public static final SoundEvent IRON_GOLEM_ATTACK = event("iron_golem_attack");
    public static final SoundEvent IRON_GOLEM_HURT = event("iron_golem_hurt");
    public static final SoundEvent IRON_GOLEM_STEP = event("iron_golem_step");
    public static final SoundEvent PISTON_CONTRACT = event("piston_contract");
    public static final SoundEvent PISTON_EXTEND = event("piston_extend");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = event("player_attack_sweep");
    public static final SoundEvent SHULKER_SHOOT = event("shulker_shoot");
    public static final SoundEvent TRIDENT_HIT = event("trident_hit");
    public static final SoundEvent TRIDENT_RETURN = event("trident_return");
    public static final SoundEvent WARDEN_SONIC_BOOM = event("warden_sonic_boom");
    public static final SoundEvent WARDEN_SONIC_CHARGE = event("warden_sonic_charge");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(event("generic_explode"));
    public static final Holder<SoundEvent> NOTE_BLOCK_BIT = Holder.direct(event("note_block_bit"));
    public static final Holder<SoundEvent> TRIDENT_THROW = Holder.direct(event("trident_throw"));

    /**
     * The events are built but never registered, unlike Minecraft, which registers each one in the
     * sound event registry. The three holders are direct ones, not registry references.
     */
    private static SoundEvent event(String name) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
    }
}
