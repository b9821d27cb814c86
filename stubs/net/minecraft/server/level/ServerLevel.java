// Stand-in for Minecraft's ServerLevel: only what Mecha Suits uses (see README).
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

/** The world the mod acts on. */
public class ServerLevel extends Level {
    public ServerLevel() {
        super(false, null);
    }

    /** Particles are dropped. */
    public void sendParticles(ParticleOptions type, double x, double y, double z, int count,
                              double xDist, double yDist, double zDist, double speed) {}
}
