/*
 * Places the genesis workbench, opens it as a joined player and fills its 3×3 grid with the
 * pattern for the creation mud leggings. The test checks that the result slot shows the leggings,
 * that a left click on it carries them away, and that the result slot and all nine grid slots are
 * empty afterwards. Slot 0 is the result and slots 1 to 9 are the grid, in row order.
 */
package com.example.dawnsword.blocks;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.items.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.host.Host;

class GenesisWorkbenchTest {

    @Test
    void creationLeggingsRecipeShowsTheLeggingsAndUsesUpItsSevenIngredients() throws Exception {
        Host host = Host.get();
        ServerPlayer crafter = host.join("GenesisCrafter");
        BlockPos pos = new BlockPos(320, 64, 300);
        // Flag 3 notifies neighbours and clients. The player then stands beside the block and uses
        // its top face to open the menu.
        host.level.setBlock(pos, ModBlocks.GENESIS_WORKBENCH.get().defaultBlockState(), 3);
        crafter.moveTo(pos.getX() + 1.5, pos.getY(), pos.getZ() + 0.5);
        host.useOn(crafter, InteractionHand.MAIN_HAND, pos, Direction.UP);
        AbstractContainerMenu menu = assertInstanceOf(GenesisCraftingMenu.class, crafter.containerMenu);

        // The grid reads row by row: block, sword, block; helmet, air, chestplate; leggings, air,
        // boots. That is seven real ingredients, and the two AIR entries give empty stacks.
        List<ItemLike> grid = List.of(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get(), ModItems.EARTH_ESSENCE_SWORD.get(),
                ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get(), ModItems.MUD_ESSENCE_HELMET.get(), Items.AIR,
                ModItems.MUD_ESSENCE_CHESTPLATE.get(), ModItems.MUD_ESSENCE_LEGGINGS.get(), Items.AIR,
                ModItems.MUD_ESSENCE_BOOTS.get());
        for (int i = 0; i < 9; i++) menu.slots.get(i + 1).set(new ItemStack(grid.get(i)));
        // assertSame compares item identity, because registered items are single instances.
        assertSame(ModItems.CREATION_MUD_LEGGINGS.get(), menu.slots.get(0).getItem().getItem());

        host.clickSlot(crafter, 0, 0, ClickType.PICKUP);
        assertSame(ModItems.CREATION_MUD_LEGGINGS.get(), menu.getCarried().getItem());
        // The loop starts at 0, so the result slot must be empty after the take as well as the
        // grid.
        for (int i = 0; i <= 9; i++) assertTrue(menu.slots.get(i).getItem().isEmpty(), "slot " + i);
        menu.setCarried(ItemStack.EMPTY);
        crafter.closeContainer();
    }
}
