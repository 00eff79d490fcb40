/*
 * A shard item that may only charge in daytime and under open sky, replacing the charge check it
 * inherits from ShardItem.
 */
package com.example.dawnsword.items;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public class DawnShardItem extends ShardItem {

    public DawnShardItem(Item.Properties properties) {
        super(properties);
    }

    // ☀️ 黎明殒晶：必须是白天 (13000 tick 以内) 且头顶有足够的天光
    @Override
    public boolean canCharge(Level level, BlockPos pos) {
        // Taking the remainder keeps the check right on every later day: a day time of 30000 gives
        // 6000, which counts as day.
        long dayTime = level.getDayTime() % 24000L;
        boolean isDaytime = dayTime < 13000L;
        int skyLight = level.getBrightness(LightLayer.SKY, pos);
        // Sky light runs from 0 to 15, so only levels 10 through 15 pass.
        return isDaytime && skyLight >= 10;
    }
}
