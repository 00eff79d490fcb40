/*
 * Charges shard items shown in item frames, once every 20 ticks on the server side. At the end of
 * each level's tick, it gathers all item frames in a box spanning the whole horizontal world and
 * steps the charge of each shard that is not yet full and whose canCharge accepts the frame's
 * block position. The charged result is a copy put back with setItem.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.items.ShardItem;
import com.example.dawnsword.utils.ShardChargeHelper;

import java.util.List;

import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 统一蓄力处理器 - 处理物品展示框中碎片的蓄力
 *
 * 特性：
 * - 物品展示框蓄力间隔为1秒
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class ChargeHandler {

    /**
     * The charge cycle runs every 20 ticks, one second at the normal tick rate.
     */
    private static final int CHECK_INTERVAL = 20; // 每1秒检查一次(20 ticks)

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level.isClientSide()) return;

        // Each level's own game time paces its cycle, once a second in every dimension.
        if (event.level.getGameTime() % CHECK_INTERVAL != 0) return;

        // 执行一次蓄力检查周期
        Level level = event.level;

        // 遍历所有物品展示框实体
        List<ItemFrame> frames = level.getEntitiesOfClass(
                ItemFrame.class,
                new AABB(-30000000, -64, -30000000, 30000000, 320, 30000000)
        );

        // Frames are gathered from a box ±30,000,000 blocks across and from y -64 to 320, so a
        // frame outside that height is never charged.
        for (ItemFrame frame : frames) {
            processItemFrame(frame, level);
        }
    }

    /**
     * 处理单个物品展示框的蓄力逻辑
     */
    private static void processItemFrame(ItemFrame frame, Level level) {
        ItemStack stack = frame.getItem();

        // 检查是否是碎片
        if (stack.getItem() instanceof ShardItem shardItem) {
            // 检查是否已充满能量
            if (shardItem.isFullyCharged(stack)) {
                return;
            }

            // 检查是否满足充能条件
            if (!shardItem.canCharge(level, frame.blockPosition())) {
                return;
            }

            // 增加蓄力进度（每次增加20点）
            ItemStack updatedStack = stack.copy();
            // The charge goes onto a copy that is then passed to setItem instead of editing the
            // frame's own stack, so the frame's synced item data changes too.
            ShardChargeHelper.incrementCharge(updatedStack, ShardChargeHelper.TICK_INCREMENT);
            frame.setItem(updatedStack);
        }
    }
}
