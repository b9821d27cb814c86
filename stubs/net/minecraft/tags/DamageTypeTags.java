// Stand-in for Minecraft's DamageTypeTags: only what Mecha Suits uses (see README).
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    /**
     * Tag members are fixed in code here; Minecraft loads tags from data, and its is_fire tag
     * holds more, such as lava.
     */
    public static final TagKey<DamageType> IS_FIRE = TagKey.create(Identifier.withDefaultNamespace("is_fire"),
            DamageTypes.IN_FIRE, DamageTypes.ON_FIRE);
    public static final TagKey<DamageType> IS_DROWNING = TagKey.create(Identifier.withDefaultNamespace("is_drowning"),
            DamageTypes.DROWN);
    public static final TagKey<DamageType> IS_FALL = TagKey.create(Identifier.withDefaultNamespace("is_fall"),
            DamageTypes.FALL);
}
