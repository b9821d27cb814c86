// Stand-in for Minecraft's BlockEntity: only what Mecha Suits uses (see README).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private final BlockState blockState;
    protected Level level;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }

    /**
     * Does nothing in this stub, unlike Minecraft, which marks the chunk as needing a save and
     * updates nearby comparators.
     */
    public void setChanged() {}

    protected void saveAdditional(ValueOutput output) {}

    protected void loadAdditional(ValueInput input) {}

    /** The game's save of this block entity. */
    public void saveWithoutMetadata(ValueOutput output) {
        saveAdditional(output);
    }

    /** The game's load of this block entity. */
    public void loadWithComponents(ValueInput input) {
        loadAdditional(input);
    }
}
