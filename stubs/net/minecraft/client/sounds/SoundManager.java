// Stand-in for Minecraft's SoundManager: only what Mecha Suits uses (see README).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

/** The playing sounds: each client tick the tickable ones tick, and the stopped ones are dropped. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    /**
     * Only records the sound; Minecraft's also starts playing it.
     */
    public void play(SoundInstance sound) {
        playing.add(sound);
    }

    public List<SoundInstance> getPlaying() {
        return List.copyOf(playing);
    }

    public void tick() {
        for (SoundInstance s : List.copyOf(playing)) {
            if (s instanceof AbstractTickableSoundInstance t) {
                t.tick();
                if (t.isStopped()) playing.remove(s);
            }
        }
    }
}
