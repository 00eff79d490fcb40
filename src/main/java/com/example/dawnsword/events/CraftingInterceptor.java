/*
 * Blocks crafting of dawn knight and dark knight armor when the grid held a shard that isn't fully
 * charged. Once any of the eight armor items is crafted, it scans every slot of the crafting
 * container for the matching shard type, dawn shards for dawn knight pieces and corrupted shards
 * for dark knight pieces. The first uncharged one sets the result's count to 0 and, on the server,
 * sends the player a failure message.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.utils.ShardChargeHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class CraftingInterceptor {

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack result = event.getCrafting();
        // Each piece is matched by identity against its registered item.
        boolean isDawnKnightArmor = result.getItem() == ModItems.DAWN_KNIGHT_HELMET.get()
                || result.getItem() == ModItems.DAWN_KNIGHT_CHESTPLATE.get()
                || result.getItem() == ModItems.DAWN_KNIGHT_LEGGINGS.get()
                || result.getItem() == ModItems.DAWN_KNIGHT_BOOTS.get();
        if (isDawnKnightArmor) {
            Container inv = event.getInventory();
            // The whole crafting container is scanned; one uncharged shard is enough to empty the
            // taken result, since the crafted event can't be canceled (the grid is still used up).
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack slot = inv.getItem(i);
                if (slot.getItem() == ModItems.DAWN_SHARD.get() && !ShardChargeHelper.isFullyCharged(slot)) {
                    result.setCount(0);
                    // Only a server player gets the message; when the event fires on the client
                    // side, the stack is emptied without a word.
                    if (event.getEntity() instanceof ServerPlayer sp) {
                        sp.sendSystemMessage(Component.literal("§c合成失败：黎明碎片需要充满能量（ChargeLevel 12/12）！"));
                    }
                    return;
                }
            }
            // Stops dawn knight results from going on to the dark knight checks.
            return;
        }
        boolean isDarkKnightArmor = result.getItem() == ModItems.DARK_KNIGHT_HELMET.get()
                || result.getItem() == ModItems.DARK_KNIGHT_CHESTPLATE.get()
                || result.getItem() == ModItems.DARK_KNIGHT_LEGGINGS.get()
                || result.getItem() == ModItems.DARK_KNIGHT_BOOTS.get();
        // Same scan as the dawn branch, keyed on corrupted shards.
        if (isDarkKnightArmor) {
            Container inv = event.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack slot = inv.getItem(i);
                if (slot.getItem() == ModItems.CORRUPTED_SHARD.get() && !ShardChargeHelper.isFullyCharged(slot)) {
                    result.setCount(0);
                    if (event.getEntity() instanceof ServerPlayer sp) {
                        sp.sendSystemMessage(Component.literal("§c合成失败：腐败碎片需要充满能量（ChargeLevel 12/12）！"));
                    }
                    return;
                }
            }
        }
    }
}
