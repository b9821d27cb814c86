// Stand-in for Forge's EntityMountEvent: only what Mecha Suits uses (see README).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

/** Posted when an entity mounts or dismounts; cancelling keeps things as they were. */
public record EntityMountEvent(Entity entityMounting, Entity entityBeingMounted, Level level, boolean isMounting) {
    public static final CancellableEventBus<EntityMountEvent> BUS = CancellableEventBus.create(EntityMountEvent.class);

    public Entity getEntityMounting() { return entityMounting; }
    public Entity getEntityBeingMounted() { return entityBeingMounted; }
    public boolean isDismounting() { return !isMounting; }
}
