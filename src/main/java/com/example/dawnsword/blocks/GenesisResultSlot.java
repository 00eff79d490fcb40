package com.example.dawnsword.blocks;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Result slot for the genesis grid: consumes the creation leggings ingredients itself and falls
 * back to vanilla consumption for every other recipe.
 */
public class GenesisResultSlot extends ResultSlot {
    /**
     * Kept so onTake can test and consume the grid itself.
     */
    private final CraftingContainer craftSlots;

    public GenesisResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(player, craftSlots, container, slot, x, y);
        this.craftSlots = craftSlots;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        // The leggings are no vanilla recipe, so vanilla consumption would remove nothing.
        if (GenesisCraftingMenu.matchesCreationLeggingsPattern(this.craftSlots)) {
            // 创世泥土护腿: 7 个非空格子各消耗 1 个
            for (int i = 0; i < this.craftSlots.getContainerSize(); i++) {
                // Empty cells are skipped, so each leggings taken costs exactly one item from
                // every filled cell.
                if (!this.craftSlots.getItem(i).isEmpty()) {
                    this.craftSlots.removeItem(i, 1);
                }
            }
            // Skipping super.onTake also skips its advancement and stat call, so that call is made
            // here.
            this.checkTakeAchievements(stack);
        } else {
            super.onTake(player, stack);
        }
    }
}
