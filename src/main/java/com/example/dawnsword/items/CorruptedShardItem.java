/*
 * A shard item that may only charge when deep underground and fully cut off from the sky,
 * replacing the charge check it inherits from ShardItem.
 */
package com.example.dawnsword.items;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public class CorruptedShardItem extends ShardItem {

    public CorruptedShardItem(Item.Properties properties) {
        super(properties);
    }

    // 🔥 黑色殒晶：只能在 Y < -20 且没有天光的地下充能
    @Override
    public boolean canCharge(Level level, BlockPos pos) {
        int skyLight = level.getBrightness(LightLayer.SKY, pos);
        // Both the depth and the light bounds are strict: Y = -21 with sky light 0 passes, but Y =
        // -20 fails.
        return pos.getY() < -20 && skyLight == 0;
    }
}
