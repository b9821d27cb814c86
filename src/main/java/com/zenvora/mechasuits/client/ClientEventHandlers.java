/*
 * Client-side listeners for the suit pilot. An attack press while piloting either exits the suit
 * (when sneaking) or asks the server to fire and kicks the camera. Player models whose ids are in
 * MechaSuitsClient.pilotIds are hidden, and the first-person arm is hidden while piloting.
 * Returning true cancels the event.
 */
package com.zenvora.mechasuits.client;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.network.Network;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderAvatarEvent;
import net.minecraftforge.network.PacketDistributor;

final class ClientEventHandlers {

    private ClientEventHandlers() {
    }

    static void register() {
        InputEvent.InteractionKeyMappingTriggered.BUS.addListener(ClientEventHandlers::onInteractionKey);
        RenderAvatarEvent.Pre.BUS.addListener(ClientEventHandlers::onRenderAvatar);
        RenderArmEvent.BUS.addListener(ClientEventHandlers::onRenderArm);
    }

    /**
     * Whenever a piloted suit exists and the key is attack, the hand swing is suppressed and the
     * event cancelled. This holds even in laser mode or outside STATE_PILOTED, where nothing is
     * sent. Other keys pass through.
     */
    private static boolean onInteractionKey(InputEvent.InteractionKeyMappingTriggered e) {
        MechaSuitEntity suit = MechaSuitsClient.pilotedSuit();
        if (suit != null && e.isAttack()) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null && mc.player.isShiftKeyDown()) {
                Network.CHANNEL.send(new Network.ExitSuit(), PacketDistributor.SERVER.noArg());
            } else if (suit.getSuitState() == MechaSuitEntity.STATE_PILOTED
                    && suit.getWeaponMode() != MechaSuitEntity.MODE_LASER) {
                Network.CHANNEL.send(new Network.FireWeapon(), PacketDistributor.SERVER.noArg());
                float kickStrength;
                // Camera kick strength per weapon mode, from 1.0 for rockets down to 0.15 for
                // modes not listed.
                switch (suit.getWeaponMode()) {
                    case MechaSuitEntity.MODE_ROCKET -> kickStrength = 1.0F;
                    case MechaSuitEntity.MODE_CHEST -> kickStrength = 0.4F;
                    case MechaSuitEntity.MODE_PULSE -> kickStrength = 0.8F;
                    case MechaSuitEntity.MODE_SWORD -> kickStrength = 0.35F;
                    default -> kickStrength = 0.15F;
                }
                SuitCameraHandler.kick(kickStrength);
            }
            e.setSwingHand(false);
            return true;
        }
        return false;
    }

    private static boolean onRenderAvatar(RenderAvatarEvent.Pre e) {
        return MechaSuitsClient.pilotIds.contains(e.getState().id);
    }

    private static boolean onRenderArm(RenderArmEvent e) {
        return MechaSuitsClient.pilotedSuit() != null;
    }
}
