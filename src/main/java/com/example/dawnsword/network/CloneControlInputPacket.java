/*
 * Carries one frame of client movement and look input to the server: forward and strafe amounts,
 * yaw, pitch, and the jump, sneak and sprint flags. The handler passes it to
 * DarkKnightCloneHandler.applyClientInput for the sending player.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.events.DarkKnightCloneHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class CloneControlInputPacket {
    private final float forward;
    private final float strafe;
    private final float yRot;
    private final float xRot;
    private final boolean jumping;
    private final boolean sneaking;
    private final boolean sprinting;

    public CloneControlInputPacket(float forward, float strafe, float yRot, float xRot,
                                    boolean jumping, boolean sneaking, boolean sprinting) {
        this.forward = forward;
        this.strafe = strafe;
        this.yRot = yRot;
        this.xRot = xRot;
        this.jumping = jumping;
        this.sneaking = sneaking;
        this.sprinting = sprinting;
    }

    /**
     * The write order here (four floats, then three booleans) must match the read order in decode.
     * Reordering either side silently shuffles the values.
     */
    public static void encode(CloneControlInputPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.forward);
        buf.writeFloat(msg.strafe);
        buf.writeFloat(msg.yRot);
        buf.writeFloat(msg.xRot);
        buf.writeBoolean(msg.jumping);
        buf.writeBoolean(msg.sneaking);
        buf.writeBoolean(msg.sprinting);
    }

    public static CloneControlInputPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads line up with the constructor's
        // parameter order.
        return new CloneControlInputPacket(
            buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
            buf.readBoolean(), buf.readBoolean(), buf.readBoolean()
        );
    }

    public static void handle(CloneControlInputPacket msg, CustomPayloadEvent.Context ctx) {
        // Applied on the server thread. The input is dropped when the context has no sending
        // player.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                DarkKnightCloneHandler.applyClientInput(player,
                    msg.forward, msg.strafe, msg.yRot, msg.xRot,
                    msg.jumping, msg.sneaking, msg.sprinting);
            }
        });
        ctx.setPacketHandled(true);
    }
}
