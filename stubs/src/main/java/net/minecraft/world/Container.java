// Stand-in for the host's net.minecraft.world.Container.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    /** Takes up to count items out of the slot and returns them. */
    ItemStack removeItem(int slot, int count);

    /** Empties the slot and returns what was in it. */
    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    default boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    default int getMaxStackSize() {
        return 64;
    }

    default void setChanged() {
    }

    /**
     * Always true here; Minecraft's Container leaves this to each implementation.
     */
    default boolean stillValid(Player player) {
        return true;
    }

    default void clearContent() {
        for (int i = 0; i < getContainerSize(); i++) {
            setItem(i, ItemStack.EMPTY);
        }
    }
}
