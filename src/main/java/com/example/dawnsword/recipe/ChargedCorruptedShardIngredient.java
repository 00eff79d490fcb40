/*
 * Recipe ingredient that accepts only a corrupted shard stack whose charge level has reached the
 * maximum, with the charge check delegated to ShardChargeHelper.
 */
package com.example.dawnsword.recipe;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.utils.ShardChargeHelper;

import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * 自定义 Ingredient：匹配充能满的 corrupted_shard。
 */
public class ChargedCorruptedShardIngredient extends Ingredient {

    public ChargedCorruptedShardIngredient() {
        // 使用空流构造，通过覆写 test() 和 getItems() 实现自定义匹配
        super(Stream.empty());
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        return stack.getItem() == ModItems.CORRUPTED_SHARD.get()
                && ShardChargeHelper.isFullyCharged(stack);
    }

    @Override
    public ItemStack[] getItems() {
        // Returns no example stacks, so anything that lists matching items through this method
        // sees none.
        return new ItemStack[0];
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even though it holds no stacks, so the ingredient is not treated as an
        // empty slot.
        return false;
    }
}
