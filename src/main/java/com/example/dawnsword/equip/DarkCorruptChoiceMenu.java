/*
 * A container menu with no slots whose only state is a target entity id, which the buffer
 * constructor reads on creation. It never invalidates itself, and shift-click moves nothing.
 */
package com.example.dawnsword.equip;

import com.example.dawnsword.DawnSwordMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * 黯黑侵蚀选择菜单（无槽位，仅携带目标实体 ID）
 */
public class DarkCorruptChoiceMenu extends AbstractContainerMenu {
    private final int targetEntityId;

    public DarkCorruptChoiceMenu(int windowId, Inventory playerInventory, int targetEntityId) {
        super(DawnSwordMod.DARK_CORRUPT_CHOICE_MENU.get(), windowId);
        this.targetEntityId = targetEntityId;
        // 不添加任何槽位
    }

    public DarkCorruptChoiceMenu(int windowId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The buffer must start with the target id written as a plain int.
        this(windowId, playerInventory, buf.readInt());
    }

    public int getTargetEntityId() {
        return targetEntityId;
    }

    @Override
    public boolean stillValid(Player player) {
        // Returns true unconditionally, so neither distance nor the target's death closes this
        // menu.
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
