// Stand-in for the host's net.minecraft.world.inventory.ResultSlot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Output of a crafting grid: taking fires ItemCraftedEvent (a cancel refuses the craft), then uses up one of each ingredient. */
public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;
    private boolean refused;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    /** Posts PlayerEvent.ItemCraftedEvent for the crafted stack and its grid; a cancel refuses the craft. */
    protected void checkTakeAchievements(ItemStack stack) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack, craftSlots))) {
            refused = true;
        }
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        checkTakeAchievements(stack);
        if (refused) {
            return;
        }
        // The stand-in knows no recipe remainders: each occupied grid cell gives up one item.
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            if (!craftSlots.getItem(i).isEmpty()) {
                craftSlots.removeItem(i, 1);
            }
        }
        setChanged();
    }

    /** A refused craft puts the result back in this slot and hands out nothing. */
    @Override
    public ItemStack safeTake(int count, int limit, Player player) {
        refused = false;
        ItemStack taken = super.safeTake(count, limit, player);
        if (refused) {
            refused = false;
            set(taken);
            return ItemStack.EMPTY;
        }
        return taken;
    }
}
