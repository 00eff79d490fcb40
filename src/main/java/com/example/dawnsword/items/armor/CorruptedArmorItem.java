/*
 * Defines an armor piece whose stats come from a new corrupted material built on each constructor
 * call. Its tooltip appends fixed set-effect text after the vanilla lines.
 */
package com.example.dawnsword.items.armor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class CorruptedArmorItem extends ArmorItem {

    public CorruptedArmorItem(Type type, Properties properties) {
        // Holder.direct wraps the unregistered material so ArmorItem can take it as a holder, and
        // each piece gets its own instance from create().
        super(Holder.direct(CorruptedArmorMaterial.create()), type, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);

        // These tooltip lines are constant text, and none of their numbers are computed from the
        // stack.
        tooltip.add(Component.literal("§4腐败套 - 堕落的力量").withStyle(ChatFormatting.DARK_RED));
        tooltip.add(Component.literal("§a套装效果（4件）:").withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.literal("  §7• 10格内生物获得虚弱III").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 攻击时2%概率造成35%生命伤害").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 10%概率无视致命伤害(5秒)").withStyle(ChatFormatting.GRAY));
    }
}
