/*
 * Checks that shards in item frames charge only under their own condition. Each test sets day time
 * to 1000 and restores the old value in finally. It ticks the level 20 times and reads level and
 * progress through ShardChargeHelper. A dawn shard should charge under the open day sky, and a
 * corrupted shard at a spot with zero sky light. A full dawn shard, a roofed one, one at night and
 * a corrupted one in daylight should all stay at progress 0.
 */
package com.example.dawnsword.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.utils.ShardChargeHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.host.Host;

class ShardChargeTest {

    @Test
    void dawnShardInAFrameUnderTheDaySkyChargesAndItsTooltipShowsTheLevel() throws Exception {
        Host host = Host.get();
        long dayTime = host.level.getDayTime();
        // 1000 is early daytime in the vanilla day cycle; 14000, used later, falls in the night.
        host.level.setDayTime(1000);
        ItemStack shard = new ItemStack(ModItems.DAWN_SHARD.get());
        // The shard starts 20 short, and the test expects the 20 ticks below to complete level 1
        // and reset progress to 0.
        ShardChargeHelper.setChargeProgress(shard, 2380);
        ItemFrame frame = frame(host, new BlockPos(2000, 70, 2000), shard);
        try {
            for (int i = 0; i < 20; i++) host.tick();
            ItemStack charged = frame.getItem();
            assertEquals(1, ShardChargeHelper.getChargeLevel(charged));
            assertEquals(0, ShardChargeHelper.getChargeProgress(charged));
            // The tooltip bar has 12 cells with one filled for level 1, matching the maximum of 12
            // used for the full shard below.
            assertTrue(host.hoverItem(charged).stream().anyMatch(l -> l.getString().equals("充能: [■□□□□□□□□□□□] 1/12")));
        } finally {
            frame.discard();
            host.level.setDayTime(dayTime);
        }
    }

    @Test
    void eachShardChargesOnlyUnderItsOwnConditionAndNotPastFull() throws Exception {
        Host host = Host.get();
        long dayTime = host.level.getDayTime();
        host.level.setDayTime(1000);
        BlockPos roofed = new BlockPos(2010, 70, 2000);
        // A stone block three above the frame blocks the sky; flag 3 both updates neighbours and
        // sends the change to clients.
        host.level.setBlock(roofed.offset(0, 3, 0), Blocks.STONE.defaultBlockState(), 3);
        BlockPos deep = new BlockPos(2020, -30, 2000);
        // Sky light is forced to 0 at the deep spot, the condition the corrupted shard is expected
        // to need.
        host.level.setSkyLight(deep, 0);
        ItemStack full = new ItemStack(ModItems.DAWN_SHARD.get());
        ShardChargeHelper.setChargeLevel(full, 12);
        // Order matters for the assertions: roofed dawn shard, corrupted shard in open daylight,
        // full dawn shard, corrupted shard deep underground.
        ItemFrame[] frames = {
                frame(host, roofed, new ItemStack(ModItems.DAWN_SHARD.get())),
                frame(host, new BlockPos(2030, 70, 2000), new ItemStack(ModItems.CORRUPTED_SHARD.get())),
                frame(host, new BlockPos(2040, 70, 2000), full),
                frame(host, deep, new ItemStack(ModItems.CORRUPTED_SHARD.get()))};
        try {
            for (int i = 0; i < 20; i++) host.tick();
            assertEquals(0, ShardChargeHelper.getChargeProgress(frames[0].getItem()));
            assertEquals(0, ShardChargeHelper.getChargeProgress(frames[1].getItem()));
            assertEquals(0, ShardChargeHelper.getChargeProgress(frames[2].getItem()));
            // Only the deep corrupted shard gains, at one point per tick over the 20 ticks.
            assertEquals(20, ShardChargeHelper.getChargeProgress(frames[3].getItem()));

            host.level.setDayTime(14000);
            // A dawn shard now sits in the open-sky frame at night and is expected to gain
            // nothing.
            frames[1].setItem(new ItemStack(ModItems.DAWN_SHARD.get()));
            for (int i = 0; i < 20; i++) host.tick();
            assertEquals(0, ShardChargeHelper.getChargeProgress(frames[1].getItem()));
        } finally {
            for (ItemFrame f : frames) f.discard();
            // The roof block is cleared so later tests at this spot see the open sky again.
            host.level.setBlock(roofed.offset(0, 3, 0), Blocks.AIR.defaultBlockState(), 3);
            host.level.setDayTime(dayTime);
        }
    }

    private static ItemFrame frame(Host host, BlockPos pos, ItemStack item) {
        ItemFrame frame = EntityType.ITEM_FRAME.create(host.level);
        // Adding 0.5 centres the frame in its block.
        frame.moveTo(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        frame.setItem(item);
        host.level.addFreshEntity(frame);
        return frame;
    }
}
