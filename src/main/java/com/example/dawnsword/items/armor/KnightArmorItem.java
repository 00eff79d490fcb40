/*
 * Defines an armor piece on the knight material: the constructor wraps a new material in a direct
 * holder and passes the properties through unchanged, and the tooltip adds fixed lines. Unlike the
 * dawn knight and mud essence items, it adds no component, durability, glint or wear check.
 */
package com.example.dawnsword.items.armor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * 骑士套装盔甲物品类
 */
public class KnightArmorItem extends ArmorItem {
    public KnightArmorItem(ArmorItem.Type type, Properties properties) {
        super(Holder.direct(KnightArmorMaterial.create()), type, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipList, TooltipFlag tooltipFlag) {
        // Base tooltip lines first, then the set title, an attribute heading and three gray
        // attribute lines.
        super.appendHoverText(stack, context, tooltipList, tooltipFlag);
        tooltipList.add(Component.literal("§c骑士套 - 神圣的守护").withStyle(ChatFormatting.RED));
        tooltipList.add(Component.literal("§a属性:").withStyle(ChatFormatting.GREEN));
        tooltipList.add(Component.literal("  §7• 钻石耐久 ×1.1").withStyle(ChatFormatting.GRAY));
        tooltipList.add(Component.literal("  §7• 钻石护甲 ×1.1").withStyle(ChatFormatting.GRAY));
        tooltipList.add(Component.literal("  §7• 村民穿上后攻击亡灵生物").withStyle(ChatFormatting.GRAY));
    }
}
