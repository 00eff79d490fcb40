/*
 * An unbreakable armor piece built on a dark-knight material, plus static checks that detect the
 * set. isWearingFullSet needs all four armor slots to hold this item type, while
 * hasAnyDarkKnightArmor needs only one armor slot of a player. The tooltip adds fixed text, and
 * every stack draws with glint.
 */
package com.example.dawnsword.items.armor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.Unbreakable;

public class DarkKnightArmorItem extends ArmorItem {

    public DarkKnightArmorItem(Type type, Properties properties) {
        // The UNBREAKABLE component is set on the properties, so each stack made from this item
        // carries it by default and takes no durability damage.
        super(Holder.direct(DarkKnightArmorMaterial.create()), type,
                properties.component(DataComponents.UNBREAKABLE, new Unbreakable(true)));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);

        tooltip.add(Component.literal("§8✦ 黑暗骑士套装").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.literal("§c★ 无法破坏").withStyle(ChatFormatting.RED));

        tooltip.add(Component.literal("§5属性:").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.literal("  §7• 下界合金护甲 ×1.3").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 完整穿戴后激活黑暗等级系统(1-100级)").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 腐败度系统：右下角进度条").withStyle(ChatFormatting.GRAY));
    }

    public static boolean isWearingFullSet(Player player) {
        // The && chain stops at the first failing slot, so the set counts only when head, chest,
        // legs and feet all hold this type.
        return isDarkKnightArmorInSlot(player, EquipmentSlot.HEAD) &&
               isDarkKnightArmorInSlot(player, EquipmentSlot.CHEST) &&
               isDarkKnightArmorInSlot(player, EquipmentSlot.LEGS) &&
               isDarkKnightArmorInSlot(player, EquipmentSlot.FEET);
    }

    private static boolean isDarkKnightArmorInSlot(Player player, EquipmentSlot slot) {
        ItemStack armor = player.getItemBySlot(slot);
        return !armor.isEmpty() && armor.getItem() instanceof DarkKnightArmorItem;
    }

    public static boolean hasAnyDarkKnightArmor(Entity entity) {
        // Non-player entities return false even if they wear the armor. An empty slot holds air,
        // which fails the instanceof test, so no isEmpty check is needed.
        if (entity instanceof Player player) {
            for (ItemStack armor : player.getArmorSlots()) {
                if (armor.getItem() instanceof DarkKnightArmorItem) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
