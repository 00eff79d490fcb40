// Stand-in for the host's net.minecraft.world.level.block.Block: properties, one default state, registry name.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private static final List<BlockState> STATE_IDS = new ArrayList<>();

    private final BlockState defaultState;
    private ResourceLocation registryName;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        // Each block has just this one state, whose id is its place in creation order, unlike
        // vanilla, which builds states from properties and numbers them in a registry.
        this.defaultState = new BlockState(this);
        STATE_IDS.add(defaultState);
    }

    public static int getId(BlockState state) {
        return STATE_IDS.indexOf(state);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public BlockBehaviour.Properties properties() {
        return properties;
    }

    @Override
    public Item asItem() {
        Item item = Item.BY_BLOCK.get(this);
        return item != null ? item : Items.AIR;
    }

    /** Stand-in: set by the registry when the block is registered. */
    public void setRegistryName(ResourceLocation name) {
        this.registryName = name;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public String getDescriptionId() {
        return registryName == null ? "block.unregistered"
                : "block." + registryName.getNamespace() + "." + registryName.getPath();
    }

    @Override
    public String toString() {
        return "Block{" + registryName + "}";
    }
}
