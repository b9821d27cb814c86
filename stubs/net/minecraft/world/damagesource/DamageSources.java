// Stand-in for Minecraft's DamageSources: only what Mecha Suits uses, and the sources the game deals (see README).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource thrown(Entity projectile, Entity owner) { return new DamageSource(DamageTypes.THROWN, projectile, owner); }
    /**
     * Always the plain explosion type here; Minecraft picks the player-explosion type when both
     * entities are given.
     */
    public DamageSource explosion(Entity source, Entity cause) { return new DamageSource(DamageTypes.EXPLOSION, source, cause); }
    public DamageSource inFire() { return new DamageSource(DamageTypes.IN_FIRE, null, null); }
    public DamageSource onFire() { return new DamageSource(DamageTypes.ON_FIRE, null, null); }
    public DamageSource drown() { return new DamageSource(DamageTypes.DROWN, null, null); }
    public DamageSource fall() { return new DamageSource(DamageTypes.FALL, null, null); }
}
