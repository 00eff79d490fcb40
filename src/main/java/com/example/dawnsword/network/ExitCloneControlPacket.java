package com.example.dawnsword.network;

import com.example.dawnsword.events.DarkKnightCloneHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Empty client-to-server request sent by the K key to leave clone control.
 */
public class ExitCloneControlPacket {
    /**
     * There are no fields, so encode writes nothing and decode reads nothing.
     */
    public static void encode(ExitCloneControlPacket msg, FriendlyByteBuf buf) {}

    public static ExitCloneControlPacket decode(FriendlyByteBuf buf) {
        return new ExitCloneControlPacket();
    }

    public static void handle(ExitCloneControlPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            // Sender is null when the packet arrives on the client; the handler ignores players
            // who are not controlling a clone.
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                DarkKnightCloneHandler.handleExitKeyPress(player);
            }
        });
        // Marked handled right away; the queued exit runs later on the main thread.
        ctx.setPacketHandled(true);
    }
}
