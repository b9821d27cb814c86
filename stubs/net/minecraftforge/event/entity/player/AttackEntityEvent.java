// Stand-in for Forge's AttackEntityEvent: only what Mecha Suits uses (see README).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

/** Posted when a player attacks an entity; cancelling stops the attack. */
public record AttackEntityEvent(Player player, Entity target) {
    public static final CancellableEventBus<AttackEntityEvent> BUS = CancellableEventBus.create(AttackEntityEvent.class);

    public Player getEntity() { return player; }
    public Entity getTarget() { return target; }
}
