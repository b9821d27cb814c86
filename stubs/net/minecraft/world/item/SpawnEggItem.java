// Stand-in for Minecraft's SpawnEggItem: only what Mecha Suits uses (see README).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

/** Spawns its entity type against the clicked face. */
public class SpawnEggItem extends Item {
    public SpawnEggItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Spawns on clients too; Minecraft spawns only on servers.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        Entity entity = spawnEggType.create(context.getLevel());
        Vec3 at = Vec3.atBottomCenterOf(pos);
        entity.snapTo(at.x, at.y, at.z, 0, 0);
        context.getLevel().addFreshEntity(entity);
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
