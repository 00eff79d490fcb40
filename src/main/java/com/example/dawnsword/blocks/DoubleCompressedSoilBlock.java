/*
 * Defines a block with hardness 50 but the same blast resistance of 6.0 as the compressed soil
 * block; it uses stone sounds and drops only with the correct tool.
 */
package com.example.dawnsword.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 二重压实泥土方块
 * - 需要正确的工具才能掉落
 * - 硬度50（比普通方块难挖很多）
 * - 爆炸抗性6.0
 */
public class DoubleCompressedSoilBlock extends Block {
    public DoubleCompressedSoilBlock() {
        super(BlockBehaviour.Properties.of()
            // 硬度50，爆炸抗性6.0（比压实泥土更坚固）
            .strength(50.0F, 6.0F)
            // 音效：石头
            .sound(SoundType.STONE)
            // 必须使用正确的工具
            .requiresCorrectToolForDrops()
        );
    }
}
