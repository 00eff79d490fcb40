/*
 * Defines a block with hardness 80 and blast resistance 1200 that uses amethyst sounds and drops
 * only when mined with the correct tool.
 */
package com.example.dawnsword.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 土之精华块
 * - 需要正确的工具才能掉落
 * - 硬度80（比圆石和黑曜石难很多）
 * - 爆炸抗性1200.0（黑曜石级别）
 */
public class EarthEssenceBlock extends Block {
    public EarthEssenceBlock() {
        super(BlockBehaviour.Properties.of()
            // 硬度80，爆炸抗性1200.0（黑曜石级别）
            .strength(80.0F, 1200.0F)
            // 音效：紫水晶
            .sound(SoundType.AMETHYST)
            // 必须使用正确的工具
            .requiresCorrectToolForDrops()
        );
    }
}
