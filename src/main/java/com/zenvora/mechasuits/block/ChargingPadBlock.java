/*
 * Pairs each placed pad with a charger block entity from the pad factory and, on the server only,
 * drives it every tick through the charger's static server tick. The station block extends this
 * class and overrides only the entity it creates, so it inherits this same ticker.
 */
package com.zenvora.mechasuits.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The fuel-free charger: it slowly charges the suits around it, through its {@link ChargerBlockEntity}. */
public class ChargingPadBlock extends Block implements EntityBlock {

    public ChargingPadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The pad factory makes a charger that needs no fuel; subclasses override this method to
        // build a different kind.
        return ChargerBlockEntity.pad(pos, state);
    }

    /**
     * The lambda casts each ticked entity to the charger, relying on newBlockEntity having created
     * one for this block.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Charging is server-side only; the client gets no ticker.
        return level.isClientSide() ? null
                : (l, pos, s, charger) -> ChargerBlockEntity.serverTick(l, pos, s, (ChargerBlockEntity) charger);
    }
}
