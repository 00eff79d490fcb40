// Stand-in for the host's net.minecraftforge.event.network.CustomPayloadEvent: the packet handler's context.
package net.minecraftforge.event.network;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class CustomPayloadEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;
        private final boolean clientSide;
        private boolean packetHandled;

        /** Stand-in: sender is the sending player on the server side, null on the client. */
        public Context(@Nullable ServerPlayer sender, boolean clientSide) {
            this.sender = sender;
            this.clientSide = clientSide;
        }

        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        public boolean isClientSide() {
            return clientSide;
        }

        public void enqueueWork(Runnable work) {
            // Runs at once on this thread; Forge queues it for the main thread.
            work.run();
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }

        public void setPacketHandled(boolean handled) {
            this.packetHandled = handled;
        }
    }
}
