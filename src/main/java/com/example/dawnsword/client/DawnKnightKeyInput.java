/*
 * At the end of each client tick, with a player present and no screen open, checks the five knight
 * skill keys and sends one SkillUsePacket to the server on the main channel for each pending
 * click. Each key is checked on its own, so several skills can go out in the same tick, in the
 * fixed order shown.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.network.DawnKnightNetwork;
import com.example.dawnsword.network.SkillUsePacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * 圣骑士键位输入处理
 * 在 CLIENT_TICK 事件中检测按键并发包到服务端
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DawnKnightKeyInput {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the keys are polled once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (Minecraft.getInstance().player == null) return;
        if (Minecraft.getInstance().screen != null) return; // GUI打开时不响应

        // 圣光术
        if (DawnKnightKeyRegistration.KEY_HOLY_LIGHT.consumeClick()) {
            // These skill ids are the same ones DawnKnightHUD reads cooldowns for, so changing one
            // here would leave the HUD reading the old name.
            DawnKnightNetwork.CHANNEL.send(new SkillUsePacket("holy_light"),
                PacketDistributor.SERVER.noArg());
        }

        // 祝福术
        if (DawnKnightKeyRegistration.KEY_BLESSING.consumeClick()) {
            DawnKnightNetwork.CHANNEL.send(new SkillUsePacket("blessing"),
                PacketDistributor.SERVER.noArg());
        }

        // 沉默术
        if (DawnKnightKeyRegistration.KEY_SILENCE.consumeClick()) {
            DawnKnightNetwork.CHANNEL.send(new SkillUsePacket("silence"),
                PacketDistributor.SERVER.noArg());
        }

        // 爱
        if (DawnKnightKeyRegistration.KEY_LOVE.consumeClick()) {
            DawnKnightNetwork.CHANNEL.send(new SkillUsePacket("love"),
                PacketDistributor.SERVER.noArg());
        }

        // 黎明
        if (DawnKnightKeyRegistration.KEY_DAWN.consumeClick()) {
            DawnKnightNetwork.CHANNEL.send(new SkillUsePacket("dawn"),
                PacketDistributor.SERVER.noArg());
        }
    }
}
