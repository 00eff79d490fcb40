package com.example.dawnsword.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Server-to-client request to move the camera onto the clone with the given entity id; -1 puts
 * the camera back on the local player.
 */
public class SetCloneCameraPacket {
    private final int entityId;

    public SetCloneCameraPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(SetCloneCameraPacket msg, FriendlyByteBuf buf) {
        // Written as a full int so that the -1 sentinel survives. decode must read the same type.
        buf.writeInt(msg.entityId);
    }

    public static SetCloneCameraPacket decode(FriendlyByteBuf buf) {
        return new SetCloneCameraPacket(buf.readInt());
    }

    public static void handle(SetCloneCameraPacket msg, CustomPayloadEvent.Context ctx) {
        // Camera work is client-only, so it lives in its own method the dedicated server never
        // loads.
        ctx.enqueueWork(() -> handleClient(msg));
        ctx.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SetCloneCameraPacket msg) {
        Minecraft mc = Minecraft.getInstance();
        // With no local player there is no camera to move, so the packet is ignored.
        if (mc.player == null) return;
        // -1 恢复玩家自身视角
        if (msg.entityId == -1) {
            // Puts the camera back on the local player entity.
            mc.setCameraEntity(mc.player);
            return;
        }
        // 切换到分身视角；分身尚未在客户端加载时保持原视角
        Entity clone = mc.level.getEntity(msg.entityId);
        if (clone != null) {
            mc.setCameraEntity(clone);
        }
    }
}
