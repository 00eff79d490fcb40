// Stand-in for the host's net.minecraft.world.level.block.state.BlockState: one state per block.
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.contains(block);
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean blocksMotion() {
        return !isAir();
    }

    /**
     * Always false here; in Minecraft it is true for blocks that hold a block entity, such as
     * chests.
     */
    public boolean hasBlockEntity() {
        return false;
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.properties().getDestroyTime();
    }

    /** A player uses this block with an empty hand (or an item that did not act). */
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    /** The block drops itself, when it has an item and (if it needs one) the tool is right for it. */
    public List<ItemStack> getDrops(LootParams.Builder params) {
        ItemStack tool = params.getParameter(LootContextParams.TOOL);
        if (block.properties().isRequiresCorrectToolForDrops()
                && (tool == null || !tool.getItem().isCorrectToolForDrops(tool, this))) {
            return List.of();
        }
        Item item = block.asItem();
        return item == Items.AIR ? List.of() : List.of(new ItemStack(item));
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
