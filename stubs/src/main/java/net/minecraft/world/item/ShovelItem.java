// Stand-in for the host's net.minecraft.world.item.ShovelItem: flattens grass and dirt into a dirt path.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ShovelItem extends Item {
    public ShovelItem(Tier tier, Item.Properties properties) {
        super(properties.durability(tier.getUses()));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return convert(context, Blocks.DIRT_PATH, Blocks.GRASS_BLOCK, Blocks.DIRT);
    }

    /** Turns the clicked block into {@code result} when it is one of {@code from}, not clicked from below, with air above. */
    static InteractionResult convert(UseOnContext context, Block result, Block... from) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Block clicked = level.getBlockState(pos).getBlock();
        if (context.getClickedFace() == Direction.DOWN || !level.getBlockState(pos.offset(0, 1, 0)).isAir()) {
            return InteractionResult.PASS;
        }
        for (Block b : from) {
            if (b == clicked && b != result) {
                if (!level.isClientSide()) {
                    // The real tools also play a sound and damage the item here, and this does
                    // neither.
                    level.setBlock(pos, result.defaultBlockState(), 11);
                }
                return InteractionResult.sidedSuccess(level.isClientSide());
            }
        }
        return InteractionResult.PASS;
    }
}
