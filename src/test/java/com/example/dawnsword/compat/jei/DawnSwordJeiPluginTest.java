/*
 * Checks what the JEI plugin registers. It registers two categories in a fixed order with their
 * titles, eleven earth essence recipes, and one catalyst item per category. There are two genesis
 * recipes, with the workbench first and the leggings second. The slot layout of the first genesis
 * recipe has nine inputs, a log slot with a tooltip, and an output at a set position.
 */
package com.example.dawnsword.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.blocks.ModBlocks;
import com.example.dawnsword.items.ModItems;

import mezz.jei.StandInJei;
import mezz.jei.StandInRecipeLayout;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;
import net.minecraftforge.host.Host;

class DawnSwordJeiPluginTest {

    @Test
    void pluginRegistersBothWorkbenchCategoriesTheirRecipesAndCatalysts() throws Exception {
        StandInJei jei = Host.get().jei;
        // Copying the key set into a list makes the order of the categories part of the check.
        assertEquals(List.of(EarthEssenceWorkbenchCategory.TYPE, GenesisWorkbenchCategory.TYPE), List.copyOf(jei.getCategories().keySet()));
        assertEquals("Earth Essence Workbench", jei.getCategories().get(EarthEssenceWorkbenchCategory.TYPE).getTitle().getString());
        assertEquals("Genesis Workbench", jei.getCategories().get(GenesisWorkbenchCategory.TYPE).getTitle().getString());
        assertEquals(11, jei.getRecipes(EarthEssenceWorkbenchCategory.TYPE).size());
        assertSame(ModBlocks.EARTH_ESSENCE_WORKBENCH_ITEM.get(), jei.getCatalysts(EarthEssenceWorkbenchCategory.TYPE).get(0).getItem());
        assertSame(ModBlocks.GENESIS_WORKBENCH_ITEM.get(), jei.getCatalysts(GenesisWorkbenchCategory.TYPE).get(0).getItem());

        List<GenesisRecipe> genesis = jei.getRecipes(GenesisWorkbenchCategory.TYPE);
        assertEquals(List.of(ModBlocks.GENESIS_WORKBENCH_ITEM.get(), ModItems.CREATION_MUD_LEGGINGS.get()),
                genesis.stream().map(recipe -> recipe.getOutput().getItem()).toList());
        // The first genesis recipe, the workbench itself, lays out ten slots: nine inputs followed
        // by the output.
        List<StandInRecipeLayout.Slot> slots = jei.layout(GenesisWorkbenchCategory.TYPE, genesis.get(0)).getSlots();
        assertEquals(10, slots.size());
        // The third slot shows an oak log, and its tooltip says that any log will do.
        StandInRecipeLayout.Slot log = slots.get(2);
        assertSame(Items.OAK_LOG, log.getItemStacks().get(0).getItem());
        assertEquals(List.of("Any log"), log.getTooltipLines().stream().map(Component::getString).toList());
        assertEquals(RecipeIngredientRole.OUTPUT, slots.get(9).getRole());
        // The output slot is placed at x 95, y 19.
        assertEquals(List.of(95, 19), List.of(slots.get(9).getX(), slots.get(9).getY()));
    }
}
