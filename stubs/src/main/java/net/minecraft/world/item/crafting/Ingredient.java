// Stand-in for the host's net.minecraft.world.item.crafting.Ingredient: matches stacks of the listed items.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    private final ItemStack[] items;

    protected Ingredient(Stream<ItemStack> items) {
        this.items = items.toArray(ItemStack[]::new);
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new));
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) {
            return false;
        }
        // With no items this returns false for every stack, unlike vanilla, where an empty
        // ingredient matches an empty stack.
        for (ItemStack s : items) {
            if (stack.is(s.getItem())) {
                return true;
            }
        }
        return false;
    }

    public ItemStack[] getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.length == 0;
    }
}
