/*
 * Builds an unbreakable armor piece on the dawn_knight material that always glints, plus static
 * checks on what a player wears. The constructor adds the UNBREAKABLE component to the properties
 * before the superclass receives them. isWearingFullSet checks the four body slots by name, while
 * hasAnyDawnKnightArmor scans the player's armor slots; both test with instanceof, so subclass
 * pieces count too.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.Unbreakable;

/**
 * 黎明骑士盔甲
 */
public class DawnKnightArmorItem extends ArmorItem {

    public DawnKnightArmorItem(ArmorItem.Type type, Properties properties) {
        // Holder.direct wraps the material without a registry entry, and create() builds a new
        // material on every call, so each constructed piece holds its own instance; the component
        // makes every stack start unbreakable.
        super(Holder.direct(DawnKnightArmorMaterial.create()), type,
                properties.component(DataComponents.UNBREAKABLE, new Unbreakable(true)));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipList, TooltipFlag tooltipFlag) {
        // Superclass lines come first, then the set name, the unbreakable line, a heading and
        // three gray attribute lines, in that order.
        super.appendHoverText(stack, context, tooltipList, tooltipFlag);
        tooltipList.add(Component.literal("§6✦ 黎明骑士套装").withStyle(ChatFormatting.GOLD));
        tooltipList.add(Component.literal("§c★ 无法破坏").withStyle(ChatFormatting.RED));
        tooltipList.add(Component.literal("§b属性:").withStyle(ChatFormatting.AQUA));
        tooltipList.add(Component.literal("  §7• 下界合金护甲 ×1.5").withStyle(ChatFormatting.GRAY));
        tooltipList.add(Component.literal("  §7• 完整穿戴后激活等级系统(1-100级)").withStyle(ChatFormatting.GRAY));
        tooltipList.add(Component.literal("  §7• 村民穿戴后变身为黎明骑士").withStyle(ChatFormatting.GRAY));
    }

    /**
     * 检查玩家是否穿上全套黎明骑士盔甲
     */
    public static boolean isWearingFullSet(Player player) {
        // The && chain stops at the first slot lacking this armor, so true needs HEAD, CHEST, LEGS
        // and FEET all filled with it.
        return isDawnKnightArmorInSlot(player, EquipmentSlot.HEAD) &&
               isDawnKnightArmorInSlot(player, EquipmentSlot.CHEST) &&
               isDawnKnightArmorInSlot(player, EquipmentSlot.LEGS) &&
               isDawnKnightArmorInSlot(player, EquipmentSlot.FEET);
    }

    private static boolean isDawnKnightArmorInSlot(Player player, EquipmentSlot slot) {
        ItemStack armor = player.getItemBySlot(slot);
        // isEmpty is checked before instanceof, so an empty slot returns false straight away.
        return !armor.isEmpty() && armor.getItem() instanceof DawnKnightArmorItem;
    }

    /**
     * 检查实体是否穿上了任意一件黎明骑士盔甲
     */
    public static boolean hasAnyDawnKnightArmor(Entity entity) {
        // Only players are inspected; any other entity yields false whatever it wears.
        if (entity instanceof Player player) {
            for (ItemStack armor : player.getArmorSlots()) {
                if (armor.getItem() instanceof DawnKnightArmorItem) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Always true, so every stack shows the glint, enchanted or not.
        return true;
    }
}
