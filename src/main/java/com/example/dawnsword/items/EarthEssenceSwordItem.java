/*
 * A sword that keeps a running total of the durability it has lost and shows it in its tooltip.
 * The total is stored with the time of the last loss in the stack's custom data component, written
 * only on the server when damage passes through damageItem. The static getters read those values
 * back, returning zero when no data exists. An armor bonus is derived from the total, and a custom
 * enchanted flag adds an extra tooltip line.
 */
package com.example.dawnsword.items;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public class EarthEssenceSwordItem extends SwordItem {
    
    public static final int MAX_DURABILITY = 640000;
    public static final int SELF_HEAL_AMOUNT = 6400;
    /**
     * 1200 ticks is one minute at 20 ticks per second.
     */
    public static final long HEAL_INTERVAL_TICKS = 1200L;

    public EarthEssenceSwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties
            .attributes(SwordItem.createAttributes(tier, attackDamage, attackSpeed)));
    }

    /**
     * Returns amount unchanged, so the full damage is still applied; this method only records it.
     * Only positive amounts dealt through an entity on the server side are counted.
     */
    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, @Nullable T entity, Consumer<Item> onBroken) {
        // Track consumed durability
        if (entity != null && entity.level() instanceof ServerLevel level && amount > 0) {
            // CustomData.update hands over a copy of the tag and stores the edited tag back on the
            // stack. getInt returns 0 for a missing key, so the first hit of 3 starts the total at
            // 3. The int total wraps to negative once it passes Integer.MAX_VALUE.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                int consumed = tag.getInt("TotalDurabilityConsumed");
                tag.putInt("TotalDurabilityConsumed", consumed + amount);
                tag.putLong("LastDurabilityConsumeTime", level.getGameTime());
            });
        }
        
        return amount;
    }

    /**
     * Forge routes hurtAndBreak through the item's damageItem, so damage applied this way also
     * updates the counter when the stack is this sword.
     */
    public static void applyDamage(ItemStack stack, int amount, LivingEntity entity, EquipmentSlot slot) {
        stack.hurtAndBreak(amount, entity, slot);
    }

    public static boolean hasEnchantment(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // This reads a custom boolean flag rather than the stack's real enchantments. A missing
        // key reads as false.
        return data != null && data.getUnsafe().getBoolean("EarthEssenceEnchanted");
    }

    public static int getTotalDurabilityConsumed(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null ? data.getUnsafe().getInt("TotalDurabilityConsumed") : 0;
    }

    public static long getLastDurabilityConsumeTime(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null ? data.getUnsafe().getLong("LastDurabilityConsumeTime") : 0;
    }

    public static int calculateArmorBonus(ItemStack stack) {
        int consumed = getTotalDurabilityConsumed(stack);
        // Integer division drops the remainder: a total of 12,345 gives 500 + 123 = 623, and a new
        // sword with no data gives 500.
        return 500 + (consumed / 100);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        int consumed = getTotalDurabilityConsumed(stack);
        tooltip.add(Component.translatable("tooltip.dawnsword.earth_essence_sword.consumed", consumed).withStyle(ChatFormatting.GRAY));
        int bonus = calculateArmorBonus(stack);
        tooltip.add(Component.translatable("tooltip.dawnsword.earth_essence_sword.armor", bonus).withStyle(ChatFormatting.AQUA));
        if (hasEnchantment(stack)) {
            tooltip.add(Component.translatable("tooltip.dawnsword.earth_essence_sword.enchanted").withStyle(ChatFormatting.GREEN));
        }
    }
}
