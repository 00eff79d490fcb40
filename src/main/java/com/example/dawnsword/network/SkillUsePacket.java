/*
 * Client-to-server request with a skill id string. The server hands it on its main thread to
 * DawnKnightSkillHandler.useSkill for the sender and ignores it when the context has no sending
 * player.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.dawnknight.DawnKnightSkillHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SkillUsePacket {
    private final String skillId;

    public SkillUsePacket(String skillId) {
        this.skillId = skillId;
    }

    public static void encode(SkillUsePacket msg, FriendlyByteBuf buf) {
        buf.writeUtf(msg.skillId);
    }

    public static SkillUsePacket decode(FriendlyByteBuf buf) {
        return new SkillUsePacket(buf.readUtf());
    }

    /**
     * Marked handled at once; the skill runs later, when the queued work executes.
     */
    public static void handle(SkillUsePacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                DawnKnightSkillHandler.useSkill(player, msg.skillId);
            }
        });
        ctx.setPacketHandled(true);
    }
}
