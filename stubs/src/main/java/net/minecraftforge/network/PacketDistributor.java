// Stand-in for the host's net.minecraftforge.network.PacketDistributor: where a packet goes.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /** To the client of one server player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(false);
    /** From the client to the server. */
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(true);

    private final boolean toServer;

    private PacketDistributor(boolean toServer) {
        this.toServer = toServer;
    }

    public PacketTarget with(T arg) {
        // Any argument that is not a ServerPlayer is dropped, and only two of the real targets
        // exist here.
        return new PacketTarget(toServer, arg instanceof ServerPlayer sp ? sp : null);
    }

    public PacketTarget noArg() {
        return new PacketTarget(toServer, null);
    }

    public static class PacketTarget {
        private final boolean toServer;
        private final ServerPlayer player;

        PacketTarget(boolean toServer, @Nullable ServerPlayer player) {
            this.toServer = toServer;
            this.player = player;
        }

        public boolean isToServer() {
            return toServer;
        }

        @Nullable
        public ServerPlayer getPlayer() {
            return player;
        }
    }
}
