/*
 * Appends fixed description lines to the tooltips of five swords. Items are compared by identity
 * against the registered instances, so at most one branch runs per stack. Other items, the
 * corrupted sword and all armor included, get no extra lines. The text is literal, not a
 * translation key, so it is not localised.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.items.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * No bus is given, so this subscribes on the default FORGE bus, where ItemTooltipEvent is posted.
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT)
public class TooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // == on Item works because each registered item is a single shared instance.
        if (event.getItemStack().getItem() == ModItems.HEALING_SWORD.get()) {
            event.getToolTip().add(Component.literal("§7可治愈僵尸村民").withStyle(ChatFormatting.GRAY));
        } else if (event.getItemStack().getItem() == ModItems.YU_IRON_SWORD.get()) {
            event.getToolTip().add(Component.literal("§a每2秒修复工具耐久").withStyle(ChatFormatting.GREEN));
            event.getToolTip().add(Component.literal("§a攻击时15%概率回复生命").withStyle(ChatFormatting.GREEN));
        } else if (event.getItemStack().getItem() == ModItems.SHINING_SWORD.get()) {
            event.getToolTip().add(Component.literal("§b永久防火和夜视").withStyle(ChatFormatting.AQUA));
            event.getToolTip().add(Component.literal("§b亡灵生物不会主动攻击[会狂暴有概率会互相攻击]").withStyle(ChatFormatting.AQUA));
        } else if (event.getItemStack().getItem() == ModItems.GLORY_SWORD.get()) {
            event.getToolTip().add(Component.literal("§d拥有闪耀之剑所有能力").withStyle(ChatFormatting.GOLD));
            event.getToolTip().add(Component.literal("§d攻击时有10%概率回复生命").withStyle(ChatFormatting.GOLD));
            event.getToolTip().add(Component.literal("§d手持时获得不死图腾效果，损耗15%耐久").withStyle(ChatFormatting.GOLD));
        } else if (event.getItemStack().getItem() == ModItems.DAWN_SWORD.get()) {
            event.getToolTip().add(Component.literal("§6拥有所有剑的能力").withStyle(ChatFormatting.LIGHT_PURPLE));
            event.getToolTip().add(Component.literal("§6所有怪物恐惧持有者").withStyle(ChatFormatting.LIGHT_PURPLE));
            // The dawn sword is the only branch with three lines in two colours: two purple-styled
            // and one red.
            event.getToolTip().add(Component.literal("§c丢弃在火里或...无..破坏*拥有下界之星的属性").withStyle(ChatFormatting.RED));
        }

    }
}
