/*
 * Stores a shard's charge as two integers, level and progress, in the stack's custom data tag.
 * incrementCharge reads both, adds the delta, rolls progress over into the next level at the
 * per-level limit and writes both back. isFullyCharged and buildProgressBar read only the level.
 */
package com.example.dawnsword.utils;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * 碎片充能系统工具类。
 * 通过物品的 CustomData 组件存储/读取碎片的充能等级，最高12级。
 */
public class ShardChargeHelper {

    public static final String KEY_CHARGE_LEVEL = "ChargeLevel";
    public static final String KEY_CHARGE_PROGRESS = "ChargeProgress";
    public static final int MAX_CHARGE_LEVEL = 12;
    public static final int MAX_CHARGE_PROGRESS = 2400; // 每级充能所需 tick 数（约2分钟）
    /**
     * With 2400 progress per level, 120 increments of 20 raise one level.
     */
    public static final int TICK_INCREMENT = 20; // 每次累积的 tick 数

    /**
     * 获取碎片的充能等级（0 ~ 12）。
     */
    public static int getChargeLevel(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.getUnsafe();
        // A missing key reads as 0, so a stack with no custom data counts as level 0.
        return tag.getInt(KEY_CHARGE_LEVEL);
    }

    /**
     * 设置碎片的充能等级。
     */
    public static void setChargeLevel(ItemStack stack, int level) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // Only the upper bound is clamped, so 15 is stored as 12, while values at or below 12
            // are stored as given.
            tag.putInt(KEY_CHARGE_LEVEL, Math.min(level, MAX_CHARGE_LEVEL));
        });
    }

    /**
     * 获取碎片的当前充能进度（tick 数）。
     */
    public static int getChargeProgress(ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.getUnsafe();
        return tag.getInt(KEY_CHARGE_PROGRESS);
    }

    /**
     * 设置碎片的当前充能进度。
     */
    public static void setChargeProgress(ItemStack stack, int progress) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putInt(KEY_CHARGE_PROGRESS, progress);
        });
    }

    /**
     * 累积充能进度，满进度后升级。
     * @param progressDelta 增加的进度量
     * @return 是否升级到下一级
     */
    public static boolean incrementCharge(ItemStack stack, int progressDelta) {
        int level = getChargeLevel(stack);
        int progress = getChargeProgress(stack);

        // At maximum level, nothing is written and the stored progress stays as it was.
        if (level >= MAX_CHARGE_LEVEL) {
            return false; // 已达最高等级
        }

        progress += progressDelta;

        boolean levelUp = false;
        if (progress >= MAX_CHARGE_PROGRESS) {
            // Any surplus is dropped rather than carried over: progress 2390 plus 20 gives 2410,
            // which raises the level by one and resets progress to 0, losing 10.
            progress = 0;
            level++;
            levelUp = true;
            if (level > MAX_CHARGE_LEVEL) {
                level = MAX_CHARGE_LEVEL;
            }
        }

        // Level and progress are written in two separate updates of the same custom data
        // component.
        setChargeLevel(stack, level);
        setChargeProgress(stack, progress);
        return levelUp;
    }

    /**
     * 判断碎片是否已充满（12级）。
     */
    public static boolean isFullyCharged(ItemStack stack) {
        return getChargeLevel(stack) >= MAX_CHARGE_LEVEL;
    }

    /**
     * 构建充能进度条字符串。
     * 例如等级3：[■■■□□□□□□□□□] 3/12
     */
    public static String buildProgressBar(ItemStack stack) {
        int level = getChargeLevel(stack);
        StringBuilder bar = new StringBuilder("充能: [");
        for (int i = 0; i < MAX_CHARGE_LEVEL; i++) {
            // Level 3 gives three filled marks for i = 0, 1 and 2, then nine hollow marks.
            bar.append(i < level ? "■" : "□");
        }
        bar.append("] ").append(level).append("/").append(MAX_CHARGE_LEVEL);
        return bar.toString();
    }
}
