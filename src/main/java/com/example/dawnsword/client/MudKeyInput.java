/*
 * Polls the mud key once per client tick. For each press queued since the last poll, it sends an
 * empty OpenMudScreenPacket to the server on the mud channel.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.network.MudNetwork;
import com.example.dawnsword.network.OpenMudScreenPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * N key (MudKeyRegistration.KEY_MUD) → OpenMudScreenPacket; the server checks the armour and opens the mud menu.
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MudKeyInput {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handling only the END phase keeps this to a single pass per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.getInstance();
        // With no player there is no connection to send on. While a screen is open nothing is
        // consumed.
        if (mc.player == null || mc.screen != null) return;
        // consumeClick drains one queued press per call, so two presses in one tick send two
        // packets.
        while (MudKeyRegistration.KEY_MUD.consumeClick()) {
            MudNetwork.CHANNEL.send(new OpenMudScreenPacket(), PacketDistributor.SERVER.noArg());
        }
    }
}
