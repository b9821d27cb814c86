/*
 * Plays a looping elytra-flight sound that tracks one suit. On every tick it moves to the suit's
 * position and re-derives volume and pitch from its speed, boost and supersonic blend. It stops
 * itself once the suit is removed, its thrusters are off, or it is no longer the locally piloted
 * suit.
 */
package com.zenvora.mechasuits.client;

import com.zenvora.mechasuits.entity.MechaSuitEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

/** Looping thruster sound that follows the piloted suit while it flies. */
public class SuitThrusterSoundInstance extends AbstractTickableSoundInstance {
    private final MechaSuitEntity suit;

    public SuitThrusterSoundInstance(MechaSuitEntity suit) {
        super(SoundEvents.ELYTRA_FLYING, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.suit = suit;
        this.looping = true;
        this.delay = 0;
        // This starting volume only lasts until the first tick, which recomputes it.
        this.volume = 0.40f;
    }

    @Override
    public void tick() {
        if (suit.isRemoved() || !suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS) || MechaSuitsClient.pilotedSuit() != suit) {
            this.stop();
            return;
        }
        this.x = (float) suit.getX();
        this.y = (float) suit.getY();
        this.z = (float) suit.getZ();

        float speed = (float) suit.getDeltaMovement().length();
        boolean boost = suit.hasFlag(MechaSuitEntity.FLAG_BOOST);
        // Volume runs from 0.55 up to 1.0. The speed term caps at 0.30 from 0.6 per tick onward,
        // and boost adds 0.15.
        this.volume = 0.55f + Mth.clamp(speed / 2.0f, 0f, 0.30f) + (boost ? 0.15f : 0f);
        // Pitch starts at 0.5 and gains up to 0.30 from speed, reached at 2.1 per tick. The
        // supersonic blend adds up to 0.2 more; for example, speed 1.4 with no blend gives 0.7.
        this.pitch = 0.5f + Mth.clamp(speed / 7.0f, 0f, 0.30f) + suit.supersonicBlend * 0.2f;
    }
}
