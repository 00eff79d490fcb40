// Stand-in for JEI's recipe layout: keeps the slots a category places, with their ingredients and tooltips.
package mezz.jei;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class StandInRecipeLayout implements IRecipeLayoutBuilder {
    private final List<Slot> slots = new ArrayList<>();

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public static class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        private final RecipeIngredientRole role;
        private final int x;
        private final int y;
        private final List<ItemStack> stacks = new ArrayList<>();
        private final List<IRecipeSlotRichTooltipCallback> tooltipCallbacks = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            tooltipCallbacks.add(callback);
            return this;
        }

        @Override
        public RecipeIngredientRole getRole() {
            return role;
        }

        @Override
        public List<ItemStack> getItemStacks() {
            return stacks;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        /** The extra tooltip lines the slot's callbacks add. */
        public List<Component> getTooltipLines() {
            List<Component> lines = new ArrayList<>();
            for (IRecipeSlotRichTooltipCallback callback : tooltipCallbacks) {
                callback.onRichTooltip(this, lines::add);
            }
            return lines;
        }
    }
}
