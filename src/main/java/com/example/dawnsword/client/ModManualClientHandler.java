/*
 * When the player right-clicks with the mod manual, opens ModManualScreen on the client and
 * cancels the event so other right-click handling of that item does not run.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.items.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 在客户端拦截模组手册物品的右键事件，确保打开图形界面
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ModManualClientHandler {

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        if (!stack.is(ModItems.MOD_MANUAL.get())) return;
        // The server-side copy of this event returns here, so the screen opens only on the client
        // and only the client-side event is cancelled.
        if (!event.getEntity().level().isClientSide()) return;

        // 只在客户端执行
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // 直接打开UI
        mc.setScreen(new ModManualScreen());
        // 阻止原版/其他模组的右键行为
        event.setCanceled(true);
        // sidedSuccess(true) yields the client-side success result, reported as the outcome of the
        // cancelled interaction.
        event.setCancellationResult(InteractionResult.sidedSuccess(true));
    }
}
