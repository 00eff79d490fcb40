/*
 * Tests the earth essence workbench through a running host. A helper places the block, stands the
 * player beside it and uses it, so the player's open menu becomes the workbench menu. Each test
 * then writes the nine grid cells straight into menu slots 1 to 9 and reads the result from slot
 * 0. One test walks every recipe that JEI lists for the workbench category; the other checks
 * repairing the sword with dirt and the consumption count kept in the player's mud data. Each test
 * clears the carried stack and closes the container at the end.
 */
package com.example.dawnsword.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.compat.jei.EarthEssenceRecipe;
import com.example.dawnsword.compat.jei.EarthEssenceWorkbenchCategory;
import com.example.dawnsword.items.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.host.Host;

class EarthEssenceWorkbenchTest {

    /** The player uses the workbench placed at pos and gets its menu. */
    private static AbstractContainerMenu openWorkbench(Host host, ServerPlayer player, BlockPos pos) {
        // Flag 3 updates neighbours and sends the change to clients, so the block is in place for
        // the use below.
        host.level.setBlock(pos, ModBlocks.EARTH_ESSENCE_WORKBENCH.get().defaultBlockState(), 3);
        // The player stands one and a half blocks along x from the block's corner, half a block
        // past its east face and centred on z, which keeps the block within reach.
        player.moveTo(pos.getX() + 1.5, pos.getY(), pos.getZ() + 0.5);
        // Using the top face opens the block's menu, which becomes player.containerMenu.
        host.useOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        // assertInstanceOf checks the type and also returns the menu, so a wrong menu fails here
        // rather than at a later slot access.
        return assertInstanceOf(EarthEssenceCraftingMenu.class, player.containerMenu);
    }

    @Test
    void everyRecipeShowsItsResultAndUsesUpItsIngredientsOnTake() throws Exception {
        Host host = Host.get();
        ServerPlayer crafter = host.join("EarthCrafter");
        AbstractContainerMenu menu = openWorkbench(host, crafter, new BlockPos(300, 64, 300));
        for (EarthEssenceRecipe recipe : host.jei.getRecipes(EarthEssenceWorkbenchCategory.TYPE)) {
            ItemStack output = recipe.getOutput();
            // Recipe input i goes to slot i + 1, because slot 0 is the result. Copies are written
            // so that the take below consumes the copies rather than the recipe's own stacks.
            for (int i = 0; i < 9; i++) menu.slots.get(i + 1).set(recipe.getInput(i).copy());
            ItemStack shown = menu.slots.get(0).getItem();
            // Both the item with its components and the count must match, so a right item in the
            // wrong amount still fails.
            assertTrue(ItemStack.isSameItemSameComponents(output, shown) && shown.getCount() == output.getCount(),
                    output + " shows " + shown);

            // Button 0 with PICKUP is a left click on the result slot, which moves the crafted
            // stack onto the cursor.
            host.clickSlot(crafter, 0, 0, ClickType.PICKUP);
            assertTrue(ItemStack.isSameItemSameComponents(output, menu.getCarried()), output + " taken");
            // All nine cells must be empty after one take, so every input in the recipe is used
            // up.
            for (int i = 1; i <= 9; i++) assertTrue(menu.slots.get(i).getItem().isEmpty(), output + " left cell " + (i - 1));
            // The cursor is emptied so the next recipe's pickup starts without a carried stack.
            menu.setCarried(ItemStack.EMPTY);
        }
        crafter.closeContainer();
    }

    @Test
    void swordRepairTakesOffOneDamagePerDirtAndUsesUpEveryDirt() throws Exception {
        Host host = Host.get();
        ServerPlayer crafter = host.join("EarthRepairer");
        AbstractContainerMenu menu = openWorkbench(host, crafter, new BlockPos(310, 64, 300));
        ItemStack sword = new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get());
        sword.setDamageValue(100);
        menu.slots.get(1).set(sword);
        // Dirt is split across grid cells 3 and 8 (slots 4 and 9), so the repair must count dirt
        // from more than one cell.
        menu.slots.get(4).set(new ItemStack(Items.DIRT, 5));
        menu.slots.get(9).set(new ItemStack(Items.DIRT, 3));
        // 5 + 3 = 8 dirt take 8 damage off 100, which leaves 92.
        assertEquals(92, menu.slots.get(0).getItem().getDamageValue());

        host.clickSlot(crafter, 0, 0, ClickType.PICKUP);
        assertEquals(92, menu.getCarried().getDamageValue());
        for (int i = 1; i <= 9; i++) assertTrue(menu.slots.get(i).getItem().isEmpty());
        // The mud data records all 8 dirt as consumed by crafting.
        assertEquals(8, MudData.get(crafter).getTotalCraftConsumed());
        menu.setCarried(ItemStack.EMPTY);
        crafter.closeContainer();
    }
}
