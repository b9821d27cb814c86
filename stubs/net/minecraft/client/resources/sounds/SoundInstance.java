// Stand-in for Minecraft's SoundInstance: only what Mecha Suits uses (see README).
package net.minecraft.client.resources.sounds;

import net.minecraft.util.RandomSource;

public interface SoundInstance {
    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    float getVolume();

    float getPitch();
}
