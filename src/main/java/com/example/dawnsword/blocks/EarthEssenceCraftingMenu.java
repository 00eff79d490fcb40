/*
 * Extends the vanilla crafting menu with hand-coded earth-essence recipes that are re-evaluated on
 * every grid change. slotsChanged first lets the vanilla recipe lookup fill the result slot. It
 * then tallies the nine grid slots by item type and tries each custom recipe in turn, writing the
 * first match into slot 0 and returning. If nothing matches but any earth-essence item is in the
 * grid, the result is cleared; grids without such items keep the vanilla result. The menu stays
 * valid only near an earth-essence workbench, and slot 0 is swapped for a custom result slot at
 * construction.
 */
package com.example.dawnsword.blocks;

import com.example.dawnsword.items.EarthEssenceSwordItem;
import com.example.dawnsword.items.ModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

/**
 * 自定义合成菜单
 * 继承CraftingMenu，添加土之精华相关的自定义合成配方检测
 */
public class EarthEssenceCraftingMenu extends CraftingMenu {
    /**
     * Kept so that stillValid can check the workbench block and the player's distance through the
     * same level access the menu was opened with.
     */
    private final ContainerLevelAccess myAccess;
    
    public EarthEssenceCraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId, inventory, access);
        this.myAccess = access;
        
        // 替换结果槽为自定义类型，直接传入原槽位对象
        ResultContainer resultSlots = (ResultContainer) this.slots.get(0).container;
        CraftingContainer craftSlots = (CraftingContainer) this.slots.get(1).container;
        // Replacing the slot at index 0 keeps the order that every other method assumes; 124,35 is
        // where the vanilla result slot sits.
        this.slots.set(0, new EarthEssenceResultSlot(inventory.player, craftSlots, resultSlots, 0, 124, 35));
    }
    
    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while the block at pos is still an EarthEssenceWorkbenchBlock
        // and the squared distance to its center is at most 64, which is 8 blocks. With no level
        // bound, evaluate returns the default true.
        return this.myAccess.evaluate((level, pos) -> {
            return level.getBlockState(pos).getBlock() instanceof EarthEssenceWorkbenchBlock &&
                player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
        }, true);
    }
    
    /**
     * 当合成网格内容改变时，检测是否匹配土之精华配方
     */
    @Override
    public void slotsChanged(Container container) {
        // Runs the vanilla recipe lookup first; the custom checks below overwrite slot 0 when they
        // match.
        super.slotsChanged(container);
        
        // 统计各类物品数量
        int earthEssenceCount = 0;
        int earthEssenceBlockCount = 0;
        int earthEssenceStickCount = 0;
        int dirtCount = 0;
        int earthEssenceSwordCount = 0;
        int otherCount = 0;
        // Grid index (0-8) of the first sword found, or -1 if there is none; its menu slot is this
        // value plus one.
        int swordSlotIndex = -1;
        
        // Counts are per occupied slot, not per item, so a stack of 64 essences counts as 1. Only
        // dirt is summed by stack size: dirt stacks of 3 and 5 give a dirtCount of 8.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = this.slots.get(i + 1).getItem();
            if (!stack.isEmpty()) {
                if (stack.is(ModItems.EARTH_ESSENCE.get())) {
                    earthEssenceCount++;
                }
                else if (stack.is(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get())) {
                    earthEssenceBlockCount++;
                }
                else if (stack.is(ModItems.EARTH_ESSENCE_STICK.get())) {
                    earthEssenceStickCount++;
                }
                else if (stack.is(ModItems.EARTH_ESSENCE_SWORD.get())) {
                    earthEssenceSwordCount++;
                    if (swordSlotIndex == -1) {
                        swordSlotIndex = i;
                    }
                }
                else if (stack.is(Items.DIRT)) {
                    dirtCount += stack.getCount();
                }
                else {
                    otherCount++;
                }
            }
        }
        
        // 任意位置2个土之精华合成土之精华木棍
        if (earthEssenceCount == 2 && otherCount == 0 && earthEssenceBlockCount == 0 && earthEssenceStickCount == 0 && dirtCount == 0 && earthEssenceSwordCount == 0) {
            // Every other tally must be zero, so exactly two essence slots and nothing else give
            // one stick; the essences' stack sizes do not matter.
            ItemStack resultItem = new ItemStack(ModItems.EARTH_ESSENCE_STICK.get());
            this.slots.get(0).set(resultItem);
            return;
        }
        
        // 任意位置2个土之精华块合成4个土之精华木棍
        if (earthEssenceBlockCount == 2 && otherCount == 0 && earthEssenceCount == 0 && earthEssenceStickCount == 0 && dirtCount == 0 && earthEssenceSwordCount == 0) {
            // Same rule with two block slots, which gives four sticks.
            ItemStack resultItem = new ItemStack(ModItems.EARTH_ESSENCE_STICK.get(), 4);
            this.slots.get(0).set(resultItem);
            return;
        }
        
        // 检测中间一列（槽位2,5,8）：两个土之精华块加一个土之精华木棍合成土之剑
        if (earthEssenceBlockCount == 2 && earthEssenceStickCount == 1 && earthEssenceCount == 0 && dirtCount == 0 && earthEssenceSwordCount == 0 && otherCount == 0) {
            // 检查槽位2,5,8是否分别是土之精华块、土之精华块、土之精华木棍
            ItemStack slot2 = this.slots.get(2).getItem();
            ItemStack slot5 = this.slots.get(5).getItem();
            ItemStack slot8 = this.slots.get(8).getItem();
            // Menu slots 2, 5 and 8 are grid indices 1, 4 and 7, the middle column from top to
            // bottom. An empty stack fails is(), so each slot must hold the named item.
            boolean slot2IsBlock = !slot2.isEmpty() && slot2.is(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get());
            boolean slot5IsBlock = !slot5.isEmpty() && slot5.is(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get());
            boolean slot8IsStick = !slot8.isEmpty() && slot8.is(ModItems.EARTH_ESSENCE_STICK.get());
            
            // 检查其他格子是否为空（网格索引1,4,7对应槽位2,5,8）
            boolean otherSlotsEmpty = true;
            // Any item outside the middle column rejects the pattern. No later branch accepts
            // these counts, so the result is cleared at the end.
            for (int i = 0; i < 9; i++) {
                if (i != 1 && i != 4 && i != 7) {
                    ItemStack otherSlot = this.slots.get(i + 1).getItem();
                    if (!otherSlot.isEmpty()) {
                        otherSlotsEmpty = false;
                        break;
                    }
                }
            }
            
            if (slot2IsBlock && slot5IsBlock && slot8IsStick && otherSlotsEmpty) {
                ItemStack resultItem = new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get());
                this.slots.get(0).set(resultItem);
                return;
            }
        }
        
        // 1个土之剑加任意位置的泥土，每个泥土修复1点耐久
        if (earthEssenceSwordCount == 1 && dirtCount > 0 && otherCount == 0 && earthEssenceCount == 0 && earthEssenceBlockCount == 0 && earthEssenceStickCount == 0) {
            // Repair gives a copy of the sword with its damage lowered by the total dirt, floored
            // at 0. Damage 10 with 4 dirt becomes 6; with 15 dirt it becomes 0.
            ItemStack swordItem = this.slots.get(swordSlotIndex + 1).getItem();
            ItemStack resultItem = swordItem.copy();
            int currentDamage = swordItem.getDamageValue();
            int newDamage = Math.max(0, currentDamage - dirtCount);
            resultItem.setDamageValue(newDamage);
            this.slots.get(0).set(resultItem);
            return;
        }
        
        // 检测1个土之剑放入合成台，另外随机位置为土之精华，可以合成1个附魔了的土之剑
        if (earthEssenceSwordCount == 1 && earthEssenceCount == 1 && otherCount == 0 && dirtCount == 0 && earthEssenceBlockCount == 0 && earthEssenceStickCount == 0) {
            // The copy gets the EarthEssenceEnchanted custom-data flag only when hasEnchantment
            // reports none; otherwise the unchanged copy is offered.
            ItemStack swordItem = this.slots.get(swordSlotIndex + 1).getItem();
            ItemStack resultItem = swordItem.copy();
            // 如果还没有附魔标签，添加一个
            if (!EarthEssenceSwordItem.hasEnchantment(resultItem)) {
                CustomData.update(
                    DataComponents.CUSTOM_DATA,
                    resultItem,
                    cd -> cd.putBoolean("EarthEssenceEnchanted", true)
                );
            }
            this.slots.get(0).set(resultItem);
            return;
        }
        
        // 检测梦渊盔甲：必须都是土之精华，且位置是头盔的形状
        // 土之精华头盔：5个土之精华（格子1,3,4,5,7）
        if (earthEssenceCount == 5) {
            // Helmet and boots both use five essences, so both branches run on a count of 5 and
            // only the pattern tells them apart. The pattern check rejects any other item in the
            // grid, which is why the other tallies are not tested here.
            if (matchesMudEssenceArmorPattern(HELMET_POSITIONS)) {
                ItemStack resultItem = new ItemStack(ModItems.MUD_ESSENCE_HELMET.get());
                this.slots.get(0).set(resultItem);
                return;
            }
        }
        
        // 土之精华胸甲：8个土之精华（格子0,2,3,4,5,6,7,8）
        if (earthEssenceCount == 8) {
            if (matchesMudEssenceArmorPattern(CHESTPLATE_POSITIONS)) {
                ItemStack resultItem = new ItemStack(ModItems.MUD_ESSENCE_CHESTPLATE.get());
                this.slots.get(0).set(resultItem);
                return;
            }
        }
        
        // 土之精华护腿：6个土之精华（格子0,1,2,3,4,5）
        if (earthEssenceCount == 6) {
            if (matchesMudEssenceArmorPattern(LEGGINGS_POSITIONS)) {
                ItemStack resultItem = new ItemStack(ModItems.MUD_ESSENCE_LEGGINGS.get());
                this.slots.get(0).set(resultItem);
                return;
            }
        }
        
        // 土之精华靴子：5个土之精华（格子3,5,6,7,8）
        if (earthEssenceCount == 5) {
            if (matchesMudEssenceArmorPattern(BOOTS_POSITIONS)) {
                ItemStack resultItem = new ItemStack(ModItems.MUD_ESSENCE_BOOTS.get());
                this.slots.get(0).set(resultItem);
                return;
            }
        }
        
        // 检测梦渊法杖：4个土之精华方块（四角：格子0,2,6,8），中心1个土之精华（格子4），上下左右4个土之精华木棍（格子1,3,5,7）
        if (earthEssenceBlockCount == 4 && earthEssenceStickCount == 4 && earthEssenceCount == 1 && dirtCount == 0 && earthEssenceSwordCount == 0 && otherCount == 0) {
            // The counts only pre-filter; matchesStaffPattern then requires each item to sit in
            // its exact cell.
            if (matchesStaffPattern()) {
                ItemStack resultItem = new ItemStack(ModItems.MUD_ESSENCE_STAFF.get());
                this.slots.get(0).set(resultItem);
                return;
            }
        }
        
        // 检测全部放满成原版全自然方块或物品可以合成创世合成台
        if (matchesGenesisWorkbenchPattern()) {
            // Checked with no tally guard. Its nine vanilla items cannot trigger an earlier
            // branch, because they give a dirtCount of 1 and an otherCount of 8.
            ItemStack resultItem = new ItemStack(ModBlocks.GENESIS_WORKBENCH_ITEM.get());
            this.slots.get(0).set(resultItem);
            return;
        }

        // 不匹配任何配方，清空合成栏
        if (earthEssenceCount > 0 || earthEssenceBlockCount > 0 || earthEssenceSwordCount > 0 || earthEssenceStickCount > 0) {
            // Grids with none of the mod items keep whatever vanilla result super produced. Once a
            // mod item is present and nothing matched, the result is emptied even if a vanilla
            // recipe fits.
            this.slots.get(0).set(ItemStack.EMPTY);
        }
    }
    
    /**
     * 土之精华盔甲的位置定义（3x3网格，索引0-8）
     */
    private static final int[] HELMET_POSITIONS = {1, 3, 4, 5, 7}; // 头盔形状
    /**
     * All position arrays use row-major grid indices 0-8, which are the menu slot index minus one.
     */
    private static final int[] CHESTPLATE_POSITIONS = {0, 2, 3, 4, 5, 6, 7, 8}; // 胸甲形状
    private static final int[] LEGGINGS_POSITIONS = {0, 1, 2, 3, 4, 5}; // 护腿形状
    private static final int[] BOOTS_POSITIONS = {3, 5, 6, 7, 8}; // 靴子形状
    private static final int[] STAFF_BLOCK_POSITIONS = {0, 2, 6, 8}; // 土之精华块
    private static final int[] STAFF_STICK_POSITIONS = {1, 3, 5, 7}; // 土之精华木棍
    private static final int STAFF_ESSENCE_POSITION = 4; // 土之精华
    
    /**
     * 检查梦渊法杖的合成格式：
     * 4个土之精华方块（四角：格子0,2,6,8），上下左右4个土之精华木棍（格子1,3,5,7），中心一个土之精华（格子4）
     */
    private boolean matchesStaffPattern() {
        // Center, corners and edges together cover all nine cells, so each cell must hold its
        // specific item. An empty cell fails because is() is false for an empty stack.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = this.slots.get(i + 1).getItem();

            if (i == STAFF_ESSENCE_POSITION) {
                if (!stack.is(ModItems.EARTH_ESSENCE.get())) {
                    return false;
                }
            }
            else if (isInPositions(i, STAFF_BLOCK_POSITIONS)) {
                if (!stack.is(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get())) {
                    return false;
                }
            }
            else if (isInPositions(i, STAFF_STICK_POSITIONS)) {
                if (!stack.is(ModItems.EARTH_ESSENCE_STICK.get())) {
                    return false;
                }
            }
            else {
                if (!stack.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isInPositions(int index, int[] positions) {
        // Linear scan; the position arrays hold at most eight entries.
        for (int pos : positions) {
            if (pos == index) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 检查合成格子是否匹配指定的梦渊盔甲形状
     * @param essencePositions 必须放置土之精华的位置
     * @return 是否完全匹配
     */
    private boolean matchesMudEssenceArmorPattern(int[] essencePositions) {
        for (int i = 0; i < 9; i++) {
            boolean shouldHaveEssence = false;
            // Same membership test as isInPositions, written inline.
            for (int pos : essencePositions) {
                if (pos == i) {
                    shouldHaveEssence = true;
                    break;
                }
            }
            
            ItemStack stack = this.slots.get(i + 1).getItem();
            
            if (shouldHaveEssence) {
                // 这个位置必须是土之精华
                if (!stack.is(ModItems.EARTH_ESSENCE.get())) {
                    return false;
                }
            } else {
                // 这个位置必须为空
                if (!stack.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * 检查创世合成台的合成格式：
     * 全部放满成原版全自然方块或物品
     */
    private boolean matchesGenesisWorkbenchPattern() {
        // Menu slots 1 to 9 map row by row. Top: dirt, stone, any log. Middle: netherrack,
        // crafting table, end stone. Bottom: quartz block, diamond block, obsidian. Each cell must
        // hold exactly one item, so a stack of two fails.
        return isSingleItem(this.slots.get(1).getItem(), Items.DIRT)
                && isSingleItem(this.slots.get(2).getItem(), Items.STONE)
                && isSingleLog(this.slots.get(3).getItem())
                && isSingleItem(this.slots.get(4).getItem(), Items.NETHERRACK)
                && isSingleItem(this.slots.get(5).getItem(), Items.CRAFTING_TABLE)
                && isSingleItem(this.slots.get(6).getItem(), Items.END_STONE)
                && isSingleItem(this.slots.get(7).getItem(), Items.QUARTZ_BLOCK)
                && isSingleItem(this.slots.get(8).getItem(), Items.DIAMOND_BLOCK)
                && isSingleItem(this.slots.get(9).getItem(), Items.OBSIDIAN);
    }

    private static boolean isSingleItem(ItemStack stack, Item item) {
        return !stack.isEmpty() && stack.is(item) && stack.getCount() == 1;
    }

    private static boolean isSingleLog(ItemStack stack) {
        // Accepts any item in the logs tag, so every wood type qualifies for that cell.
        return !stack.isEmpty() && stack.is(ItemTags.LOGS) && stack.getCount() == 1;
    }
    
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click moving is left entirely to CraftingMenu.
        return super.quickMoveStack(player, index);
    }
}
