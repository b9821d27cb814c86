/*
 * Turns a suit item into a placed suit entity and packs an entity's state back into a stack. On a
 * server-side block click, useOn builds the entity one block out from the clicked face, turns it
 * to face the player, applies the item's tier, restores any saved state from the SUIT_DATA
 * component, checks for room, then spawns it and consumes one item. storeSuit is the reverse step:
 * it saves the entity's state into the same component that useOn later reads. The tooltip shows
 * the tier's name and stats and, when state is stored, the saved energy.
 */
package com.zenvora.mechasuits.item;

import com.zenvora.mechasuits.MechaSuits;
import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.upgrade.SuitTier;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A deployable suit. Right-clicking a block spawns a {@link MechaSuitEntity} next to the clicked face.
 * Stored suit state is kept in the {@link MechaSuits#SUIT_DATA} component.
 */
public class MechaSuitItem extends Item {

    /**
     * Applied to every suit this item spawns, overriding any tier carried in the stored data.
     */
    public final SuitTier tier;

    public MechaSuitItem(SuitTier tier, Properties props) {
        super(props);
        this.tier = tier;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        // The client only reports success; the entity is created on the server alone.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // Spawns one block beyond the clicked face: clicking the top of the block at (0,64,0)
        // gives (0,65,0), and atBottomCenterOf gives (0.5, 65, 0.5).
        BlockPos target = ctx.getClickedPos().relative(ctx.getClickedFace());
        Vec3 spawn = Vec3.atBottomCenterOf(target);

        // Refuse if the player is already riding a suit.
        if (ctx.getPlayer() != null && ctx.getPlayer().getVehicle() instanceof MechaSuitEntity) {
            return InteractionResult.FAIL;
        }

        MechaSuitEntity suit = new MechaSuitEntity(MechaSuits.MECHA_SUIT_TYPE.get(), level);
        // Yaw is the player's yaw plus 180, so the suit faces the player; with no player it falls
        // back to 0.
        suit.snapTo(spawn.x, spawn.y, spawn.z,
                ctx.getPlayer() != null ? ctx.getPlayer().getYRot() + 180.0F : 0.0F, 0.0F);
        // Body and head yaw are set to the same value so the whole suit starts facing one way.
        suit.yBodyRot = suit.getYRot();
        suit.yHeadRot = suit.getYRot();
        // A fresh stack without SUIT_DATA gets its tier only from this call.
        suit.setTier(tier);

        ItemStack stack = ctx.getItemInHand();
        CustomData data = stack.get(MechaSuits.SUIT_DATA.get());
        if (data != null) {
            // Restore the stored suit state, then reapply this item's tier.
            suit.loadFromItemTag(data.copyTag());
            suit.setTier(tier);
        }

        // The fully configured entity must fit at the spawn point; if it does not, it is never
        // added and the stack is left untouched.
        if (!level.noCollision(suit)) return InteractionResult.FAIL;

        level.addFreshEntity(suit);
        suit.playSuitSound(SoundEvents.IRON_GOLEM_STEP, 1.0F, 0.8F);
        // The item is consumed only after the entity has been added.
        stack.shrink(1);
        return InteractionResult.SUCCESS_SERVER;
    }

    // ---- Helpers shared with the entity --------------------------------------------------

    /** Stores the suit's state in the given stack. */
    public static void storeSuit(ItemStack suitStack, MechaSuitEntity suit) {
        CompoundTag tag = suit.saveToItemTag();
        // Replaces any data already stored on the stack.
        suitStack.set(MechaSuits.SUIT_DATA.get(), CustomData.of(tag));
    }

    // ---- Tooltip --------------------------------------------------------------------------

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> builder, TooltipFlag flag) {
        Style accent = Style.EMPTY.withColor(TextColor.fromRgb(tier.accentColor));
        builder.accept(Component.literal(tier.hudName()).withStyle(accent));

        // Multipliers are shown as truncated percentages: energyMult 1.5 gives 150 and 0.75 gives
        // 75.
        builder.accept(Component.translatable("tooltip.mechasuits.suit_stats",
                (int) (tier.energyMult * 100), tier.moduleCap, (int) (tier.integrityMult * 100))
                .withStyle(ChatFormatting.GRAY));

        CustomData data = stack.get(MechaSuits.SUIT_DATA.get());
        if (data != null) {
            CompoundTag tag = data.copyTag();
            // The stored Energy value is read from a copy of the tag; a tag without that key shows
            // 0.
            builder.accept(Component.translatable("tooltip.mechasuits.suit_stored",
                    tag.getIntOr("Energy", 0))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }

        builder.accept(Component.translatable("tooltip.mechasuits.suit_hint")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
