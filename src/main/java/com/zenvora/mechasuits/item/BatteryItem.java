/*
 * Lets a player right-click a suit entity with a battery to add a fixed CHARGE of energy, using up
 * one battery each time. Only the server changes the suit, plays the sound and sends the overlay
 * message; the client returns success without touching the suit.
 */
package com.zenvora.mechasuits.item;

import com.zenvora.mechasuits.entity.MechaSuitEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Charges a suit's energy store by right-clicking it with the battery. */
public class BatteryItem extends Item {

    public static final int CHARGE = 20_000;

    public BatteryItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target,
                                                  InteractionHand hand) {
        // Non-suit targets pass, so other interactions on that entity can still run.
        if (!(target instanceof MechaSuitEntity suit)) return InteractionResult.PASS;
        if (player.level().isClientSide()) return InteractionResult.SUCCESS;

        // Only a full suit refuses the battery, and nothing is consumed then; a suit one unit
        // short still gets the whole CHARGE passed to addEnergy.
        if (suit.getEnergy() >= suit.getMaxEnergy()) return InteractionResult.FAIL;
        suit.addEnergy(CHARGE);
        stack.shrink(1);
        suit.playSuitSound(SoundEvents.BEACON_POWER_SELECT, 0.8F, 1.4F);
        // The overlay message needs a server player, so the type check guards the cast.
        if (player instanceof ServerPlayer sp) {
            sp.sendOverlayMessage(Component.translatable("message.mechasuits.charged"));
        }
        return InteractionResult.SUCCESS;
    }
}
