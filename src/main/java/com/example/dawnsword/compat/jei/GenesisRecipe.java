/*
 * Holds display data for the Genesis workbench and builds its two fixed recipes for JEI. Each
 * recipe is nine stacks in the same row-by-row cell order as EarthEssenceRecipe, with empty stacks
 * for blank cells, plus one output stack. GenesisWorkbenchCategory reads the cells by index and
 * adds a hint to any input that is a log.
 */
package com.example.dawnsword.compat.jei;

import com.example.dawnsword.blocks.ModBlocks;
import com.example.dawnsword.items.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * It has the same shape and accessors as EarthEssenceRecipe but is a separate type, so JEI can
 * give each workbench its own category.
 */
public class GenesisRecipe {
    private final List<ItemStack> inputs;
    private final ItemStack output;

    public GenesisRecipe(List<ItemStack> inputs, ItemStack output) {
        // The list is kept without copying, so the caller must not change it after handing it
        // over.
        this.inputs = inputs;
        this.output = output;
    }

    public ItemStack getInput(int index) {
        // An out-of-range index yields an empty stack, which the category treats as a blank cell.
        return index >= 0 && index < inputs.size() ? inputs.get(index) : ItemStack.EMPTY;
    }

    public List<ItemStack> getInputs() { return inputs; }

    public ItemStack getOutput() { return output; }

    /**
     * Creates all Genesis workbench recipes for JEI display.
     */
    public static List<GenesisRecipe> createRecipes() {
        List<GenesisRecipe> recipes = new ArrayList<>();

        // Genesis Workbench: 8 blocks arranged around crafting table center
        List<ItemStack> workbenchInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        workbenchInputs.set(0, new ItemStack(Items.DIRT));
        workbenchInputs.set(1, new ItemStack(Items.STONE));
        // Oak log sits in the top-right cell (2); because it is in the logs tag, the category adds
        // its any-log tooltip to this slot.
        workbenchInputs.set(2, new ItemStack(Items.OAK_LOG));
        workbenchInputs.set(3, new ItemStack(Items.NETHERRACK));
        workbenchInputs.set(4, new ItemStack(Items.CRAFTING_TABLE));
        workbenchInputs.set(5, new ItemStack(Items.END_STONE));
        workbenchInputs.set(6, new ItemStack(Items.QUARTZ_BLOCK));
        workbenchInputs.set(7, new ItemStack(Items.DIAMOND_BLOCK));
        workbenchInputs.set(8, new ItemStack(Items.OBSIDIAN));
        recipes.add(new GenesisRecipe(workbenchInputs, new ItemStack(ModBlocks.GENESIS_WORKBENCH_ITEM.get())));

        // Creation Mud Leggings
        List<ItemStack> leggingsInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        // Seven cells are filled; the centre (4) and bottom middle (7) stay empty, so no slots are
        // drawn there.
        leggingsInputs.set(0, new ItemStack(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get()));
        leggingsInputs.set(1, new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get()));
        leggingsInputs.set(2, new ItemStack(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get()));
        leggingsInputs.set(3, new ItemStack(ModItems.MUD_ESSENCE_HELMET.get()));
        leggingsInputs.set(5, new ItemStack(ModItems.MUD_ESSENCE_CHESTPLATE.get()));
        leggingsInputs.set(6, new ItemStack(ModItems.MUD_ESSENCE_LEGGINGS.get()));
        leggingsInputs.set(8, new ItemStack(ModItems.MUD_ESSENCE_BOOTS.get()));
        recipes.add(new GenesisRecipe(leggingsInputs, new ItemStack(ModItems.CREATION_MUD_LEGGINGS.get())));

        return recipes;
    }
}
