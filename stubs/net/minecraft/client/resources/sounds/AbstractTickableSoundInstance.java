// Stand-in for Minecraft's AbstractTickableSoundInstance: only what Mecha Suits uses (see README).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound that updates itself each client tick until it stops; no audio is played. */
public abstract class AbstractTickableSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected float volume = 1.0F, pitch = 1.0F;
    protected double x, y, z;
    protected boolean looping;
    protected int delay;
    private boolean stopped;

    /**
     * Source and random are dropped here; Minecraft's keeps both.
     */
    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
    }

    @Override public float getVolume() { return volume; }
    @Override public float getPitch() { return pitch; }
    public boolean isStopped() { return stopped; }

    protected final void stop() {
        stopped = true;
    }

    public abstract void tick();
}
