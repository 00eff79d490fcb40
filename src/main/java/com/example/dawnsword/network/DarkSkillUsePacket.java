/*
 * Client-to-server request carrying a skill id string. The server passes it on its main thread to
 * DarkKnightSkillHandler.useSkill for the sending player.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.darkknight.DarkKnightSkillHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class DarkSkillUsePacket {
    private final String skillId;

    public DarkSkillUsePacket(String skillId) {
        this.skillId = skillId;
    }

    public static void encode(DarkSkillUsePacket msg, FriendlyByteBuf buf) {
        // Written with the buffer's default maximum string length, which decode also uses.
        buf.writeUtf(msg.skillId);
    }

    public static DarkSkillUsePacket decode(FriendlyByteBuf buf) {
        return new DarkSkillUsePacket(buf.readUtf());
    }

    public static void handle(DarkSkillUsePacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                DarkKnightSkillHandler.useSkill(player, msg.skillId);
            }
        });
        ctx.setPacketHandled(true);
    }
}
