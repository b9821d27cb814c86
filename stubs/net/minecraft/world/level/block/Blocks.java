// Stand-in for Minecraft's Blocks: only the vanilla blocks that Mecha Suits' jobs need (see README).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block(props("air", 0f).air());
    public static final Block STONE = new Block(props("stone", 1.5f));
    public static final Block COAL_ORE = new Block(props("coal_ore", 3f));
    public static final Block IRON_ORE = new Block(props("iron_ore", 3f));
    /**
     * Blast resistance is not modelled here, unlike Minecraft, which gives obsidian and bedrock
     * far more than their destroy times.
     */
    public static final Block OBSIDIAN = new Block(props("obsidian", 50f));
    public static final Block BEDROCK = new Block(props("bedrock", -1f));

    private static BlockBehaviour.Properties props(String name, float destroyTime) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)))
                .strength(destroyTime);
    }
}
