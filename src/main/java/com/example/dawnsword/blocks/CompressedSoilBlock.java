/*
 * Defines a block with hardness 1.5 and blast resistance 6.0 that uses grass sounds and drops only
 * when broken with the correct tool.
 */
package com.example.dawnsword.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 压实泥土方块
 * - 需要正确的工具才能掉落
 * - 硬度1.5（比普通泥土难挖）
 */
public class CompressedSoilBlock extends Block {
    public CompressedSoilBlock() {
        super(BlockBehaviour.Properties.of()
            // 硬度1.5，爆炸抗性6.0
            .strength(1.5F, 6.0F)
            // 音效：草地
            .sound(SoundType.GRASS)
            // 必须使用正确的工具
            .requiresCorrectToolForDrops()
        );
    }
}
