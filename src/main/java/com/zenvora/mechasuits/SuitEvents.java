package com.zenvora.mechasuits;

import com.zenvora.mechasuits.entity.MechaSuitEntity;

import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

/**
 * Runtime event handlers that wire suit interactions into the live game loop.
 */
public final class SuitEvents {
    private SuitEvents() {}

    public static void register() {
        // Listeners go on each event's own bus; they are added once, at mod construction.
        AttackEntityEvent.BUS.addListener(SuitEvents::onAttackEntity);
        EntityMountEvent.BUS.addListener(SuitEvents::onMount);
    }

    /**
     * Attacking a suit never damages it; on the server a non-sneaking player
     * tries to enter it instead.
     */
    private static boolean onAttackEntity(AttackEntityEvent event) {
        // Returning true cancels the attack for every suit target on both sides, so suits never
        // take melee damage this way.
        if (event.getTarget() instanceof MechaSuitEntity suit) {
            // Entering is only tried on the server and only when not sneaking; a sneaking hit is
            // cancelled with no entry.
            if (!event.getEntity().level().isClientSide() && !event.getEntity().isShiftKeyDown()) {
                suit.tryEnter(event.getEntity());
            }
            return true;
        }
        return false;
    }

    /** Cancels dismounting from an active, living suit unless dismounting is allowed. */
    private static boolean onMount(EntityMountEvent event) {
        // Dismount is blocked on the server only when the suit disallows it, it is not placed,
        // and both riders are alive and present, so dead or removed riders can always leave.
        if (event.isDismounting()
                && event.getEntityBeingMounted() instanceof MechaSuitEntity suit
                && !suit.level().isClientSide()
                && !suit.allowDismount
                && suit.getSuitState() != MechaSuitEntity.STATE_PLACED
                && suit.isAlive()
                && event.getEntityMounting().isAlive()
                && !event.getEntityMounting().isRemoved()) {
            // True cancels the dismount, keeping the rider seated.
            return true;
        }
        return false;
    }
}
