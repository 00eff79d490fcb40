/*
 * Result slot for a crafting grid: when the player takes the output, it checks the grid against a
 * fixed series of mod recipes and removes the matching inputs itself. onTake tries the matchers in
 * a set order: stick, sword craft, sword repair, sword enchant, four armor shapes, staff, then
 * genesis workbench. The first match decides how much leaves each cell, and a grid that matches
 * none falls back to the parent's handling. Cells are numbered row by row from 0 (top-left) to 8,
 * and every matcher reads the grid kept from the constructor.
 */
package com.example.dawnsword.blocks;

import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.items.ModItems;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EarthEssenceResultSlot extends ResultSlot {
    /**
     * Own reference to the grid, because the matchers and consumers below all read it and shrink
     * it directly.
     */
    private final CraftingContainer craftSlots;

    /**
     * Cells 0-8 are split among the three position groups, so all nine must hold the right item.
     * Stack sizes are not checked, and cells past index 8 are not looked at.
     */
    private boolean matchesStaffCraftRecipe() {
        for (int i = 0; i < this.craftSlots.getContainerSize() && i < 9; i++) {
            ItemStack s = this.craftSlots.getItem(i);
            if (i == STAFF_ESSENCE_POSITION) {
                if (!s.is(ModItems.EARTH_ESSENCE.get())) return false;
            } else if (isInStaffPositions(i, STAFF_BLOCK_POSITIONS)) {
                if (!s.is(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get())) return false;
            } else if (isInStaffPositions(i, STAFF_STICK_POSITIONS)) {
                if (!s.is(ModItems.EARTH_ESSENCE_STICK.get())) return false;
            } else if (!s.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear scan of a small position array.
     */
    private static boolean isInStaffPositions(int index, int[] positions) {
        for (int p : positions) {
            if (p == index) return true;
        }
        return false;
    }

    /**
     * One fixed item per cell, row by row, each stack exactly one, with any item tagged as a log
     * accepted in cell 2. It stops at the first mismatch.
     */
    private boolean matchesGenesisWorkbenchPattern() {
        return isSingleItem(this.craftSlots.getItem(0), Items.DIRT) &&
                isSingleItem(this.craftSlots.getItem(1), Items.STONE) &&
                isSingleLog(this.craftSlots.getItem(2)) &&
                isSingleItem(this.craftSlots.getItem(3), Items.NETHERRACK) &&
                isSingleItem(this.craftSlots.getItem(4), Items.CRAFTING_TABLE) &&
                isSingleItem(this.craftSlots.getItem(5), Items.END_STONE) &&
                isSingleItem(this.craftSlots.getItem(6), Items.QUARTZ_BLOCK) &&
                isSingleItem(this.craftSlots.getItem(7), Items.DIAMOND_BLOCK) &&
                isSingleItem(this.craftSlots.getItem(8), Items.OBSIDIAN);
    }

    /**
     * The explicit empty check means an empty stack never matches. A cell holding two dirt fails
     * because the count must be exactly 1.
     */
    private static boolean isSingleItem(ItemStack stack, Item item) {
        return !stack.isEmpty() && stack.is(item) && stack.getCount() == 1;
    }

    /**
     * Same rule as isSingleItem, but any item in the logs tag qualifies.
     */
    private static boolean isSingleLog(ItemStack stack) {
        return !stack.isEmpty() && stack.is(ItemTags.LOGS) && stack.getCount() == 1;
    }

    // 头盔
    private static final int[] HELMET_POSITIONS = {1, 3, 4, 5, 7};
    // 胸甲
    private static final int[] CHESTPLATE_POSITIONS = {0, 2, 3, 4, 5, 6, 7, 8};
    // 护腿
    private static final int[] LEGGINGS_POSITIONS = {0, 1, 2, 3, 4, 5};
    // 靴子
    private static final int[] BOOTS_POSITIONS = {3, 5, 6, 7, 8};

    // 地核杖: 四角为地核块, 四边中间为地核棒, 中心为地核碎片
    private static final int[] STAFF_BLOCK_POSITIONS = {0, 2, 6, 8};
    private static final int[] STAFF_STICK_POSITIONS = {1, 3, 5, 7};
    /**
     * Center cell of the 3x3 grid.
     */
    private static final int STAFF_ESSENCE_POSITION = 4;

    /**
     * Player, container and position arguments go straight to ResultSlot, and the grid is also
     * kept here for matching.
     */
    public EarthEssenceResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(player, craftSlots, container, slot, x, y);
        this.craftSlots = craftSlots;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        // The custom branches do not call super.onTake, so the grid is not reduced a second time.
        // Each one calls checkTakeAchievements itself so the crafted-item hooks still run.
        if (this.matchesEarthEssenceStickRecipe()) {
            // 地核棒: 2个地核碎片或2个地核块, 每个非空格子消耗 1 个
            for (int i = 0; i < this.craftSlots.getContainerSize(); i++) {
                // Removes one item per occupied cell whatever the stack size, so two cells of 5
                // essence each are left with 4 and 4.
                if (!this.craftSlots.getItem(i).isEmpty()) {
                    this.craftSlots.removeItem(i, 1);
                }
            }
            this.checkTakeAchievements(stack);
        } else if (this.matchesEarthEssenceSwordCraftRecipe()) {
            // 地核剑制作: 2块地核块 + 1根地核棒, 各消耗 1 个
            this.consumeCraftSlot(1, 1);
            this.consumeCraftSlot(4, 1);
            this.consumeCraftSlot(7, 1);
            this.checkTakeAchievements(stack);
        } else if (this.matchesEarthEssenceSwordRepairRecipe()) {
            // 地核剑修复: 1把地核剑 + 任意数量泥土, 消耗全部泥土
            int dirtConsumed = 0;
            // All dirt is summed before anything is removed, so the recorded amount equals what
            // gets cleared. Cells of 10, 5 and 1 dirt record 16.
            for (int i = 0; i < this.craftSlots.getContainerSize(); i++) {
                ItemStack s = this.craftSlots.getItem(i);
                if (s.is(Items.DIRT)) {
                    dirtConsumed += s.getCount();
                }
            }
            // The matcher already guarantees some dirt. This guard only skips handing zero to the
            // player's MudData.
            if (dirtConsumed > 0) {
                MudData.get(player).addCraftConsumed(dirtConsumed);
            }
            for (int i = 0; i < this.craftSlots.getContainerSize(); i++) {
                ItemStack s = this.craftSlots.getItem(i);
                if (s.is(Items.DIRT)) {
                    // Dirt cells are emptied whole, while the sword cell loses one item.
                    this.craftSlots.removeItem(i, s.getCount());
                } else if (s.is(ModItems.EARTH_ESSENCE_SWORD.get())) {
                    this.craftSlots.removeItem(i, 1);
                }
            }
            this.checkTakeAchievements(stack);
        } else if (this.matchesEarthEssenceSwordEnchantRecipe()) {
            // 地核剑附魔: 1把地核剑 + 1个地核碎片, 各消耗 1 个
            for (int i = 0; i < this.craftSlots.getContainerSize(); i++) {
                // The matcher guarantees one sword cell and exactly one essence in total, so this
                // loop removes one of each.
                ItemStack s = this.craftSlots.getItem(i);
                if (s.is(ModItems.EARTH_ESSENCE.get())) {
                    this.craftSlots.removeItem(i, 1);
                } else if (s.is(ModItems.EARTH_ESSENCE_SWORD.get())) {
                    this.craftSlots.removeItem(i, 1);
                }
            }
            this.checkTakeAchievements(stack);
        } else if (this.matchesMudEssenceArmorPattern(HELMET_POSITIONS)) {
            // 头盔: 每个非空格子消耗 1 个
            this.consumeOnePerNonEmptySlot();
            this.checkTakeAchievements(stack);
        } else if (this.matchesMudEssenceArmorPattern(CHESTPLATE_POSITIONS)) {
            // 胸甲: 每个非空格子消耗 1 个
            this.consumeOnePerNonEmptySlot();
            this.checkTakeAchievements(stack);
        } else if (this.matchesMudEssenceArmorPattern(LEGGINGS_POSITIONS)) {
            // 护腿: 每个非空格子消耗 1 个
            this.consumeOnePerNonEmptySlot();
            this.checkTakeAchievements(stack);
        } else if (this.matchesMudEssenceArmorPattern(BOOTS_POSITIONS)) {
            // 靴子: 每个非空格子消耗 1 个
            this.consumeOnePerNonEmptySlot();
            this.checkTakeAchievements(stack);
        } else if (this.matchesStaffCraftRecipe()) {
            // 地核杖: 所有 9 个格子各消耗 1 个
            this.consumeOnePerNonEmptySlot();
            this.checkTakeAchievements(stack);
        } else if (this.matchesGenesisWorkbenchPattern()) {
            // 创生工作台: 所有 9 个格子各消耗 1 个
            this.consumeOnePerNonEmptySlot();
            this.checkTakeAchievements(stack);
        } else {
            // No mod recipe matched, so the parent's standard take handling applies.
            super.onTake(player, stack);
        }
    }

    /**
     * Removes count items from one cell and does nothing if the cell is empty.
     */
    private void consumeCraftSlot(int gridIndex, int count) {
        ItemStack s = this.craftSlots.getItem(gridIndex);
        if (!s.isEmpty()) {
            this.craftSlots.removeItem(gridIndex, count);
        }
    }

    /**
     * Counts occupied cells, not items. It matches exactly two essence cells, or exactly two
     * essence-block cells, with nothing else. One of each fails, and where the cells sit in the
     * grid does not matter.
     */
    private boolean matchesEarthEssenceStickRecipe() {
        int earthEssenceCount = 0;
        int earthEssenceBlockCount = 0;
        int otherCount = 0;
        for (int i = 0; i < this.craftSlots.getContainerSize(); i++) {
            ItemStack s = this.craftSlots.getItem(i);
            if (!s.isEmpty()) {
                if (s.is(ModItems.EARTH_ESSENCE.get())) {
                    earthEssenceCount++;
                } else if (s.is(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get())) {
                    earthEssenceBlockCount++;
                } else {
                    otherCount++;
                }
            }
        }
        if (earthEssenceCount == 2 && otherCount == 0 && earthEssenceBlockCount == 0) return true;
        if (earthEssenceBlockCount == 2 && otherCount == 0 && earthEssenceCount == 0) return true;
        return false;
    }

    // 地核剑制作: slot 1 为地核块, slot 4 为地核块, slot 7 为地核棒, 其余为空
    private boolean matchesEarthEssenceSwordCraftRecipe() {
        // Loops over the whole container, so any cell past index 8 must also be empty. An empty
        // cell fails is(), so cells 1, 4 and 7 must be filled.
        for (int i = 0; i < this.craftSlots.getContainerSize(); i++) {
            ItemStack s = this.craftSlots.getItem(i);
            if (i == 1 || i == 4) {
                if (!s.is(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get())) return false;
            } else if (i == 7) {
                if (!s.is(ModItems.EARTH_ESSENCE_STICK.get())) return false;
            } else if (!s.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shapeless check: exactly one sword cell, at least one dirt across any number of cells, and
     * no other item. Dirt is summed by count, while swords are counted by cell.
     */
    private boolean matchesEarthEssenceSwordRepairRecipe() {
        int swordCount = 0;
        int dirtCount = 0;
        int otherCount = 0;
        for (int i = 0; i < this.craftSlots.getContainerSize(); i++) {
            ItemStack s = this.craftSlots.getItem(i);
            if (!s.isEmpty()) {
                if (s.is(ModItems.EARTH_ESSENCE_SWORD.get())) {
                    swordCount++;
                } else if (s.is(Items.DIRT)) {
                    dirtCount += s.getCount();
                } else {
                    otherCount++;
                }
            }
        }
        return swordCount == 1 && dirtCount > 0 && otherCount == 0;
    }

    /**
     * Essence is summed by count, so one cell holding two essence fails. Swords are counted by
     * cell, so two sword cells also fail.
     */
    private boolean matchesEarthEssenceSwordEnchantRecipe() {
        int swordCount = 0;
        int essenceCount = 0;
        int otherCount = 0;
        for (int i = 0; i < this.craftSlots.getContainerSize(); i++) {
            ItemStack s = this.craftSlots.getItem(i);
            if (!s.isEmpty()) {
                if (s.is(ModItems.EARTH_ESSENCE_SWORD.get())) {
                    swordCount++;
                } else if (s.is(ModItems.EARTH_ESSENCE.get())) {
                    essenceCount += s.getCount();
                } else {
                    otherCount++;
                }
            }
        }
        return swordCount == 1 && essenceCount == 1 && otherCount == 0;
    }

    /**
     * Listed cells must hold earth essence, since an empty cell fails is(). Every other cell in
     * 0-8 must be empty, and stack sizes are free. Because the four armor position sets differ, at
     * most one of them fits a given grid.
     */
    private boolean matchesMudEssenceArmorPattern(int[] essencePositions) {
        for (int i = 0; i < this.craftSlots.getContainerSize() && i < 9; i++) {
            boolean isEssenceSlot = false;
            for (int pos : essencePositions) {
                if (pos == i) {
                    isEssenceSlot = true;
                    break;
                }
            }
            ItemStack s = this.craftSlots.getItem(i);
            if (isEssenceSlot) {
                if (!s.is(ModItems.EARTH_ESSENCE.get())) {
                    return false;
                }
            } else {
                if (!s.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shared by the armor, staff and genesis branches: takes one item from each occupied cell.
     */
    private void consumeOnePerNonEmptySlot() {
        for (int i = 0; i < this.craftSlots.getContainerSize(); i++) {
            if (!this.craftSlots.getItem(i).isEmpty()) {
                this.craftSlots.removeItem(i, 1);
            }
        }
    }
}
