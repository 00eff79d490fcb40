/*
 * Defines a block with hardness 200 and blast resistance 3600000 that opens a GenesisCraftingMenu
 * when used with an empty hand. It follows the same client and server split as the earth essence
 * workbench.
 */
package com.example.dawnsword.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 创世工作台
 * - 右键打开3×3合成界面（GenesisCraftingMenu），可合成创世泥土护腿
 * - 硬度极高（指南书：仅多功能泥土精华权杖可破坏）
 */
public class GenesisWorkbenchBlock extends Block {
    public GenesisWorkbenchBlock() {
        super(BlockBehaviour.Properties.of()
            // 硬度200，爆炸抗性3600000（与基岩同级，不会被炸毁）
            .strength(200.0F, 3600000.0F)
            // 音效：紫水晶
            .sound(SoundType.AMETHYST)
            // 必须使用正确的工具
            .requiresCorrectToolForDrops()
        );
    }

    /**
     * Same flow as the earth essence workbench: the server opens the menu, the client shows the
     * vanilla crafting screen.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client stops here with SUCCESS, and only the server goes on to build the menu.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // The menu gets a ContainerLevelAccess for this block's level and position, and its title
        // comes from the genesis workbench translation key.
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new GenesisCraftingMenu(id, inventory, ContainerLevelAccess.create(level, pos)),
                Component.translatable("block.dawnsword.genesis_workbench")
        ));
        return InteractionResult.CONSUME;
    }
}
