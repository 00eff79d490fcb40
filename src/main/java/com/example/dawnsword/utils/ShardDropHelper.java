/*
 * Decides which shard a piece of armor yields and, on the server side only, drops one next to the
 * player with a 45% chance. When it drops, an action-bar message is shown to the player. Callers
 * pass the armor item and get back whether anything dropped.
 */
package com.example.dawnsword.utils;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.items.armor.CorruptedArmorItem;
import com.example.dawnsword.items.armor.DawnArmorItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 堕月/黎明碎片掉落工具类
 * 以45%概率掉落对应碎片
 */
public class ShardDropHelper {

    public static final float DROP_CHANCE = 0.45f;

    /**
     * 根据盔甲类型判断应掉落的碎片
     */
    public static Item determineShardType(Item armorItem) {
        if (armorItem instanceof DawnArmorItem) {
            return ModItems.DAWN_SHARD.get();
        } else if (armorItem instanceof CorruptedArmorItem) {
            return ModItems.CORRUPTED_SHARD.get();
        }
        // Any armor outside the two classes yields null, which tryDropShard treats as no drop.
        return null;
    }

    /**
     * 尝试掉落碎片
     * @return true 如果掉落了碎片
     */
    public static boolean tryDropShard(Player player, Item armorItem) {
        Level level = player.level();
        // On the client it returns before any random roll, so spawning happens only on the server.
        if (level.isClientSide()) return false;

        Item shardItem = determineShardType(armorItem);
        if (shardItem == null) return false;

        // nextFloat is in [0, 1), so values below 0.45 make a drop happen 45% of the time.
        if (player.getRandom().nextFloat() < DROP_CHANCE) {
            player.spawnAtLocation(new ItemStack(shardItem));
            player.displayClientMessage(
                    Component.translatable("message.dawnsword.shard_dropped"),
                    true
            );
            return true;
        }
        return false;
    }
}
