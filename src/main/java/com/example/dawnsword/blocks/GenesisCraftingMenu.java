/*
 * Crafting menu for the Genesis workbench. It keeps vanilla crafting, but swaps in a custom result
 * slot and forces a leggings result when a fixed 3x3 arrangement of mod gear is in the grid. The
 * menu stays open only near the workbench block.
 */
package com.example.dawnsword.blocks;

import com.example.dawnsword.items.ModItems;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.ItemStack;

public class GenesisCraftingMenu extends CraftingMenu {
    private final ContainerLevelAccess myAccess;
    private final CraftingContainer craftSlots;

    public GenesisCraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId, inventory, access);
        this.myAccess = access;
        // 获取原版创建后的结果槽容器和 craftingSlots
        ResultContainer resultSlots = (ResultContainer) this.slots.get(0).container;
        // Relies on CraftingMenu adding the result slot first (index 0) with the grid slots right
        // after, so slot 1's container is the grid. Slot 0 is then replaced at the vanilla result
        // position 124, 35.
        this.craftSlots = (CraftingContainer) this.slots.get(1).container;
        // 替换为自定义结果槽
        this.slots.set(0, new GenesisResultSlot(inventory.player, this.craftSlots, resultSlots, 0, 124, 35));
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid while the block is still a Genesis workbench and the player is within 8 blocks (64
        // squared) of its center. Without a level, the default true applies.
        return this.myAccess.evaluate((level, pos) -> {
            return level.getBlockState(pos).getBlock() instanceof GenesisWorkbenchBlock &&
                    player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
        }, true);
    }

    @Override
    public void slotsChanged(Container container) {
        // The parent computes the vanilla result first, and the check below then overwrites it.
        // Reversing the two steps would let vanilla erase the leggings.
        super.slotsChanged(container);
        if (matchesCreationLeggingsPattern(this.craftSlots)) {
            this.slots.get(0).set(new ItemStack(ModItems.CREATION_MUD_LEGGINGS.get()));
        }
    }

    /**
     * Checks item types only, not counts. Cells 4 and 7 must be empty.
     */
    public static boolean matchesCreationLeggingsPattern(Container grid) {
        // 行1: 地核块 | 地核剑 | 地核块
        return grid.getItem(0).is(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get()) &&
               grid.getItem(1).is(ModItems.EARTH_ESSENCE_SWORD.get()) &&
               grid.getItem(2).is(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get()) &&
               // 行2: 泥胶头盔 | 空 | 泥胶胸甲
               grid.getItem(3).is(ModItems.MUD_ESSENCE_HELMET.get()) &&
               grid.getItem(4).isEmpty() &&
               grid.getItem(5).is(ModItems.MUD_ESSENCE_CHESTPLATE.get()) &&
               // 行3: 泥胶护腿 | 空 | 泥胶鞋子
               grid.getItem(6).is(ModItems.MUD_ESSENCE_LEGGINGS.get()) &&
               grid.getItem(7).isEmpty() &&
               grid.getItem(8).is(ModItems.MUD_ESSENCE_BOOTS.get());
    }
}
