/*
 * Fires a piloted suit's weapons with packets and follows the spawned projectiles. The tests find
 * projectiles in the world box and render them to check their item look. They then tick to see
 * hits, damage, homing on a locked target, and block breaking that depends on the demolition
 * toggle.
 */
package com.zenvora.mechasuits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.entity.MissileEntity;
import com.zenvora.mechasuits.entity.RepulsorBolt;
import com.zenvora.mechasuits.network.Network;
import com.zenvora.mechasuits.upgrade.SuitTier;
import com.zenvora.mechasuits.upgrade.UpgradeType;

import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** J26, the repulsor bolt and the missile. */
class ProjectileTest extends GameTest {

    /**
     * A box around the suit and targets, used to find the spawned projectiles.
     */
    private final AABB world = new AABB(-24, 60, -24, 24, 90, 24);

    @Test
    void blasterBoltHurtsTheZombieAhead() {
        pilot(SuitTier.IRON);
        // The zombie stands 6 blocks ahead on the +Z line the suit looks along.
        Zombie zombie = zombie(0.5, 8.5);
        float health = zombie.getHealth();
        send(new Network.FireWeapon());
        RepulsorBolt bolt = level.getEntitiesOfClass(RepulsorBolt.class, world).get(0);
        assertEquals(MechaSuits.ENERGY_BOLT.get(),
                ((ThrownItemRenderState) mc.getEntityRenderDispatcher().render(bolt, 0).state()).item.getItem());
        tick(3);
        assertTrue(bolt.isRemoved());
        float lost = health - zombie.getHealth();
        // A hit removes the bolt within 3 ticks and deals either 8 or 14 damage.
        assertTrue(lost == 8f || lost == 14f, "lost " + lost);
    }

    @Test
    void boltThatHitsNothingFizzlesOut() {
        pilot(SuitTier.IRON);
        send(new Network.FireWeapon());
        RepulsorBolt bolt = level.getEntitiesOfClass(RepulsorBolt.class, world).get(0);
        // With nothing in its path, the bolt is still present after 30 ticks and gone by 45.
        tick(30);
        assertFalse(bolt.isRemoved());
        tick(15);
        assertTrue(bolt.isRemoved());
    }

    @Test
    void lockedMissileHomesAndBreaksBlocksOnlyInDemolition() {
        MechaSuitEntity suit = pilot(SuitTier.IRON);
        suit.setUpgradeTier(UpgradeType.SYSTEMS, 1);
        suit.setEnergy(suit.getMaxEnergy());
        // CycleWeapon switches to the mode that fires missiles, and it runs with a systems upgrade
        // and full energy.
        send(new Network.CycleWeapon());
        // The first run is at +3 with demolition off, the second at −3 after ToggleDemo turns it
        // on.
        for (int side : new int[] {3, -3}) {
            Zombie zombie = zombie(side + 0.5, 14.5);
            send(new Network.LockTarget());
            assertEquals(zombie.getId(), suit.getTargetId());
            send(new Network.FireWeapon());
            MissileEntity missile = level.getEntitiesOfClass(MissileEntity.class, world).get(0);
            assertEquals(MechaSuits.MISSILE.get(),
                    ((ThrownItemRenderState) mc.getEntityRenderDispatcher().render(missile, 0).state()).item.getItem());
            tick(3);
            // Three ticks after launch, the missile's x velocity has the sign of the locked
            // zombie's side.
            assertEquals(Math.signum(side), Math.signum(missile.getDeltaMovement().x));
            tick(20);
            assertTrue(missile.isRemoved());
            assertFalse(zombie.isAlive());
            // The floor under the zombie breaks only in the second run, when demolition is on.
            assertEquals(side < 0, level.getBlockState(new BlockPos(side, GROUND - 1, 14)).isAir());
            send(new Network.ToggleDemo());
            tick(40);
        }
    }
}
