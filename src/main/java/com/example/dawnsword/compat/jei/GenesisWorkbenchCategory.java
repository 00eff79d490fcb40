/*
 * Displays GenesisRecipe entries in JEI using the same grid, result position and texture crop as
 * the Earth Essence category. The plugin constructs it once, and JEI calls setRecipe for each
 * recipe to place the input slots row by row. The only difference is that any input stack in the
 * vanilla logs tag also gets an extra gray tooltip line, added through a callback on that slot.
 */
package com.example.dawnsword.compat.jei;

import com.example.dawnsword.blocks.ModBlocks;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;

/** JEI category for Genesis Workbench. 3x3 crafting grid with any-log slot hint. */
public class GenesisWorkbenchCategory implements IRecipeCategory<GenesisRecipe> {

    /**
     * JEI files the Genesis recipes and the Genesis workbench catalyst under this id, so it must
     * stay distinct from the Earth Essence type.
     */
    public static final RecipeType<GenesisRecipe> TYPE =
        RecipeType.create("dawnsword", "genesis_workbench", GenesisRecipe.class);

    /** The crop's first drawn cell holds its item 1 px in, as the result slot's offset does. */
    private static final int GRID_X = 1;
    private static final int GRID_Y = 1;
    private static final int SLOT_SIZE = 18;
    /**
     * With 18 px cells, an x of 95 puts the result to the right of the grid, and a y of 19 lines
     * it up with the middle row.
     */
    private static final int RESULT_X = 95;
    private static final int RESULT_Y = 19;

    private final IDrawable background;
    private final IDrawable icon;
    private final Component title;

    public GenesisWorkbenchCategory(IGuiHelper guiHelper) {
        // The title uses the block's translation key, so it matches the workbench's in-game name.
        this.title = Component.translatable("block.dawnsword.genesis_workbench");
        // Use vanilla crafting table texture for grid background
        this.background = guiHelper.createDrawable(
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/crafting_table.png"),
            29, 16, 116, 54
        );
        this.icon = guiHelper.createDrawableIngredient(
            VanillaTypes.ITEM_STACK,
            new ItemStack(ModBlocks.GENESIS_WORKBENCH_ITEM.get())
        );
    }

    @Override
    public RecipeType<GenesisRecipe> getRecipeType() { return TYPE; }

    @Override
    public Component getTitle() { return this.title; }

    @Override
    public IDrawable getBackground() { return this.background; }

    @Override
    public IDrawable getIcon() { return this.icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, GenesisRecipe recipe, IFocusGroup focuses) {
        // 3x3 crafting grid
        for (int i = 0; i < 9; i++) {
            // The layout is row-major: i = 2 gives x = 37 and y = 1, the top-right cell.
            int x = GRID_X + (i % 3) * SLOT_SIZE;
            int y = GRID_Y + (i / 3) * SLOT_SIZE;

            ItemStack input = recipe.getInput(i);
            if (!input.isEmpty()) {
                // The slot builder is kept in a variable so that a tooltip can be attached to this
                // same slot below.
                IRecipeSlotBuilder slot = builder.addSlot(RecipeIngredientRole.INPUT, x, y)
                    .addItemStack(input);

                // Add tooltip for any-log slots
                if (input.is(ItemTags.LOGS)) {
                    // The callback runs whenever the slot's tooltip is built and appends one line
                    // after the item's normal tooltip lines.
                    slot.addRichTooltipCallback((recipeSlotView, tooltip) -> {
                        // The text comes from a translation key, so each language file must define
                        // jei.dawnsword.any_log or players see the raw key.
                        tooltip.add(Component.translatable("jei.dawnsword.any_log")
                            .withStyle(ChatFormatting.GRAY));
                    });
                }
            }
        }

        // Result slot
        builder.addSlot(RecipeIngredientRole.OUTPUT, RESULT_X, RESULT_Y)
            .addItemStack(recipe.getOutput());
    }
}
