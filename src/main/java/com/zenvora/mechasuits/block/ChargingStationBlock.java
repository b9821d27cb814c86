package com.zenvora.mechasuits.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The fuel-burning charger: a charging pad whose {@link ChargerBlockEntity} charges faster, burning the
 * fuel used on it while it charges.
 */
public class ChargingStationBlock extends ChargingPadBlock {

    public ChargingStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return ChargerBlockEntity.station(pos, state);
    }

    /**
     * A fuel item adds its burn time and one item is used up; a refused fuel is kept. Any other item
     * passes.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // A burn time of zero or less marks a non-fuel item, which passes so the item's own use
        // can run instead.
        int burnTime = level.fuelValues().burnDuration(stack);
        if (burnTime <= 0) return InteractionResult.PASS;
        // The client only reports success. The server adds the fuel and uses up the item.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // FAIL leaves the stack whole, both when there is no charger here and when the charger
        // refuses more fuel, as it does once its fuel is capped.
        if (!(level.getBlockEntity(pos) instanceof ChargerBlockEntity charger) || !charger.addFuel(burnTime)) {
            return InteractionResult.FAIL;
        }
        // Only one item is used per use, even from a full stack.
        stack.shrink(1);
        return InteractionResult.SUCCESS_SERVER;
    }
}
