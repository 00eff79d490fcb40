/*
 * Opens a container over a living entity's equipment. Menu slots 0–4 read and write the entity's
 * head, chest, legs, feet and main-hand items directly, followed by 27 main-inventory slots and 9
 * hotbar slots. The client rebuilds the target from an entity id in the buffer, while the server
 * passes it in. Shift-click moves stacks between the equipment block and the player block, and the
 * menu stays valid while the target is alive and within 8 blocks.
 */
package com.example.dawnsword.equip;

import com.example.dawnsword.DawnSwordMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * 骑士装备GUI菜单
 * 与目标生物的装备栏双向同步
 */
public class KnightEquipMenu extends AbstractContainerMenu {

    private final LivingEntity targetEntity;

    // 客户端构造函数（从 FriendlyByteBuf 恢复实体）
    public KnightEquipMenu(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        // The first int in the buffer is looked up as an entity id in the client's level and cast
        // to LivingEntity.
        this(id, playerInventory, (LivingEntity) playerInventory.player.level().getEntity(buf.readInt()));
    }

    // 服务端构造函数
    public KnightEquipMenu(int id, Inventory playerInventory, LivingEntity target) {
        super(DawnSwordMod.KNIGHT_EQUIP_MENU.get(), id);
        this.targetEntity = target;

        int slotIndex = 0;
        // 装备槽位: 头/胸/腿/脚/武
        addSlot(new EntityArmorSlot(slotIndex++, 77, 16, target, EquipmentSlot.HEAD));
        addSlot(new EntityArmorSlot(slotIndex++, 77, 36, target, EquipmentSlot.CHEST));
        addSlot(new EntityArmorSlot(slotIndex++, 77, 56, target, EquipmentSlot.LEGS));
        addSlot(new EntityArmorSlot(slotIndex++, 77, 76, target, EquipmentSlot.FEET));
        addSlot(new EntityArmorSlot(slotIndex++, 77, 100, target, EquipmentSlot.MAINHAND)); // 武器槽

        // 玩家物品栏
        int y = 140; // 渲染Y
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                // Inventory indices 9–35, the main grid, fill menu slots 5–31 row by row.
                addSlot(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, y + i * 18));
            }
        }
        // 快捷栏 (渲染 Y=198)
        for (int i = 0; i < 9; i++) {
            // Inventory indices 0–8 fill menu slots 32–40.
            addSlot(new Slot(playerInventory, i, 8 + i * 18, 198));
        }
    }

    // ========== 槽位偏移量 (仅用于参考) ==========
    // EquipHead:      (77, 16)  头盔
    // EquipChest:     (77, 36)  胸甲
    // EquipLegs:      (77, 56)  护腿
    // EquipFeet:      (77, 76)  靴子
    // EquipWeapon:    (77, 100) 武器
    @Override
    public ItemStack quickMoveStack(Player player, int index) {

        Slot slot = this.slots.get(index);
        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            ItemStack result = slotStack.copy();
            if (index < 5) { // 从实体装备栏shift点击 → 移到玩家物品栏
                // The end bound 41 is exclusive, covering menu slots 5–40; true fills from the
                // hotbar end first.
                if (!this.moveItemStackTo(slotStack, 5, 41, true)) return ItemStack.EMPTY;
            } else { // 从玩家物品栏shift点击 → 移到实体装备栏
                if (!this.moveItemStackTo(slotStack, 0, 5, false)) return ItemStack.EMPTY;
            }
            if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
            else slot.setChanged();
            return result;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // A squared distance under 64 means within 8 blocks.
        return targetEntity != null && targetEntity.isAlive() && targetEntity.distanceToSqr(player) < 64;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
    }

    /**
     * 自定义槽位，直接读取/写入目标实体的装备栏
     */
    private static class EntityArmorSlot extends Slot {
        private final LivingEntity entity;
        private final EquipmentSlot equipSlot;

        EntityArmorSlot(int index, int x, int y, LivingEntity entity, EquipmentSlot equipSlot) {
            // The one-slot container only satisfies the Slot constructor; every read and write
            // below goes to the entity instead.
            super(new SimpleContainer(1), index, x, y);
            this.entity = entity;
            this.equipSlot = equipSlot;
        }

        @Override
        public ItemStack getItem() {
            return entity.getItemBySlot(equipSlot);
        }

        @Override
        public void set(ItemStack stack) {
            entity.setItemSlot(equipSlot, stack);
            this.setChanged();
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return true; // 允许放入任何物品
        }

        @Override
        public ItemStack remove(int amount) {
            // The requested amount is ignored: the whole equipped stack is returned and the
            // equipment slot emptied.
            ItemStack current = this.getItem().copy();
            if (!current.isEmpty()) {
                entity.setItemSlot(equipSlot, ItemStack.EMPTY);
                this.setChanged();
            }
            return current;
        }
    }
}
