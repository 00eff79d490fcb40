/*
 * Abstract base for shard items: subclasses decide through canCharge where charging can happen,
 * while the tooltip and the fully-charged check both delegate to ShardChargeHelper, which is given
 * the stack.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.utils.ShardChargeHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 碎片物品的抽象基类
 * 提供了碎片的通用功能和行为
 * 子类需要实现具体的充能逻辑
 */
public abstract class ShardItem extends Item {

    /**
     * 构造函数
     * @param properties 物品属性
     */
    public ShardItem(Properties properties) {
        super(properties);
    }

    // 判断指定位置是否可以充能
    public abstract boolean canCharge(Level level, BlockPos pos);

    /**
     * 添加物品提示信息
     * 显示充能进度条和完全充能状态
     * @param stack 物品栈
     * @param tooltipContext 提示框上下文
     * @param tooltip 提示信息列表
     * @param isAdvanced 是否为高级提示
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext tooltipContext, List<Component> tooltip, TooltipFlag isAdvanced) {
        super.appendHoverText(stack, tooltipContext, tooltip, isAdvanced);

        // The bar is built from the stack itself, so each stack shows its own charge, in gold,
        // after the base tooltip lines.
        String progressBar = ShardChargeHelper.buildProgressBar(stack);
        tooltip.add(Component.literal(progressBar).withStyle(ChatFormatting.GOLD));

        // Shown only at full charge; a partly charged shard shows just the bar.
        if (ShardChargeHelper.isFullyCharged(stack)) {
            tooltip.add(Component.literal("✔ 已完全充能").withStyle(ChatFormatting.GREEN));
        }
    }

    /**
     * 检查碎片是否已完全充能
     * @param stack 物品栈
     * @return 如果已完全充能返回true，否则返回false
     */
    public boolean isFullyCharged(ItemStack stack) {
        // Instance wrapper, so code holding a ShardItem can ask without reaching the helper.
        return ShardChargeHelper.isFullyCharged(stack);
    }
}
