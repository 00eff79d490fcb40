/*
 * Recipe ingredient that accepts a dawn shard stack only once it is fully charged, identifying the
 * item by its description id.
 */
package com.example.dawnsword.recipe;

import com.example.dawnsword.utils.ShardChargeHelper;

import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * 自定义 Ingredient：匹配充能满的 dawn_shard。
 */
public class ChargedDawnShardIngredient extends Ingredient {

    public ChargedDawnShardIngredient() {
        super(Stream.empty());
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        // Compares the translation key string rather than an item reference, so any item whose
        // description id is exactly this key matches.
        return stack.getItem().getDescriptionId().equals("item.dawnsword.dawn_shard")
                && ShardChargeHelper.isFullyCharged(stack);
    }

    @Override
    public ItemStack[] getItems() {
        return new ItemStack[0];
    }

    @Override
    public boolean isEmpty() {
        // Forced to false because the empty stream would otherwise make the ingredient count as
        // empty.
        return false;
    }
}
