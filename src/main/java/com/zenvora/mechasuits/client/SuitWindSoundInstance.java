/*
 * Plays a looping wind sound for the piloted suit that follows it and fades in. On each tick it
 * updates position, volume and pitch from the suit's speed and supersonic blend, and it stops once
 * the suit is removed, its thrusters are off, or it is no longer the locally piloted suit.
 */
package com.zenvora.mechasuits.client;

import com.zenvora.mechasuits.entity.MechaSuitEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

/**
 * Looping wind-rush for the suit the local player is piloting, fading in
 * over the first second, louder with speed and rising in pitch as the suit
 * goes supersonic.
 */
public class SuitWindSoundInstance extends AbstractTickableSoundInstance {
    private final MechaSuitEntity suit;
    /**
     * The tick count since creation drives the fade-in. It is incremented before the stop check.
     */
    private int time;

    public SuitWindSoundInstance(MechaSuitEntity suit) {
        super(SoundEvents.ELYTRA_FLYING, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.suit = suit;
        this.looping = true;
        this.delay = 0;
        this.volume = 0f;
    }

    @Override
    public void tick() {
        time++;
        if (suit.isRemoved() || !suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS) || MechaSuitsClient.pilotedSuit() != suit) {
            this.stop();
            return;
        }
        this.x = (float) suit.getX();
        this.y = (float) suit.getY();
        this.z = (float) suit.getZ();

        float speed = (float) suit.getDeltaMovement().length();
        // The fade-in factor reaches 1 at tick 20, one second at 20 ticks per second.
        float fadeIn = Mth.clamp(time / 20f, 0f, 1f);
        // For example, speed 0.7 at tick 10 gives (0.15 + 0.5) × 0.5 = 0.325. The base is clamped
        // to 1.0 before fading.
        this.volume = Mth.clamp(0.15f + speed / 1.4f, 0f, 1.0f) * fadeIn;
        // Pitch starts at 0.9 and gains up to 0.9 from speed, capping at 7.2 per tick. Full
        // supersonic blend adds another 0.4.
        this.pitch = 0.9f + Mth.clamp(speed / 8.0f, 0f, 0.9f) + suit.supersonicBlend * 0.4f;
    }
}
