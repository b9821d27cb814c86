// Stand-in for Minecraft's Item: only what Mecha Suits uses (see README).
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final String descriptionId;
    private final int maxStackSize;
    final EntityType<?> spawnEggType;

    public Item(Properties properties) {
        String prefix = properties.blockDescriptionPrefix ? "block." : "item.";
        this.descriptionId = prefix + properties.id.location().getNamespace() + "." + properties.id.location().getPath();
        this.maxStackSize = properties.maxStackSize;
        this.spawnEggType = properties.spawnEggType;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public Component getName() {
        return Component.translatable(descriptionId);
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag) {}

    @Override
    public String toString() {
        return descriptionId;
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        ResourceKey<Item> id;
        int maxStackSize = 64;
        boolean blockDescriptionPrefix;
        EntityType<?> spawnEggType;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int max) {
            this.maxStackSize = max;
            return this;
        }

        /**
         * Rarity is dropped here, unlike Minecraft, which keeps it on the item and uses it to
         * colour the item's name.
         */
        public Properties rarity(Rarity rarity) {
            return this;
        }

        /**
         * Fire resistance is ignored in this stub, unlike Minecraft, where such items survive fire
         * and lava.
         */
        public Properties fireResistant() {
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockDescriptionPrefix = true;
            return this;
        }

        public Properties spawnEgg(EntityType<?> type) {
            this.spawnEggType = type;
            return this;
        }
    }
}
