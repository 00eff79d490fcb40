package com.example.dawnsword.network;

import com.example.dawnsword.events.DarkKnightCloneHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Empty client-to-server request: the player left-clicked while controlling, so the clone
 * attacks the monster nearest its line of sight.
 */
public class CloneAttackPacket {
    /**
     * The packet has no fields, so nothing is written or read; its arrival is the whole message.
     */
    public static void encode(CloneAttackPacket msg, FriendlyByteBuf buf) {}

    public static CloneAttackPacket decode(FriendlyByteBuf buf) {
        return new CloneAttackPacket();
    }

    public static void handle(CloneAttackPacket msg, CustomPayloadEvent.Context ctx) {
        // Queued onto the main thread, because the clone handler works on the world and its
        // entities.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // A null sender means there is no player connection to act for, so the packet is
            // dropped.
            if (player != null) {
                DarkKnightCloneHandler.handleCloneAttack(player);
            }
        });
        ctx.setPacketHandled(true);
    }
}
