// Stand-in for Minecraft's BlockBehaviour: only what Mecha Suits uses (see README).
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final String descriptionId;

    protected BlockBehaviour(Properties properties) {
        this.descriptionId = "block." + properties.id.location().getNamespace() + "." + properties.id.location().getPath();
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    public static class Properties {
        ResourceKey<Block> id;
        float destroyTime;
        boolean isAir;

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        /**
         * This and sound, requiresCorrectToolForDrops and lightLevel ignore their arguments here,
         * unlike Minecraft, which keeps them for maps, sounds, drops and light.
         */
        public Properties mapColor(MapColor color) {
            return this;
        }

        /** The destroy time; a negative one makes the block unbreakable. */
        public Properties strength(float destroyTime) {
            // Only the destroy time is set, unlike Minecraft's strength(float), which also sets
            // explosion resistance to the same value.
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties sound(SoundType sound) {
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> light) {
            return this;
        }

        public Properties air() {
            isAir = true;
            return this;
        }
    }
}
