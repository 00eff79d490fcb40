/*
 * Builds the mud essence armor piece: the public constructor creates a new material and sets max
 * durability for the slot type, then hands off to a protected constructor that subclasses can call
 * with their own material. Stacks always glint and show a fixed tooltip. Two static checks report
 * whether a player wears all four pieces or at least one; both use instanceof, so subclass pieces
 * count too.
 */
package com.example.dawnsword.items.armor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * 泥土精华盔甲物品类
 * <p>
 * 完整穿戴后提供泥土精华系统效果
 * </p>
 */
public class MudEssenceArmorItem extends ArmorItem {

    public MudEssenceArmorItem(Type type, Properties properties) {
        // Durability comes from getDurabilityForType for the same type, e.g. CHESTPLATE gives
        // 2500.
        this(Holder.direct(MudEssenceArmorMaterial.create()), type,
                properties.durability(MudEssenceArmorMaterial.getDurabilityForType(type)));
    }

    /**
     * Uses the material and properties as given, with no durability set here.
     */
    protected MudEssenceArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(material, type, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipList, TooltipFlag tooltipFlag) {
        // The numbers in these lines are fixed text and are not read from the material.
        super.appendHoverText(stack, context, tooltipList, tooltipFlag);
        tooltipList.add(Component.literal("§6✦ 泥土精华套装").withStyle(ChatFormatting.GOLD));
        tooltipList.add(Component.literal("§b属性:").withStyle(ChatFormatting.AQUA));
        tooltipList.add(Component.literal("  §7• 护甲值: 头8/胸20/腿15/靴8").withStyle(ChatFormatting.GRAY));
        tooltipList.add(Component.literal("  §7• 韧性: 7.5  击退抗性: 6.25%").withStyle(ChatFormatting.GRAY));
        tooltipList.add(Component.literal("  §7• 完整穿戴后激活泥土精华系统").withStyle(ChatFormatting.GRAY));
        tooltipList.add(Component.literal("  §7• 装备减伤: 每件10%, 全套40%").withStyle(ChatFormatting.GRAY));
        tooltipList.add(Component.literal("  §7• 按 §eN §7键打开泥土栏界面").withStyle(ChatFormatting.GRAY));
    }

    /**
     * 检查玩家是否穿上全套泥土精华盔甲
     */
    public static boolean isWearingFullSet(Player player) {
        // The && chain stops at the first missing piece; HEAD, CHEST, LEGS and FEET must all hold
        // this armor or a subclass.
        return isMudEssenceArmorInSlot(player, EquipmentSlot.HEAD) &&
                isMudEssenceArmorInSlot(player, EquipmentSlot.CHEST) &&
                isMudEssenceArmorInSlot(player, EquipmentSlot.LEGS) &&
                isMudEssenceArmorInSlot(player, EquipmentSlot.FEET);
    }

    private static boolean isMudEssenceArmorInSlot(Player player, EquipmentSlot slot) {
        ItemStack armor = player.getItemBySlot(slot);
        // isEmpty is checked first, so an empty slot is false before its item is examined.
        return !armor.isEmpty() && armor.getItem() instanceof MudEssenceArmorItem;
    }

    /**
     * 检查实体是否穿上了任意一件泥土精华盔甲
     */
    public static boolean hasAnyMudEssenceArmor(Entity entity) {
        // Entities other than players are not inspected and give false.
        if (entity instanceof Player player) {
            for (ItemStack armor : player.getArmorSlots()) {
                if (armor.getItem() instanceof MudEssenceArmorItem) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Glint shows on every stack regardless of enchantments.
        return true;
    }
}
