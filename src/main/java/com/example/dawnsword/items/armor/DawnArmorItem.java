/*
 * An armor piece built from a new dawn material on each constructor call. It adds no behavior
 * beyond appending fixed tooltip text under the vanilla lines.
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

public class DawnArmorItem extends ArmorItem {

    public DawnArmorItem(Type type, Properties properties) {
        super(Holder.direct(DawnArmorMaterial.create()), type, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // super runs first, so the vanilla tooltip lines appear before the set description.
        super.appendHoverText(stack, context, tooltip, flag);

        tooltip.add(Component.literal("§6黎明套 - 光明的守护").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("§a套装效果（4件）:").withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.literal("  §7• 永久生命恢复III").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 免疫摔落和虚弱效果").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 每60秒获得45秒伤害吸收V").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 受击时触发效果：").withStyle(ChatFormatting.GRAY));
        // The chance lines are plain text, and no roll, invulnerability or thorns effect is
        // performed in this class.
        tooltip.add(Component.literal("    §b10%概率10秒无敌").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("    §e20%概率5秒无敌").withStyle(ChatFormatting.YELLOW));
        tooltip.add(Component.literal("    §c70%概率触发荆棘(25%伤害)").withStyle(ChatFormatting.RED));
    }
}
