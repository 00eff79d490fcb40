/*
 * Declares the mod's blocks, each paired with a BlockItem under the same id so it can be held and
 * placed. Both DeferredRegisters use the dawnsword namespace. Neither adds anything until it is
 * registered with the mod event bus, after which each RegistryObject's get() returns the live
 * entry.
 */
package com.example.dawnsword.blocks;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 模组方块注册
 */
public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "dawnsword");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dawnsword");

    public static final RegistryObject<Block> COMPRESSED_SOIL = BLOCKS.register("compressed_soil", CompressedSoilBlock::new);
    /**
     * The supplier calls the block's get(), which works because Forge registers blocks before
     * items. The same holds for every item below.
     */
    public static final RegistryObject<Item> COMPRESSED_SOIL_ITEM = ITEMS.register("compressed_soil",
            () -> new BlockItem(COMPRESSED_SOIL.get(), new Item.Properties()));

    public static final RegistryObject<Block> SINGLE_COMPRESSED_SOIL = BLOCKS.register("single_compressed_soil", SingleCompressedSoilBlock::new);
    public static final RegistryObject<Item> SINGLE_COMPRESSED_SOIL_ITEM = ITEMS.register("single_compressed_soil",
            () -> new BlockItem(SINGLE_COMPRESSED_SOIL.get(), new Item.Properties()));

    public static final RegistryObject<Block> DOUBLE_COMPRESSED_SOIL = BLOCKS.register("double_compressed_soil", DoubleCompressedSoilBlock::new);
    public static final RegistryObject<Item> DOUBLE_COMPRESSED_SOIL_ITEM = ITEMS.register("double_compressed_soil",
            () -> new BlockItem(DOUBLE_COMPRESSED_SOIL.get(), new Item.Properties()));

    public static final RegistryObject<Block> EARTH_ESSENCE_BLOCK = BLOCKS.register("earth_essence_block", EarthEssenceBlock::new);
    public static final RegistryObject<Item> EARTH_ESSENCE_BLOCK_ITEM = ITEMS.register("earth_essence_block",
            () -> new BlockItem(EARTH_ESSENCE_BLOCK.get(), new Item.Properties()));

    public static final RegistryObject<Block> EARTH_ESSENCE_WORKBENCH = BLOCKS.register("earth_essence_workbench", EarthEssenceWorkbenchBlock::new);
    public static final RegistryObject<Item> EARTH_ESSENCE_WORKBENCH_ITEM = ITEMS.register("earth_essence_workbench",
            () -> new BlockItem(EARTH_ESSENCE_WORKBENCH.get(), new Item.Properties()));

    public static final RegistryObject<Block> GENESIS_WORKBENCH = BLOCKS.register("genesis_workbench", GenesisWorkbenchBlock::new);
    public static final RegistryObject<Item> GENESIS_WORKBENCH_ITEM = ITEMS.register("genesis_workbench",
            () -> new BlockItem(GENESIS_WORKBENCH.get(), new Item.Properties()));
}
