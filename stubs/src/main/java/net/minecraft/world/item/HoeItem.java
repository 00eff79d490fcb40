// Stand-in for the host's net.minecraft.world.item.HoeItem: tills grass and dirt into farmland.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

public class HoeItem extends Item {
    public HoeItem(Tier tier, Item.Properties properties) {
        super(properties.durability(tier.getUses()));
    }

    @Override
    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        // Coarse and rooted dirt are not tilled here, unlike the real hoe.
        return ShovelItem.convert(context, Blocks.FARMLAND, Blocks.GRASS_BLOCK, Blocks.DIRT, Blocks.DIRT_PATH);
    }
}
