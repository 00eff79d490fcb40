/*
 * Holds fixed display data for the Earth Essence workbench: a list of input stacks with one stack
 * per grid cell, plus one output stack. The cells are numbered 0 to 8 row by row (index 4 is the
 * centre), matching how the category places them, and a blank cell holds an empty stack.
 * createRecipes builds eleven such recipes by hand. Its last recipe, the Genesis Workbench, is the
 * same grid GenesisRecipe builds, so that item appears under both categories.
 */
package com.example.dawnsword.compat.jei;

import com.example.dawnsword.blocks.ModBlocks;
import com.example.dawnsword.items.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

/**
 * Simple recipe wrapper for JEI.
 * Stores input ingredients and output item for display.
 */
public class EarthEssenceRecipe {
    /**
     * Stored as passed in and returned as-is by getInputs, so later changes to the caller's list
     * show up in the display.
     */
    private final List<ItemStack> inputs;
    private final ItemStack output;

    public EarthEssenceRecipe(List<ItemStack> inputs, ItemStack output) {
        this.inputs = inputs;
        this.output = output;
    }

    public ItemStack getInput(int index) {
        // Any index outside the list gives an empty stack, so a list shorter than nine just leaves
        // the remaining cells blank, because the category skips empty stacks; a null list would
        // throw here.
        return index >= 0 && index < inputs.size() ? inputs.get(index) : ItemStack.EMPTY;
    }

    public List<ItemStack> getInputs() { return inputs; }

    public ItemStack getOutput() { return output; }

    /**
     * Creates all Earth Essence workbench recipes for JEI display.
     */
    public static List<EarthEssenceRecipe> createRecipes() {
        // Every call builds new lists and new stacks, so callers never share mutable stacks
        // between calls.
        List<EarthEssenceRecipe> recipes = new ArrayList<>();

        // Essence Stick: 2 Earth Essence
        List<ItemStack> stickInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        // Collections.nCopies returns an immutable list, so the ArrayList wrapper above is what
        // allows set to fill cells; every cell left unset keeps ItemStack.EMPTY.
        stickInputs.set(0, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        stickInputs.set(1, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        recipes.add(new EarthEssenceRecipe(stickInputs, new ItemStack(ModItems.EARTH_ESSENCE_STICK.get())));

        // Essence Stick from Block: 2 Earth Essence Block = 4 Earth Essence Sticks
        List<ItemStack> stickFromBlockInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        stickFromBlockInputs.set(0, new ItemStack(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get()));
        stickFromBlockInputs.set(1, new ItemStack(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get()));
        // The output stack has a count of 4, which JEI shows on the result, while the two-essence
        // recipe above yields a count of 1.
        recipes.add(new EarthEssenceRecipe(stickFromBlockInputs, new ItemStack(ModItems.EARTH_ESSENCE_STICK.get(), 4)));

        // Essence Sword
        List<ItemStack> swordInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        // Cells 1, 4 and 7 are the middle column from top to bottom, so the blocks sit above the
        // stick in a vertical line.
        swordInputs.set(1, new ItemStack(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get()));
        swordInputs.set(4, new ItemStack(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get()));
        swordInputs.set(7, new ItemStack(ModItems.EARTH_ESSENCE_STICK.get()));
        recipes.add(new EarthEssenceRecipe(swordInputs, new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get())));

        // Repair Essence Sword
        List<ItemStack> repairInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        repairInputs.set(0, new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get()));
        repairInputs.set(1, new ItemStack(Items.DIRT));
        ItemStack repairedSword = new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get());
        // A newly made stack reports damage 0, so this computes max(0, -1) = 0 and the shown
        // result is an undamaged sword; the clamp keeps a negative value away from setDamageValue.
        repairedSword.setDamageValue(Math.max(0, repairedSword.getDamageValue() - 1));
        recipes.add(new EarthEssenceRecipe(repairInputs, repairedSword));

        // Enchant Essence Sword
        List<ItemStack> enchantInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        enchantInputs.set(0, new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get()));
        enchantInputs.set(1, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        ItemStack enchantedSword = new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get());
        // The result differs from the input sword only by this boolean in its custom data
        // component, written through CustomData.update on the display stack.
        CustomData.update(DataComponents.CUSTOM_DATA, enchantedSword, tag -> tag.putBoolean("EarthEssenceEnchanted", true));
        recipes.add(new EarthEssenceRecipe(enchantInputs, enchantedSword));

        // Mud Essence Helmet
        List<ItemStack> helmetInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        // Cells 1, 3, 4, 5 and 7 form a plus shape: top middle, the whole middle row and bottom
        // middle.
        helmetInputs.set(1, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        helmetInputs.set(3, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        helmetInputs.set(4, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        helmetInputs.set(5, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        helmetInputs.set(7, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        recipes.add(new EarthEssenceRecipe(helmetInputs, new ItemStack(ModItems.MUD_ESSENCE_HELMET.get())));

        // Mud Essence Chestplate
        List<ItemStack> chestplateInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        // The two top corners plus the whole middle and bottom rows use 8 essences, and only the
        // top middle cell (1) stays empty.
        chestplateInputs.set(0, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        chestplateInputs.set(2, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        chestplateInputs.set(3, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        chestplateInputs.set(4, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        chestplateInputs.set(5, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        chestplateInputs.set(6, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        chestplateInputs.set(7, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        chestplateInputs.set(8, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        recipes.add(new EarthEssenceRecipe(chestplateInputs, new ItemStack(ModItems.MUD_ESSENCE_CHESTPLATE.get())));

        // Mud Essence Leggings
        List<ItemStack> leggingsInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        // The top two rows are filled (cells 0 to 5), 6 essences in all, and the bottom row stays
        // empty.
        leggingsInputs.set(0, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        leggingsInputs.set(1, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        leggingsInputs.set(2, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        leggingsInputs.set(3, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        leggingsInputs.set(4, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        leggingsInputs.set(5, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        recipes.add(new EarthEssenceRecipe(leggingsInputs, new ItemStack(ModItems.MUD_ESSENCE_LEGGINGS.get())));

        // Mud Essence Boots
        List<ItemStack> bootsInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        // The middle row's ends (3 and 5) plus the whole bottom row (6 to 8) use 5 essences.
        bootsInputs.set(3, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        bootsInputs.set(5, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        bootsInputs.set(6, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        bootsInputs.set(7, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        bootsInputs.set(8, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        recipes.add(new EarthEssenceRecipe(bootsInputs, new ItemStack(ModItems.MUD_ESSENCE_BOOTS.get())));

        // Mud Essence Staff
        List<ItemStack> staffInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        // All nine cells are filled: blocks in the corners (0, 2, 6, 8), sticks on the edges (1,
        // 3, 5, 7) and one essence in the centre.
        staffInputs.set(0, new ItemStack(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get()));
        staffInputs.set(1, new ItemStack(ModItems.EARTH_ESSENCE_STICK.get()));
        staffInputs.set(2, new ItemStack(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get()));
        staffInputs.set(3, new ItemStack(ModItems.EARTH_ESSENCE_STICK.get()));
        staffInputs.set(4, new ItemStack(ModItems.EARTH_ESSENCE.get()));
        staffInputs.set(5, new ItemStack(ModItems.EARTH_ESSENCE_STICK.get()));
        staffInputs.set(6, new ItemStack(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get()));
        staffInputs.set(7, new ItemStack(ModItems.EARTH_ESSENCE_STICK.get()));
        staffInputs.set(8, new ItemStack(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get()));
        recipes.add(new EarthEssenceRecipe(staffInputs, new ItemStack(ModItems.MUD_ESSENCE_STAFF.get())));

        // Genesis Workbench
        List<ItemStack> workbenchInputs = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        // Eight vanilla blocks surround the crafting table in the centre cell (4); the cell order
        // matches GenesisRecipe's workbench recipe exactly.
        workbenchInputs.set(0, new ItemStack(Items.DIRT));
        workbenchInputs.set(1, new ItemStack(Items.STONE));
        workbenchInputs.set(2, new ItemStack(Items.OAK_LOG));
        workbenchInputs.set(3, new ItemStack(Items.NETHERRACK));
        workbenchInputs.set(4, new ItemStack(Items.CRAFTING_TABLE));
        workbenchInputs.set(5, new ItemStack(Items.END_STONE));
        workbenchInputs.set(6, new ItemStack(Items.QUARTZ_BLOCK));
        workbenchInputs.set(7, new ItemStack(Items.DIAMOND_BLOCK));
        workbenchInputs.set(8, new ItemStack(Items.OBSIDIAN));
        recipes.add(new EarthEssenceRecipe(workbenchInputs, new ItemStack(ModBlocks.GENESIS_WORKBENCH_ITEM.get())));

        // The returned list is a mutable ArrayList in insertion order, which is the order the
        // recipes are added to JEI.
        return recipes;
    }
}
