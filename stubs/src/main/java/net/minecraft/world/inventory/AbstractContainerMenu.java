// Stand-in for the host's net.minecraft.world.inventory.AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    @Nullable
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        // The game's also grows its lists of last-synced stacks here.
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * Empty here; the game's default broadcasts changes.
     */
    public void slotsChanged(Container container) {
    }

    /** Gives the carried stack back to the player (or drops it) when the menu closes. */
    public void removed(Player player) {
        // The game's acts only for a server player, and drops the stack outright when that player
        // is dead or disconnected; this runs for any player.
        if (!carried.isEmpty()) {
            giveBack(player, carried);
            carried = ItemStack.EMPTY;
        }
    }

    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (!stack.isEmpty()) {
                giveBack(player, stack);
            }
        }
    }

    private static void giveBack(Player player, ItemStack stack) {
        if (!player.getInventory().add(stack) && !stack.isEmpty()) {
            player.drop(stack, false);
        }
    }

    /** Clicks a slot as the game does for PICKUP, QUICK_MOVE, SWAP, THROW and CLONE; other types do nothing. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        switch (clickType) {
            case PICKUP -> clickPickup(slotId, button, player);
            case QUICK_MOVE -> clickQuickMove(slotId, player);
            case SWAP -> clickSwap(slotId, button, player);
            case THROW -> clickThrow(slotId, button, player);
            case CLONE -> clickClone(slotId, player);
            // The game's handles QUICK_CRAFT drags and PICKUP_ALL double-clicks instead of
            // ignoring them.
            default -> {
            }
        }
    }

    private void clickPickup(int slotId, int button, Player player) {
        if (button != 0 && button != 1) {
            return;
        }
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) {
                if (button == 0) {
                    player.drop(carried, true);
                    carried = ItemStack.EMPTY;
                } else {
                    player.drop(carried.split(1), true);
                }
            }
            return;
        }
        if (slotId < 0) {
            return;
        }
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                int count = button == 0 ? carried.getCount() : 1;
                carried = slot.safeInsert(carried, count);
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                int count = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                carried = slot.safeTake(count, Integer.MAX_VALUE, player);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    int count = button == 0 ? carried.getCount() : 1;
                    carried = slot.safeInsert(carried, count);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.set(carried);
                    carried = inSlot;
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)
                    && carried.getCount() + inSlot.getCount() <= carried.getMaxStackSize()) {
                // Only when the whole slot fits onto the carried stack; the game's takes as many
                // as the carried stack has room for.
                ItemStack taken = slot.safeTake(inSlot.getCount(), Integer.MAX_VALUE, player);
                carried.grow(taken.getCount());
            }
        }
        if (carried.isEmpty()) {
            carried = ItemStack.EMPTY;
        }
        slot.setChanged();
    }

    private void clickQuickMove(int slotId, Player player) {
        if (slotId < 0) {
            return;
        }
        Slot slot = slots.get(slotId);
        if (!slot.mayPickup(player)) {
            return;
        }
        // Repeats while the slot still holds the same kind of item, as a result slot refills.
        ItemStack moved = quickMoveStack(player, slotId);
        while (!moved.isEmpty() && slot.hasItem() && slot.getItem().getItem() == moved.getItem()) {
            moved = quickMoveStack(player, slotId);
        }
    }

    private void clickSwap(int slotId, int button, Player player) {
        if (slotId < 0 || !(button >= 0 && button < 9 || button == 40)) {
            return;
        }
        Inventory inv = player.getInventory();
        Slot slot = slots.get(slotId);
        ItemStack held = inv.getItem(button);
        ItemStack inSlot = slot.getItem();
        if (held.isEmpty() && inSlot.isEmpty()) {
            return;
        }
        if (held.isEmpty()) {
            ItemStack taken = slot.safeTake(inSlot.getCount(), Integer.MAX_VALUE, player);
            if (!taken.isEmpty()) {
                inv.setItem(button, taken);
            }
        } else if (inSlot.isEmpty()) {
            if (slot.mayPlace(held)) {
                int max = slot.getMaxStackSize(held);
                if (held.getCount() > max) {
                    slot.set(held.split(max));
                } else {
                    inv.setItem(button, ItemStack.EMPTY);
                    slot.set(held);
                }
            }
        } else if (slot.mayPickup(player) && slot.mayPlace(held)) {
            int max = slot.getMaxStackSize(held);
            if (held.getCount() > max) {
                slot.set(held.split(max));
                slot.onTake(player, inSlot);
                if (!inv.add(inSlot)) {
                    player.drop(inSlot, true);
                }
            } else {
                inv.setItem(button, inSlot);
                slot.set(held);
                slot.onTake(player, inSlot);
            }
        }
    }

    private void clickThrow(int slotId, int button, Player player) {
        if (slotId < 0 || !carried.isEmpty()) {
            return;
        }
        Slot slot = slots.get(slotId);
        if (!slot.hasItem()) {
            return;
        }
        int count = button == 0 ? 1 : slot.getItem().getCount();
        ItemStack taken = slot.safeTake(count, Integer.MAX_VALUE, player);
        if (!taken.isEmpty()) {
            player.drop(taken, true);
        }
    }

    private void clickClone(int slotId, Player player) {
        if (slotId < 0 || !carried.isEmpty() || !player.isCreative()) {
            return;
        }
        Slot slot = slots.get(slotId);
        if (slot.hasItem()) {
            ItemStack stack = slot.getItem();
            carried = stack.copyWithCount(stack.getMaxStackSize());
        }
    }

    /** Moves stack into slots [start, end) (merging first, then empty slots); true if anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.getMaxStackSize() > 1) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int max = slot.getMaxStackSize(target);
                    int room = max - target.getCount();
                    if (room > 0) {
                        int add = Math.min(room, stack.getCount());
                        stack.shrink(add);
                        target.grow(add);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                int max = slot.getMaxStackSize(stack);
                slot.set(stack.split(Math.min(stack.getCount(), max)));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
