// Stand-in for Minecraft's ClientLevel: only what Mecha Suits uses (see README).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/**
 * The client's view of the integrated world: it shares the server level's blocks, entities and time.
 * Local sounds and particles are not played, only kept, so what the client would show can be read.
 */
public class ClientLevel extends Level {
    private final ServerLevel server;
    public final List<SoundEvent> localSounds = new ArrayList<>();
    public final List<ParticleOptions> particles = new ArrayList<>();

    public ClientLevel(ServerLevel server) {
        super(true, server);
        this.server = server;
    }

    @Override
    public long getGameTime() {
        return server.getGameTime();
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        localSounds.add(sound);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle);
    }
}
