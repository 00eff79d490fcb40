/*
 * Shows EarthEssenceRecipe entries in JEI as a 3 by 3 input grid and one result slot, drawn over a
 * crop of the vanilla crafting table texture. The plugin builds one instance with the shared GUI
 * helper, and JEI then asks it for its type, title, background and icon. JEI calls setRecipe once
 * per recipe to place slots at fixed pixel offsets inside that background.
 */
package com.example.dawnsword.compat.jei;

import com.example.dawnsword.blocks.ModBlocks;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** JEI category for Earth Essence Workbench. 3x3 crafting grid with no shape-dependent logic. */
public class EarthEssenceWorkbenchCategory implements IRecipeCategory<EarthEssenceRecipe> {

    /**
     * The id dawnsword:earth_essence_workbench must differ from the Genesis category's id, since
     * JEI keys recipes and catalysts by it.
     */
    public static final RecipeType<EarthEssenceRecipe> TYPE =
        RecipeType.create("dawnsword", "earth_essence_workbench", EarthEssenceRecipe.class);

    /** The crop's first drawn cell holds its item 1 px in, as the result slot's offset does. */
    private static final int GRID_X = 1;
    private static final int GRID_Y = 1;
    /**
     * Each cell is 18 px wide and tall, so columns start at x 1, 19 and 37 and rows at y 1, 19 and
     * 37.
     */
    private static final int SLOT_SIZE = 18;
    /**
     * A y of 19 equals GRID_Y plus one SLOT_SIZE, which lines the result up with the middle row of
     * the grid.
     */
    private static final int RESULT_X = 95;
    private static final int RESULT_Y = 19;

    private final IDrawable background;
    private final IDrawable icon;
    private final Component title;

    /**
     * The background crops a 116 by 54 px area starting at (29, 16) of the vanilla texture; 54 is
     * three 18 px rows, and 116 is wide enough for the result cell that starts at x 95 and ends at
     * 113.
     */
    public EarthEssenceWorkbenchCategory(IGuiHelper guiHelper) {
        // The title reuses the block's own translation key, so the category name follows the
        // block's localized name.
        this.title = Component.translatable("block.dawnsword.earth_essence_workbench");
        // Use vanilla crafting table texture for grid background
        this.background = guiHelper.createDrawable(
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/crafting_table.png"),
            29, 16, 116, 54
        );
        this.icon = guiHelper.createDrawableIngredient(
            VanillaTypes.ITEM_STACK,
            new ItemStack(ModBlocks.EARTH_ESSENCE_WORKBENCH_ITEM.get())
        );
    }

    @Override
    public RecipeType<EarthEssenceRecipe> getRecipeType() { return TYPE; }

    @Override
    public Component getTitle() { return this.title; }

    @Override
    public IDrawable getBackground() { return this.background; }

    @Override
    public IDrawable getIcon() { return this.icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, EarthEssenceRecipe recipe, IFocusGroup focuses) {
        // 3x3 crafting grid
        for (int i = 0; i < 9; i++) {
            // The layout is row-major: i = 5 gives column 2, row 1, so x = 37 and y = 19.
            int x = GRID_X + (i % 3) * SLOT_SIZE;
            int y = GRID_Y + (i / 3) * SLOT_SIZE;

            // Cells with an empty stack get no slot at all, so blank cells show only the
            // background.
            ItemStack input = recipe.getInput(i);
            if (!input.isEmpty()) {
                builder.addSlot(RecipeIngredientRole.INPUT, x, y).addItemStack(input);
            }
        }

        // Result slot
        builder.addSlot(RecipeIngredientRole.OUTPUT, RESULT_X, RESULT_Y)
            .addItemStack(recipe.getOutput());
    }
}
