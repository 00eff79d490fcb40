/*
 * Turns presses of the chain-mining toggle key into a request to the server. At the end of each
 * client tick, with a player present and no screen open, it drains every queued click of the key.
 * For each click it sends one ChainMiningTogglePacket, but only while the staff is in the main
 * hand or off hand. The packet carries no fields, so the server decides what is toggled.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.network.ChainMiningTogglePacket;
import com.example.dawnsword.network.StaffNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MudEssenceStaffKeyInput {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases; filtering to END makes the key check
        // run once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.screen != null) return;

        // 检查切换连锁采掘按键
        while (MudEssenceStaffKeyRegistration.KEY_TOGGLE_CHAIN.consumeClick()) {
            ItemStack stack = findStaffStack(mc.player);
            if (stack != null) {
                StaffNetwork.CHANNEL.send(
                    new ChainMiningTogglePacket(),
                    PacketDistributor.SERVER.noArg()
                );
            }
        }
    }

    /**
     * Checks the main hand first, then the off hand, and returns null when neither holds the
     * staff; the caller only tests for null.
     */
    private static ItemStack findStaffStack(LocalPlayer player) {
        // 优先检查主手
        ItemStack mainHand = player.getMainHandItem();
        if (mainHand.is(ModItems.MUD_ESSENCE_STAFF.get())) {
            return mainHand;
        }
        // 其次检查副手
        ItemStack offHand = player.getOffhandItem();
        if (offHand.is(ModItems.MUD_ESSENCE_STAFF.get())) {
            return offHand;
        }
        return null;
    }
}
