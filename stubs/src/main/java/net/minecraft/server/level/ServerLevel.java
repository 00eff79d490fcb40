// Stand-in for the host's net.minecraft.server.level.ServerLevel: a server-side Level of a MinecraftServer.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private int clearWeatherTime;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
        server.addLevel(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        // Sends nothing and returns count. Minecraft's returns how many players it was sent to.
        return count;
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    /** Stand-in: the weather cycle, where a clear spell keeps rain and thunder off while it lasts. */
    @Override
    public void tickTime() {
        super.tickTime();
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
            raining = false;
            thundering = false;
        }
    }
}
