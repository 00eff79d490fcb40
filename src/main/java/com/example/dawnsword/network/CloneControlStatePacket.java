/*
 * Server-to-client flag telling the client whether the player is controlling a clone. On receipt
 * it sets the static flags in CloneControlState and DarkKnightCloneEntity to the same value.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.client.CloneControlState;
import com.example.dawnsword.darkknight.DarkKnightCloneEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class CloneControlStatePacket {
    private final boolean controlling;

    public CloneControlStatePacket(boolean controlling) {
        this.controlling = controlling;
    }

    public static void encode(CloneControlStatePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.controlling);
    }

    public static CloneControlStatePacket decode(FriendlyByteBuf buf) {
        return new CloneControlStatePacket(buf.readBoolean());
    }

    public static void handle(CloneControlStatePacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> handleClient(msg));
        ctx.setPacketHandled(true);
    }

    /**
     * Kept in a separate client-only method so the client-side references stay out of handle,
     * which both sides load.
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(CloneControlStatePacket msg) {
        CloneControlState.isControllingClone = msg.controlling;
        DarkKnightCloneEntity.clientControlActive = msg.controlling;
    }
}
