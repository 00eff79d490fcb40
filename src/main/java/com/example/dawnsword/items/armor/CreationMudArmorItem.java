/*
 * Leggings built on MudEssenceArmorItem with a fire-resistant creation material. In the legs slot
 * the inherited attribute modifiers are replaced by a single flat +1000 armor modifier. Each
 * inventory tick sets an Unbreakable flag in the stack's custom data. A static helper reports
 * whether a player's leg slot holds this item, and the tooltip mixes fixed text with bonuses
 * derived from a static dirt count.
 */
package com.example.dawnsword.items.armor;

import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.mud.MudFormulas;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

/**
 * 创世泥土护腿
 */
public class CreationMudArmorItem extends MudEssenceArmorItem {

    /**
     * This class itself only applies BASE_ARMOR_MODIFIER_ID. The other two ids are public so other
     * code can name the dirt-based armor and knockback modifiers.
     */
    public static final ResourceLocation BASE_ARMOR_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "creation_mud_base_armor");
    public static final ResourceLocation DIRT_ARMOR_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "creation_mud_dirt_armor_bonus");
    public static final ResourceLocation CREATION_KNOCKBACK_RES_MOD_ID =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "creation_mud_dirt_knockback_resistance_bonus");

    public CreationMudArmorItem(Type type, Properties properties) {
        // fireResistant() is applied to the incoming properties before super, so it holds whatever
        // the caller passed.
        super(Holder.direct(CreationMudArmorMaterial.create()), type, properties.fireResistant());
    }

    @Override
    public ItemAttributeModifiers getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // Only the legs slot is handled here, and any other slot gets the superclass result
        // unchanged.
        if (slot == EquipmentSlot.LEGS) {
            // A fresh builder means the returned set holds only the base armor modifier, without
            // the material's own defense or toughness entries.
            ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
            builder.add(
                    Attributes.ARMOR,
                    new AttributeModifier(BASE_ARMOR_MODIFIER_ID, 1000.0, AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.LEGS
            );
            return builder.build();
        }
        return super.getAttributeModifiers(slot, stack);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean selected) {
        super.inventoryTick(stack, level, entity, slotId, selected);
        // CustomData.update runs the lambda on the stack's custom-data tag each tick the stack
        // sits in an inventory, and the check leaves a tag that is already true untouched.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            if (!tag.getBoolean("Unbreakable")) {
                tag.putBoolean("Unbreakable", true);
            }
        });
    }

    public static boolean isWearingCreationLeggings(Player player) {
        ItemStack legs = player.getItemBySlot(EquipmentSlot.LEGS);
        // Only the leg slot is checked, and isEmpty rules out an empty stack before the type test.
        return !legs.isEmpty() && legs.getItem() instanceof CreationMudArmorItem;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.literal("§6✦✦ 创世级装备 ✦✦").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("§d创世泥土护腿").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.literal("§b属性:").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("  §7• 基础护甲: §a1000 §7(+ 每100泥土 +1)").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 受击: §a50% §7完全闪避，闪避失败再 §a95% §7减伤（最大减伤，含致命）").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 被动抵伤: §a100% §7恒定抵扣(泥土≥500+0.5s CD，1泥抵1伤，阈值保护)").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 存泥容量: §a10000 ~ 250000 §7(泥土套 ×10)").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 每100泥土: §a+1护甲").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 每500泥土: §a+0.1 §7抗击退/击飞（最高25点）").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 每1000泥土: §a+1% §7近战真伤 §a+§7等量吸血（仅敌对生物）").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 紧急无敌: §a150秒 §7(冷却180秒) + 生命恢复III").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• §e无限耐久 §7· §e无法破坏").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 按 §eN §7键打开泥土栏界面").withStyle(ChatFormatting.GRAY));
        // 显示当前泥土加成
        int dirt = MudData.CLIENT_CREATION_DIRT_COUNT;
        // The true-damage percent is whole thousands of dirt by integer division, so 2500 dirt
        // shows 2%. Armor and knockback come from MudFormulas, with knockback printed to one
        // decimal.
        tooltip.add(Component.literal(String.format("  §7• 当前泥土加成: 护甲 §a%d §7/ 抗击退 §a%s §7/ 真伤 §a%d%%",
                MudFormulas.getCreationArmorBonusFromDirt(dirt),
                String.format("%.1f", MudFormulas.getCreationKnockbackResistanceFromDirt(dirt)),
                dirt / 1000
        )).withStyle(ChatFormatting.GRAY));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Every stack of this item renders with the enchantment glint.
        return true;
    }
}
