/*
 * Shows an integer dirt count kept in MudData as one display slot, placed above the player's 27
 * inventory slots and 9 hotbar slots. Clicks on slot 0 are caught in clicked and sent to the
 * pickup, throw and swap handlers, while shift-clicks go through quickMoveStack; all of them move
 * real DIRT stacks through withdrawDirt and depositDirt. Each change updates the local dirtCount,
 * and applyDirtDelta then writes the same delta into MudData on the server, or into the static
 * client cache on the client, and refreshes the one-item visual stack. A flag fixed at
 * construction chooses whether the normal or the creation counters are used. On close, removed
 * commits whatever dirtCount still differs from lastMergedCount and resyncs the client.
 */
package com.example.dawnsword.equip;

import com.example.dawnsword.DawnSwordMod;
import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.events.MudSupplementHandler;
import com.example.dawnsword.items.armor.CreationMudArmorItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * 泥土容器菜单 —— 玩家背包上方的一格特殊"单格大容器"槽，用于存放泥土源。
 * <p>
 * 设计契约：
 * <ul>
 *   <li>泥土源 = {@link MudData#dirtCount}（单整数），槽位仅作为可视化层：当 count > 0
 *       时显示一个 {@link Items#DIRT}（用于 GUI 渲染），count == 0 时槽位清空。</li>
 *   <li>单次取出最多 {@value #VISUAL_MAX_STACK} 个（物品栈上限），总量按 {@link MudData#maxCapacity}
 *       封顶。</li>
 *   <li>不允许把非泥土物品放入泥土槽；玩家背包默认槽位 → 槽 0 时只接受 DIRT。</li>
 *   <li>菜单关闭时把尚未回写的变化提交到 {@link MudData}。</li>
 * </ul>
 */
public class MudContainerMenu extends AbstractContainerMenu {

    /** 视觉层栈数上限 64（原版物品栈上限），实际容量按 maxCapacity 封顶。*/
    private static final int VISUAL_MAX_STACK = 64;

    /**
     * Holds at most one DIRT item, only so the GUI has something to render; the real amount lives
     * in dirtCount.
     */
    private final SimpleContainer mudContainer;
    private final MudSlot mudSlot;
    private final Player player;
    private final int maxCapacity;
    /** 当前 GUI 的可变泥土计数（玩家可见的真实数量）。*/
    private int dirtCount;
    /** 与 {@link MudData} 上一次同步时的值，用于计算 delta（关闭 GUI 时回写）。*/
    private int lastMergedCount;
    /** 本菜单操作的是否为"创生中间态"（穿 {@link CreationMudArmorItem} 时改操作 creationDirtCount）。*/
    private final boolean isCreation;

    /**
     * Opens the normal variant; the creation flag defaults to false.
     */
    public MudContainerMenu(int containerId, Inventory playerInventory, int maxCapacity, int dirtCount) {
        this(containerId, playerInventory, maxCapacity, dirtCount, false);
    }

    public MudContainerMenu(int containerId, Inventory playerInventory, int maxCapacity, int dirtCount, boolean creation) {
        super(DawnSwordMod.MUD_MENU.get(), containerId);
        this.player = playerInventory.player;
        // A capacity of zero or less becomes 1, so the clamp below and the remaining-capacity
        // maths always have a positive ceiling.
        this.maxCapacity = Math.max(1, maxCapacity);
        this.isCreation = creation;
        // 单格大容器
        this.mudContainer = new SimpleContainer(1);
        // Clamps the starting count into 0..maxCapacity; for example, 150 with a cap of 100
        // becomes 100, and -5 becomes 0. lastMergedCount starts at the same value, so a menu that
        // is never touched commits no delta on close.
        this.dirtCount = Math.max(0, Math.min(dirtCount, this.maxCapacity));
        this.lastMergedCount = this.dirtCount;

        // On the client the values come from the open packet, so they seed the static HUD cache
        // for whichever variant this menu edits.
        if (playerInventory.player.level().isClientSide) {
            if (this.isCreation) {
                MudData.CLIENT_CREATION_MAX_CAPACITY = this.maxCapacity;
                MudData.CLIENT_CREATION_DIRT_COUNT = this.dirtCount;
            } else {
                MudData.CLIENT_MAX_CAPACITY = this.maxCapacity;
                MudData.CLIENT_DIRT_COUNT = this.dirtCount;
            }
        }

        // 泥土槽位于 GUI 左上角
        this.mudSlot = new MudSlot(mudContainer, 0, 8, 8);
        // The dirt slot must be added first so that it gets menu index 0, which clicked,
        // quickMoveStack and the slot ranges below all rely on.
        addSlot(this.mudSlot);
        refreshVisualStack();

        // 玩家背包 3x9
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9..35 are the main inventory and land at menu slots 1..27;
                // hotbar indices 0..8 then land at menu slots 28..36.
                int index = 9 + row * 9 + col;
                this.addSlot(new Slot(playerInventory, index, 8 + col * 18, 84 + row * 18));
            }
        }
        // 玩家快捷栏
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    /**
     * Reads maxCapacity, dirtCount and the creation flag in that order, so the server must write
     * them in the same order.
     */
    public MudContainerMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        this(containerId, playerInventory, buf.readInt(), buf.readInt(), buf.readBoolean());
    }

    /**
     * The variant is chosen once, from the leggings worn when the menu opens, and stays fixed for
     * the menu's lifetime.
     */
    public static MudContainerMenu createServerMenu(int containerId, Inventory playerInventory, Player player) {
        MudData data = MudData.get(player);
        boolean creation = CreationMudArmorItem.isWearingCreationLeggings(player);
        return new MudContainerMenu(containerId, playerInventory,
            creation ? data.getCreationMaxCapacity() : data.getMaxCapacity(),
            creation ? data.getCreationDirtCount() : data.getDirtCount(),
            creation);
    }

    // ---------- 状态访问 ----------
    public boolean isCreation() { return isCreation; }

    /**
     * These helpers send every read and write to either the normal or the creation counters,
     * according to isCreation.
     */
    private int authorityDirtCount(MudData data) { return isCreation ? data.getCreationDirtCount() : data.getDirtCount(); }
    private int authorityMaxCapacity(MudData data) { return isCreation ? data.getCreationMaxCapacity() : data.getMaxCapacity(); }
    private void authoritySetDirt(MudData data, int count) { if (isCreation) data.setCreationDirtCount(count); else data.setDirtCount(count); }
    private void authorityAddSelfConsumed(MudData data, int amount) { if (isCreation) data.addCreationSelfConsumed(amount); else data.addSelfConsumed(amount); }

    public int getMaxCapacity() { return maxCapacity; }

    public int getDirtCount() { return dirtCount; }

    /** 剩余可容纳的泥土单位数。基于本 GUI 的 maxCapacity 与 dirtCount（服务端取与权威上限中较大者）。 */
    public int getRemainingCapacity() {
        // On the server, the larger of this GUI's cap and the live cap is used; for example, a GUI
        // cap of 100, a live cap of 200 and a dirtCount of 90 give 110.
        int cap = this.maxCapacity;
        if (!player.level().isClientSide) {
            cap = Math.max(cap, authorityMaxCapacity(MudData.get(player)));
        }
        return Math.max(0, cap - dirtCount);
    }

    /** 同步 GUI 槽位为视觉栈：count>0 显示一个 DIRT 用于渲染，=0 清空。 */
    private void refreshVisualStack() {
        ItemStack visual;
        if (dirtCount <= 0) {
            visual = ItemStack.EMPTY;
        } else {
            visual = new ItemStack(Items.DIRT, 1);
        }
        mudContainer.setItem(0, visual);
    }

    /** 把 amount 个泥土加进容器（受 maxCapacity 封顶），并回写 MudData。 */
    private void depositDirt(int amount) {
        // Clamps to the room that is left, so a full container makes this a no-op and no delta is
        // written.
        int actual = Math.min(amount, getRemainingCapacity());
        if (actual <= 0) return;
        this.dirtCount += actual;
        applyDirtDelta(actual);
    }

    /** 从容器取出 amount 个泥土（不得超过当前数量），并回写 MudData。 */
    private int withdrawDirt(int amount) {
        // The amount is clamped twice, before and after the authority sync. For example, if 64 are
        // wanted and dirtCount is 64 but MudData holds 40, the sync lowers dirtCount to 40 and
        // only 40 are taken.
        int actual = Math.min(Math.max(0, amount), this.dirtCount);
        if (actual <= 0) return 0;
        // 先同步服务端权威计数到本地，避免外部扣减后 dirtCount 陈旧产生幽灵泥土。
        syncLocalCountToAuthority();
        actual = Math.min(actual, this.dirtCount);
        if (actual <= 0) return 0;
        this.dirtCount -= actual;
        applyDirtDelta(-actual);
        return actual;
    }

    /** 把本地 dirtCount 向服务端权威计数靠拢（只减不增），消除 GUI 幽灵泥土。 */
    private void syncLocalCountToAuthority() {
        // Runs only on the server, and only ever lowers the local count, never raises it.
        if (player.level().isClientSide) return;
        MudData data = MudData.get(player);
        int authoritative = authorityDirtCount(data);
        if (authoritative < this.dirtCount) {
            this.dirtCount = authoritative;
            // Resetting the merge base keeps removed from re-applying a decrease that MudData
            // already holds.
            this.lastMergedCount = this.dirtCount;
            refreshVisualStack();
            if (player instanceof ServerPlayer sp) {
                MudSupplementHandler.syncToClient(sp, data);
            }
        }
    }

    /** 把 delta 写回 MudData：正数=存入（超出上限的部分归还到玩家背包），负数=取出（计入自身消耗）。 */
    private void applyDirtDelta(int delta) {
        // The visual slot is refreshed first, so it matches dirtCount on both sides.
        refreshVisualStack();
        if (player.level().isClientSide) {
            // 客户端本地预览：通过静态缓存覆盖（HUD 会在服务端同步包到来时被覆盖）
            if (isCreation) MudData.CLIENT_CREATION_DIRT_COUNT = this.dirtCount;
            else MudData.CLIENT_DIRT_COUNT = this.dirtCount;
            return;
        }
        MudData data = MudData.get(player);
        if (delta < 0) {
            // Withdrawals are also recorded as self-consumption, in the counter for the active
            // variant.
            authorityAddSelfConsumed(data, -delta);
        }
        // The target is built from MudData's current value rather than the local count. For
        // example, with 95 stored, a cap of 100 and a delta of +10, the target is 105 and the
        // overflow is 5; those 5 go back to the inventory, or are dropped if it is full, and 100
        // is stored.
        int target = authorityDirtCount(data) + delta;
        int cap = authorityMaxCapacity(data);
        int over = Math.max(0, target - cap);
        if (over > 0) {
            target = cap;
            // 多出的泥土归还给玩家背包，避免数量丢失
            if (player instanceof ServerPlayer sp) {
                ItemStack leftover = new ItemStack(Items.DIRT, over);
                if (!sp.getInventory().add(leftover)) {
                    sp.drop(leftover, false);
                }
            }
        }
        // A withdrawal larger than the stored value floors at zero instead of storing a negative
        // count.
        if (target < 0) target = 0;
        authoritySetDirt(data, target);
        // Records that the local count is now merged, so removed sees no leftover delta.
        this.lastMergedCount = this.dirtCount;
        if (player instanceof ServerPlayer sp) {
            MudSupplementHandler.syncToClient(sp, data);
        }
    }

    // ---------- 点击拦截 ----------

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only PICKUP, THROW and SWAP on slot 0 are handled here; every other click type, and
        // every other slot, falls through to the vanilla logic.
        if (slotId == 0 && handleMudSlotClick(button, clickType, player)) {
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    /** 处理针对泥土槽（slot 0）的自定义交互。返回 true 表示已处理，false 让 vanilla 继续。*/
    private boolean handleMudSlotClick(int button, ClickType clickType, Player player) {
        return switch (clickType) {
            // All three handled cases return true, so the vanilla click logic never runs on the
            // dirt slot for them.
            case PICKUP -> { handlePickup(button); yield true; }
            case THROW -> { handleThrow(button, player); yield true; }
            case SWAP -> { handleSwap(button, player); yield true; }
            default -> false;
        };
    }

    /** 拾取/放置：空手时左键抓取最多 64，右键抓 1 个；手持泥土时存入。*/
    private void handlePickup(int button) {
        ItemStack carried = getCarried();
        if (carried.isEmpty()) {
            // 从泥土容器取出到抓取栏
            int wanted = (button == 1) ? 1 : Math.min(dirtCount, VISUAL_MAX_STACK);
            int actual = withdrawDirt(wanted);
            if (actual > 0) {
                setCarried(new ItemStack(Items.DIRT, actual));
            }
        } else if (carried.is(Items.DIRT)) {
            // 把抓取栏的泥土放进泥土容器
            int amount = (button == 1) ? Math.min(1, getRemainingCapacity()) : Math.min(carried.getCount(), getRemainingCapacity());
            // A right click deposits one item if there is room, otherwise the whole carried count
            // up to the room left. For example, carrying 30 with 12 free stores 12 and leaves 18
            // in hand.
            if (amount > 0) {
                depositDirt(amount);
                // depositDirt clamps to the same remaining capacity that was just checked, so
                // shrinking by amount matches what was stored.
                carried.shrink(amount);
                setCarried(carried.isEmpty() ? ItemStack.EMPTY : carried);
            }
        }
    }

    /** Q 键/点击扔掉：扔出泥土到世界。*/
    private void handleThrow(int button, Player player) {
        if (!getCarried().isEmpty()) return; // 抓取中不处理
        // Button 0 throws a single item; any other button throws up to a full stack of 64.
        int wanted = (button == 0) ? 1 : Math.min(dirtCount, VISUAL_MAX_STACK);
        int actual = withdrawDirt(wanted);
        if (actual > 0) {
            player.drop(new ItemStack(Items.DIRT, actual), true);
        }
    }

    /** 数字键 / 副手 swap：与指定背包槽交换泥土。索引 0~8 对应快捷栏，40 对应副手；其他索引跳过。*/
    private void handleSwap(int button, Player player) {
        // Only hotbar indices 0..8 and the offhand index 40 are accepted; any other button value
        // is ignored.
        if (button != 40 && (button < 0 || button > 8)) return;
        Inventory inv = player.getInventory();
        ItemStack swapped = inv.getItem(button);
        if (swapped.isEmpty()) {
            // 背包槽为空 → 从泥土容器分出一组 DIRT 放入背包槽（受 64 上限）
            int wanted = Math.min(dirtCount, VISUAL_MAX_STACK);
            int actual = withdrawDirt(wanted);
            if (actual > 0) {
                inv.setItem(button, new ItemStack(Items.DIRT, actual));
            }
        } else if (swapped.is(Items.DIRT)) {
            // 背包槽放的是泥土，存入泥土源（能存多少存多少）
            int amount = Math.min(swapped.getCount(), getRemainingCapacity());
            // Nothing changes when the container is full; otherwise the slot gives up only what
            // fits and keeps the rest.
            if (amount > 0) {
                swapped.shrink(amount);
                inv.setItem(button, swapped.isEmpty() ? ItemStack.EMPTY : swapped);
                depositDirt(amount);
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // Shift+点击：泥土槽 → 全部拾取到背包；背包中的泥土 → 泥土槽
        if (slotIndex == 0) {
            // Shift 点击泥土槽：把所有泥土取出（尽可能满栏）放入玩家背包
            return takeAllDirtToInventory(player);
        }
        // Slots 1..36 are player inventory slots; slot 0 was handled above.
        Slot slot = this.slots.get(slotIndex);
        if (slot.hasItem()) {
            ItemStack stack = slot.getItem();
            ItemStack result = stack.copy();
            if (stack.is(Items.DIRT)) {
                // 玩家背包的泥土 → 存入泥土源
                int amount = Math.min(stack.getCount(), getRemainingCapacity());
                // Returning EMPTY when no room is left stops the vanilla shift-click loop from
                // calling this again.
                if (amount <= 0) {
                    return ItemStack.EMPTY;
                }
                stack.shrink(amount);
                if (stack.isEmpty()) {
                    slot.set(ItemStack.EMPTY);
                } else {
                    slot.setChanged();
                }
                depositDirt(amount);
                return result;
            }
            // 非泥土物品在背包主区(1..27)和快捷栏(28..36)之间互相移动
            if (slotIndex < 28) {
                // The end index is exclusive, so the main grid 1..27 moves to the hotbar 28..36
                // and back.
                if (!this.moveItemStackTo(stack, 28, 37, false)) return ItemStack.EMPTY;
            } else {
                if (!this.moveItemStackTo(stack, 1, 28, false)) return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            return result;
        }
        return ItemStack.EMPTY;
    }

    /** 把当前 dirtCount 全部取出（尽可能），塞入玩家背包；返回成功迁移的泥土（最多一组）。*/
    private ItemStack takeAllDirtToInventory(Player player) {
        // The sync runs between two checks, because the live count may already have been spent
        // elsewhere.
        if (this.dirtCount <= 0) return ItemStack.EMPTY;
        syncLocalCountToAuthority();
        if (this.dirtCount <= 0) return ItemStack.EMPTY;
        int available = this.dirtCount;
        int remaining = available;
        // 分批把泥土以 64 为上限塞入背包；塞不下的留在 dirtCount
        while (remaining > 0) {
            // Inventory.add can insert part of a stack and shrink it. For example, with 150 dirt
            // and room for 100, the first chunk of 64 fits and leaves 86; of the second 64, 36
            // fit, so remaining becomes 50 and moved is 100.
            int chunk = Math.min(remaining, VISUAL_MAX_STACK);
            ItemStack stack = new ItemStack(Items.DIRT, chunk);
            if (!player.getInventory().add(stack)) {
                remaining -= chunk - stack.getCount();
                break;
            }
            remaining -= chunk;
        }
        int moved = available - remaining;
        if (moved <= 0) return ItemStack.EMPTY;
        // Only what actually reached the inventory is taken from the count, and the returned stack
        // never holds more than 64.
        int withdrawn = withdrawDirt(moved);
        return withdrawn > 0 ? new ItemStack(Items.DIRT, Math.min(withdrawn, VISUAL_MAX_STACK)) : ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Returns true unconditionally, so distance and state never close this menu.
        return true;
    }

    @Override
    public void removed(Player player) {
        // Commits only on the server; the client's local changes are just a preview.
        if (!player.level().isClientSide) {
            // 把 GUI 中尚未回写的 delta 提交到 MudData
            int delta = this.dirtCount - this.lastMergedCount;
            if (delta != 0) {
                applyDirtDelta(delta);
            }
            // 清理视觉槽位栈（避免物品栈残留在 SimpleContainer）
            mudContainer.removeItemNoUpdate(0);
        }
        // The final sync runs even when no delta was committed, so the client's cache matches
        // MudData after close.
        super.removed(player);
        if (!player.level().isClientSide && player instanceof ServerPlayer serverPlayer) {
            MudSupplementHandler.syncToClient(serverPlayer, MudData.get(serverPlayer));
        }
    }

    /** 仅用于显示泥土的槽位：不接受放入，只允许显示泥土。*/
    private static class MudSlot extends Slot {
        /**
         * Display slot for index 0; its overrides keep vanilla code paths from inserting into it
         * or taking real items out of it.
         */
        MudSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Refusing every stack stops vanilla placement, quick-move and drag paths from
            // inserting items.
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return true;
        }

        @Override
        public ItemStack remove(int amount) {
            // 不走常规 remove 路径：点击行为已被 MudContainerMenu.clicked 拦截，
            // 此处保证即使绕过也只返回空；真正的取出逻辑在 clicked/quickMoveStack。
            return ItemStack.EMPTY;
        }

        /**
         * The slot's 64 limit only bounds the visual stack, not the stored amount.
         */
        @Override
        public int getMaxStackSize() {
            return VISUAL_MAX_STACK;
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return VISUAL_MAX_STACK;
        }

        @Override
        public void set(ItemStack stack) {
            // 视觉正确：空时置空；其他情况若不是泥土也直接置空，保证槽位只可显示泥土
            if (!stack.isEmpty() && !stack.is(Items.DIRT)) {
                stack = ItemStack.EMPTY;
            } else if (!stack.isEmpty()) {
                // A DIRT stack is clamped to 1..64 items; for example, 100 becomes 64.
                stack.setCount(Math.min(Math.max(stack.getCount(), 1), VISUAL_MAX_STACK));
            }
            super.set(stack);
        }
    }
}
