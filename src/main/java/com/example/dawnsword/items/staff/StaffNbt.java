/*
 * Reads and writes the staff's state as keys in the stack's CUSTOM_DATA compound: the form with
 * its switch tick, the hoe/shovel right-click mode, the chain-mining flag, the last chain-mine
 * tick and a running mined count. Getters return a default when the stack has no custom data or
 * the key is missing. Setters go through CustomData.update, which stores the changed tag back on
 * the stack. Toggle methods read, invert and write in one call, then return the new value for the
 * caller's message.
 */
package com.example.dawnsword.items.staff;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * 泥蛟精华法杖 NBT 读写辅助（形态、锄/锹右键模式、连锁采矿），统一使用 components 的 CUSTOM_DATA API。
 */
public final class StaffNbt {
    public static final String TAG_FORM = "StaffMode";
    /**
     * Holds a boolean, not a name: true means HOE and false means SHOVEL.
     */
    public static final String TAG_RIGHT_CLICK_MODE = "HoeMode";
    public static final String TAG_CHAIN_MINING = "ChainMiningEnabled";
    /** 上次触发连锁采矿的 gameTime。 */
    public static final String TAG_LAST_CHAIN_MINE_TICK = "LastChainMineTick";
    /** 形态切换时的 gameTime。 */
    public static final String TAG_FORM_SWITCH_TICK = "FormSwitchTick";
    /** 本杖累计连锁挖掘的方块数。 */
    public static final String TAG_CHAIN_MINED_TOTAL = "ChainMinedTotal";

    private StaffNbt() {
    }

    private static CompoundTag getCustomTag(ItemStack stack) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        // Returns null when the stack has no custom data. Callers here only read this tag, and
        // every write in this class goes through CustomData.update.
        return customData != null ? customData.getUnsafe() : null;
    }

    /** 获取当前法杖形态，仅读 NBT 的 StaffMode。 */
    public static StaffForm getForm(ItemStack stack) {
        if (stack.isEmpty()) {
            return StaffForm.NORMAL;
        }
        CompoundTag tag = getCustomTag(stack);
        // Because the type is checked, a key stored as a non-string tag is ignored and reads as
        // NORMAL.
        if (tag != null && tag.contains(TAG_FORM, Tag.TAG_STRING)) {
            return StaffForm.fromNbt(tag.getString(TAG_FORM));
        }
        return StaffForm.NORMAL;
    }

    /**
     * 设置法杖形态（StaffMode），并记录切换时的 gameTime（FormSwitchTick）。
     */
    public static void setForm(ItemStack stack, StaffForm form, long gameTime) {
        if (stack.isEmpty()) {
            return;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putString(TAG_FORM, form.getNbtName());
            tag.putLong(TAG_FORM_SWITCH_TICK, gameTime);
        });
    }

    /** 上次经 NBT 写入形态时的 tick。 */
    public static long getFormSwitchTick(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        // A missing key reads as 0 through getLong, so 0 means the form was never written.
        return tag != null ? tag.getLong(TAG_FORM_SWITCH_TICK) : 0L;
    }

    /** 法杖独立锄/锹模式（右键生效，默认锄）。 */
    public static StaffRightClickMode getRightClickMode(ItemStack stack) {
        if (stack.isEmpty()) {
            return StaffRightClickMode.HOE;
        }
        CompoundTag tag = getCustomTag(stack);
        // Presence is tested without a type, so the HOE default applies only while the key is
        // absent; once written, false reads back as SHOVEL.
        if (tag != null && tag.contains(TAG_RIGHT_CLICK_MODE)) {
            return tag.getBoolean(TAG_RIGHT_CLICK_MODE) ? StaffRightClickMode.HOE : StaffRightClickMode.SHOVEL;
        }
        return StaffRightClickMode.HOE;
    }

    public static StaffRightClickMode toggleRightClickMode(ItemStack stack) {
        // Example: a fresh stack reads HOE, next() gives SHOVEL, and false is stored under the
        // mode key.
        StaffRightClickMode newMode = getRightClickMode(stack).next();
        setRightClickMode(stack, newMode);
        return newMode;
    }

    public static void setRightClickMode(ItemStack stack, StaffRightClickMode mode) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag ->
                tag.putBoolean(TAG_RIGHT_CLICK_MODE, mode == StaffRightClickMode.HOE));
    }

    /** 连锁采矿是否开启（默认关）。 */
    public static boolean isChainMiningEnabled(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        CompoundTag tag = getCustomTag(stack);
        // getBoolean on a missing key gives false, which yields the off default.
        return tag != null && tag.getBoolean(TAG_CHAIN_MINING);
    }

    public static void setChainMiningEnabled(ItemStack stack, boolean value) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(TAG_CHAIN_MINING, value));
    }

    public static boolean toggleChainMining(ItemStack stack) {
        // On a fresh stack the first toggle turns chain mining on and returns true.
        boolean newValue = !isChainMiningEnabled(stack);
        setChainMiningEnabled(stack, newValue);
        return newValue;
    }

    /** 上次触发连锁的 gameTime；0 表示未用过。 */
    public static long getLastChainMineTick(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        return tag != null ? tag.getLong(TAG_LAST_CHAIN_MINE_TICK) : 0L;
    }

    public static void setLastChainMineTick(ItemStack stack, long gameTime) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(TAG_LAST_CHAIN_MINE_TICK, gameTime));
    }

    /** 累计连锁采掘数。 */
    public static int getChainMinedTotal(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        return tag != null ? tag.getInt(TAG_CHAIN_MINED_TOTAL) : 0;
    }

    public static void addChainMinedBlocks(ItemStack stack, int count) {
        // Empty stacks and counts of zero or less return without touching the stored data.
        if (stack.isEmpty() || count <= 0) {
            return;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // The read and the write happen inside one update, so the sum builds on the stored
            // value. Example: 12 stored plus a count of 5 stores 17.
            int total = tag.getInt(TAG_CHAIN_MINED_TOTAL);
            tag.putInt(TAG_CHAIN_MINED_TOTAL, total + count);
        });
    }

}
