// Stand-in for Minecraft's DamageSource: only what Mecha Suits uses (see README).
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public record DamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
    public boolean is(TagKey<DamageType> tag) {
        return tag.contains(type);
    }

    /** The entity behind the damage. */
    @Nullable
    public Entity getEntity() {
        return causingEntity;
    }
}
