// Stand-in for JEI's runtime: one registry the host hands to each plugin; keeps categories, recipes, catalysts.
package mezz.jei;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class StandInJei implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IJeiHelpers, IGuiHelper {

    /** A texture region, or an ingredient drawn as an icon (16 by 16). */
    public record Drawable(ResourceLocation texture, int u, int v, int width, int height, Object ingredient)
            implements IDrawable {
        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }
    }

    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    /** Calls the plugin's register methods in JEI's order. */
    public void register(IModPlugin plugin) {
        // Runs the three phases for this plugin alone and skips the other IModPlugin register
        // methods; JEI runs each phase for every plugin before starting the next.
        plugin.registerCategories(this);
        plugin.registerRecipes(this);
        plugin.registerRecipeCatalysts(this);
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) {
            categories.put(category.getRecipeType(), category);
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        if (!categories.containsKey(recipeType)) {
            throw new IllegalStateException("No category for " + recipeType);
        }
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) {
            catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(catalyst);
        }
    }

    @Override
    public IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
        return new Drawable(texture, u, v, width, height, null);
    }

    @Override
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        return new Drawable(null, 0, 0, 16, 16, ingredient);
    }

    public Map<RecipeType<?>, IRecipeCategory<?>> getCategories() {
        return categories;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> type) {
        return (List<T>) recipes.getOrDefault(type, List.of());
    }

    public List<ItemStack> getCatalysts(RecipeType<?> type) {
        return catalysts.getOrDefault(type, List.of());
    }

    /** Lays out one recipe with its category, as JEI does when the recipe is shown. */
    @SuppressWarnings("unchecked")
    public <T> StandInRecipeLayout layout(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(type);
        StandInRecipeLayout layout = new StandInRecipeLayout();
        category.setRecipe(layout, recipe, () -> true);
        return layout;
    }
}
