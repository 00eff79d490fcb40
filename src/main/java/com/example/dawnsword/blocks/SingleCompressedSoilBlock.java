/*
 * Plain block with hardness 5, blast resistance 6 and grass sounds, which drops only when mined
 * with the correct tool.
 */
package com.example.dawnsword.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 单重压实泥土
 */
public class SingleCompressedSoilBlock extends Block {

    public SingleCompressedSoilBlock() {
        super(BlockBehaviour.Properties.of()
                .strength(5.0F, 6.0F)
                .sound(SoundType.GRASS)
                .requiresCorrectToolForDrops());
    }
}
