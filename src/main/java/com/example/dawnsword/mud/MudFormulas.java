/*
 * Static formulas for the mud system that turn pool capacities and consumption counts into
 * thresholds, refill amounts, capacity growth, health and armor bonuses, and creation-mud leggings
 * stats. Each method depends only on its int argument, except countMudEssencePieces, which reads
 * the player's armor slots, and the creation base and cap, which come from MudData constants. Most
 * formulas divide with int arithmetic before scaling, so partial steps are dropped.
 */
package com.example.dawnsword.mud;

import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.items.armor.MudEssenceArmorItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Mud系统统一数值公式
 * 集中管理血量加成、减伤、真实伤害等计算公式
 */
public final class MudFormulas {

    /**
     * Private constructor because the class holds only static methods.
     */
    private MudFormulas() {}
    
    // ==================== 自动补充阈值 ====================
    
    /**
     * 计算给定泥土池上限时的自动补充阈值
     * 阈值随上限增加而动态提高
     * 基础阈值 500，每超过 1000 上限额外 +20 阈值
     * @param capacity 上限值
     */
    public static int getThreshold(int capacity) {
        // (capacity - 1000) / 1000 truncates toward zero, so any capacity up to 1999 gives 500. A
        // capacity of 3500 gives 2 steps, so 500 + 40 = 540.
        return 500 + Math.max(0, (capacity - 1000) / 1000) * 20;
    }
    
    /**
     * 计算自动补充量
     * @param capacity 上限值
     */
    public static int getSupplementAmount(int capacity) {
        // One point per full 1000 of capacity, capped at 25: 5000 gives 5, 40000 gives 25, and
        // anything under 1000 gives 0.
        return Math.min(25, capacity / 1000);
    }
    
    // ==================== 上限增加 ====================
    
    /**
     * 计算上限增加量
     * 自身消耗每 10 点 +1，制作消耗每 100 点 +1
     * @param selfConsumedThisSession 自身消耗的泥土
     * @param craftedConsumedThisSession 制作/修复用掉的泥土
     */
    public static int getCapacityIncrease(int selfConsumedThisSession, int craftedConsumedThisSession) {
        // Each quotient is taken separately, so remainders are lost: 37 self and 250 crafted give
        // 3 + 2 = 5.
        return selfConsumedThisSession / 10 + craftedConsumedThisSession / 100;
    }
    
    // ==================== 血量加成 ====================
    
    /**
     * 计算血量加成（每 100 泥土 +0.5）
     */
    public static double getHealthBonus(int currentMaxCapacity) {
        // Capacity is floored to hundreds first, so 250 gives 2 * 0.5 = 1.0.
        return (currentMaxCapacity / 100) * 0.5;
    }
    
    /**
     * 计算泥土减少速率（每 100 泥土 +0.0006）
     */
    public static double getDirtReductionRate(int currentMaxCapacity) {
        return (currentMaxCapacity / 100) * 0.0006;
    }
    
    /**
     * 获取玩家血量（原版血量）
     */
    public static float getMaxHealthWithBonus(Player player) {
        return player.getMaxHealth();
    }
    
    /**
     * 计算玩家身上穿戴的泥泞精华套装件数
     */
    public static int countMudEssencePieces(Player player) {
        int count = 0;
        // Counts non-empty armor slots holding a MudEssenceArmorItem or a subclass of it, so the
        // result runs from zero to the number of armor slots.
        for (ItemStack stack : player.getArmorSlots()) {
            if (!stack.isEmpty() && stack.getItem() instanceof MudEssenceArmorItem) {
                count++;
            }
        }
        return count;
    }
    
    // ==================== 创造泥泞系统参数 ====================
    
    /**
     * 创造泥泞基础上限（有效上限的下限）
     */
    public static int getCreationCapacityBase() {
        return MudData.CREATION_BASE_CAPACITY;
    }
    
    /**
     * 创造泥泞最大上限（有效上限的封顶值）
     */
    public static int getCreationCapacityMax() {
        return MudData.CREATION_HARD_CAP;
    }
    
    /**
     * 计算创造泥泞的有效上限
     * @param normalCapacity 普通泥泞当前上限
     * @return 有效上限（考虑加成后）
     */
    public static int getCreationEffectiveCapacity(int normalCapacity) {
        // Clamps ten times the normal capacity between the creation base and the hard cap. A
        // normal capacity of 300 yields 3000 unless that falls outside those bounds.
        return Math.max(getCreationCapacityBase(), Math.min(getCreationCapacityMax(), normalCapacity * 10));
    }
    
    /**
     * 创造泥泞紧急闪避技能持续时间（tick）
     */
    public static long getCreationEmergencyDuration() {
        return 3000; // 150 秒
    }
    
    /**
     * 创造泥泞紧急闪避技能冷却时间（tick）
     */
    public static long getCreationEmergencyCooldown() {
        return 3600; // 180 秒
    }
    
    /**
     * 创造泥泞紧急闪避技能闪避概率加成
     */
    public static float getCreationDodgeChance() {
        return 0.5F;
    }
    
    /**
     * 创造泥泞紧急闪避技能减伤加成
     */
    public static float getCreationReductionPercent() {
        return 0.95F;
    }
    
    /**
     * 创造泥泞护腿提供的护甲加成（每 100 泥土 +1 护甲）
     */
    public static int getCreationArmorBonusFromDirt(int creationCurrentCapacity) {
        return creationCurrentCapacity / 100;
    }
    
    /**
     * 创造泥泞护腿提供的击退抗性加成
     * 每500泥土 +0.1 击退抗性，上限25.0
     */
    public static double getCreationKnockbackResistanceFromDirt(int creationCurrentCapacity) {
        // 2600 gives 5 full steps, which is 0.5. The 25.0 cap is reached at 125000.
        return Math.min(25.0, (creationCurrentCapacity / 500) * 0.1);
    }
    
    /**
     * 创造泥泞护腿提供的真实伤害比例
     * 每1000泥土 +1%
     */
    public static double getCreationTrueDamageRate(int creationCurrentCapacity) {
        // 4500 holds 4 full thousands, which gives a rate of 0.04.
        return (creationCurrentCapacity / 1000) * 0.01;
    }
    
    /**
     * 创造泥泞护腿自动补充量
     * 每1000创造泥土 +10 补充量，上限250
     */
    public static int getCreationAutoReplenish(int creationMaxCapacity) {
        // 12345 gives 12 * 10 = 120. The 250 cap is reached at 25000.
        return Math.min(250, (creationMaxCapacity / 1000) * 10);
    }
}
