// Stand-in for the host's net.minecraft.world.inventory.CraftingMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 3x3 crafting menu: slot 0 result, 1-9 grid, 10-36 inventory, 37-45 hotbar. The stand-in has no
 * recipe book, so a grid change leaves the result empty unless a subclass sets one.
 */
public class CraftingMenu extends AbstractContainerMenu {
    private final CraftingContainer craftSlots;
    private final ResultContainer resultSlots = new ResultContainer();
    private final ContainerLevelAccess access;

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.CRAFTING, containerId);
        this.access = access;
        this.craftSlots = new TransientCraftingContainer(this, 3, 3);
        addSlot(new ResultSlot(inventory.player, craftSlots, resultSlots, 0, 124, 35));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                addSlot(new Slot(craftSlots, col + row * 3, 30 + col * 18, 17 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    @Override
    public void slotsChanged(Container container) {
        if (container == craftSlots) {
            resultSlots.setItem(0, ItemStack.EMPTY);
        }
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        access.execute((level, pos) -> clearContainer(player, craftSlots));
    }

    @Override
    public boolean stillValid(Player player) {
        // Unlike the game's, the block at the position is not checked to still be a crafting
        // table.
        return access.evaluate((level, pos) ->
                player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        if (index == 0) {
            // The result is taken as a craft first, then put away; what does not fit is dropped.
            if (!hasRoomFor(slot.getItem())) {
                return ItemStack.EMPTY;
            }
            ItemStack taken = slot.safeTake(slot.getItem().getCount(), Integer.MAX_VALUE, player);
            ItemStack original = taken.copy();
            moveItemStackTo(taken, 10, 46, true);
            if (!taken.isEmpty()) {
                player.drop(taken, false);
            }
            return original;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < 10) {
            if (!moveItemStackTo(stack, 10, 46, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 1, 10, false)
                && (index < 37 ? !moveItemStackTo(stack, 37, 46, false) : !moveItemStackTo(stack, 10, 37, false))) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    private boolean hasRoomFor(ItemStack stack) {
        for (int i = 10; i < 46; i++) {
            ItemStack in = slots.get(i).getItem();
            if (in.isEmpty() || ItemStack.isSameItemSameComponents(in, stack) && in.getCount() < in.getMaxStackSize()) {
                return true;
            }
        }
        return false;
    }
}
