/*
 * Makes the mod's two workbench recipe sets visible in JEI. It registers one category object per
 * workbench and fills each with the list from that recipe class's static createRecipes. It then
 * attaches each workbench block item as the catalyst for its category. The category's TYPE
 * constant is the shared key that ties the category, its recipes and its catalyst together.
 */
package com.example.dawnsword.compat.jei;

import com.example.dawnsword.blocks.ModBlocks;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public class DawnSwordJeiPlugin implements IModPlugin {

    /**
     * JEI uses this id to identify the plugin; it uses the same namespace as the two recipe types.
     */
    private static final ResourceLocation PLUGIN_ID = ResourceLocation.fromNamespaceAndPath("dawnsword", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() { return PLUGIN_ID; }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IJeiHelpers jeiHelpers = registration.getJeiHelpers();
        // The single GUI helper is handed to both category constructors, which use it to build
        // their background and icon drawables.
        IGuiHelper guiHelper = jeiHelpers.getGuiHelper();

        registration.addRecipeCategories(new EarthEssenceWorkbenchCategory(guiHelper));
        registration.addRecipeCategories(new GenesisWorkbenchCategory(guiHelper));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Each list goes under the same TYPE its category returns from getRecipeType, which is how
        // JEI pairs the recipes with the category that lays them out.
        registration.addRecipes(EarthEssenceWorkbenchCategory.TYPE, EarthEssenceRecipe.createRecipes());
        registration.addRecipes(GenesisWorkbenchCategory.TYPE, GenesisRecipe.createRecipes());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // A catalyst stack is shown as the station for the category, so looking up the workbench
        // item in JEI leads to its recipes.
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.EARTH_ESSENCE_WORKBENCH_ITEM.get()),
                                        EarthEssenceWorkbenchCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.GENESIS_WORKBENCH_ITEM.get()),
                                        GenesisWorkbenchCategory.TYPE);
    }
}
