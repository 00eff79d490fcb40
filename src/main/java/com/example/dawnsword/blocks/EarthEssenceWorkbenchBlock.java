/*
 * Defines a block with hardness 80 and blast resistance 1200 that opens an
 * EarthEssenceCraftingMenu when used with an empty hand. The client side returns straight away,
 * and the server builds the menu through a SimpleMenuProvider titled from the block's translation
 * key.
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
 * 土之精华工作台
 * - 右键打开3×3合成界面（EarthEssenceCraftingMenu），支持土之精华系列特殊配方
 * - 由土之精华块合成，硬度/爆炸抗性与土之精华块相同
 */
public class EarthEssenceWorkbenchBlock extends Block {
    public EarthEssenceWorkbenchBlock() {
        super(BlockBehaviour.Properties.of()
            // 硬度80，爆炸抗性1200.0（黑曜石级别）
            .strength(80.0F, 1200.0F)
            // 音效：紫水晶
            .sound(SoundType.AMETHYST)
            // 必须使用正确的工具
            .requiresCorrectToolForDrops()
        );
    }

    /**
     * The menu is opened on the server only; the client is sent the vanilla crafting menu type
     * and shows the normal crafting screen.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // On the client this returns SUCCESS and builds nothing, so no menu object is created
        // there.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // The factory lambda makes a new ContainerLevelAccess for this level and position each
        // time, so every menu opened is tied to this workbench.
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new EarthEssenceCraftingMenu(id, inventory, ContainerLevelAccess.create(level, pos)),
                Component.translatable("block.dawnsword.earth_essence_workbench")
        ));
        // CONSUME reports the click as handled on the server.
        return InteractionResult.CONSUME;
    }
}
