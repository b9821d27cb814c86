/*
 * Uses the mini mecha spawn egg on the floor at 0,6 and checks that exactly one mini appears,
 * centred at z 6.5. Sixty ticks later the mini must stand within 1.5 blocks of the player and have
 * taken health from them.
 */
package com.zenvora.mechasuits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvora.mechasuits.entity.MechaMiniEntity;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** J25, the mini mecha. */
class MechaMiniTest extends GameTest {

    @Test
    void spawnEggMiniChasesAndHitsThePlayer() {
        useOnFloor(new ItemStack(MechaSuits.MECHA_MINI_SPAWN_EGG.get()), 0, 6);
        List<MechaMiniEntity> minis = level.getEntitiesOfClass(MechaMiniEntity.class, new AABB(-24, 60, -24, 24, 70, 24));
        assertEquals(1, minis.size());
        MechaMiniEntity mini = minis.get(0);
        assertEquals(6.5, mini.getZ(), 1e-6);
        float health = player.getHealth();
        tick(60);
        assertTrue(mini.distanceTo(player) < 1.5, "distance " + mini.distanceTo(player));
        float lost = health - player.getHealth();
        assertTrue(lost > 0);
        // The loss must be a whole multiple of the mini's attack damage; for example, two hits of
        // damage D leave a loss of 2D and a remainder of 0.
        assertEquals(0, lost % (float) mini.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-4);
    }
}
