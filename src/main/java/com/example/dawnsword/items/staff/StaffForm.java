/*
 * Lists the staff's forms, each with a fixed number used as the model predicate. It converts each
 * form to and from the string kept in custom data, and picks a form from a block's mineable tags.
 */
package com.example.dawnsword.items.staff;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 泥蛟精华法杖的形态（默认或镐/斧/锹/锄）。
 */
public enum StaffForm {
    /** 默认形态 */
    NORMAL(0),
    PICKAXE(1),
    AXE(2),
    SHOVEL(3),
    HOE(4);

    private final int predicateValue;

    StaffForm(int predicateValue) {
        this.predicateValue = predicateValue;
    }

    /** 用于 item property "dawnsword:form"，模型 JSON 中的 predicate 值需与此一致。 */
    public int getPredicateValue() {
        return predicateValue;
    }

    /** 用于 NBT 存取的字符串名。 */
    public String getNbtName() {
        // The constant name is what gets stored, so renaming a constant makes stacks saved under
        // the old name read back as NORMAL through fromNbt.
        return name();
    }

    /** 从 NBT 字符串解析，非法或缺失返回 NORMAL */
    public static StaffForm fromNbt(String nbtName) {
        if (nbtName == null || nbtName.isEmpty()) {
            return NORMAL;
        }
        try {
            // valueOf is case-sensitive, so "hoe" throws and falls back to NORMAL, while "HOE"
            // parses.
            return StaffForm.valueOf(nbtName);
        } catch (IllegalArgumentException e) {
            return NORMAL;
        }
    }

    /** 根据方块返回对应的形态（镐/斧/锹/锄），不匹配返回 NORMAL。 */
    public static StaffForm fromBlock(BlockState state) {
        // Tags are checked in this order, so a block in both the pickaxe and shovel tags maps to
        // PICKAXE.
        if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            return PICKAXE;
        }
        if (state.is(BlockTags.MINEABLE_WITH_AXE)) {
            return AXE;
        }
        if (state.is(BlockTags.MINEABLE_WITH_SHOVEL)) {
            return SHOVEL;
        }
        if (state.is(BlockTags.MINEABLE_WITH_HOE)) {
            return HOE;
        }
        return NORMAL;
    }
}
