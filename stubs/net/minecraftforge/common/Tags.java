// Stand-in for Forge's Tags: only what Mecha Suits uses (see README).
package net.minecraftforge.common;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {
    private Tags() {}

    public static final class Blocks {
        private Blocks() {}

        /**
         * Only coal and iron ore belong here; Forge's tag holds every ore.
         */
        public static final TagKey<Block> ORES = TagKey.create(Identifier.fromNamespaceAndPath("forge", "ores"),
                net.minecraft.world.level.block.Blocks.COAL_ORE, net.minecraft.world.level.block.Blocks.IRON_ORE);
    }
}
