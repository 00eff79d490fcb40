// Stand-in for the host's net.minecraft.world.item.Items: the vanilla items the mod and stand-in use.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new BlockItem(Blocks.AIR, new Item.Properties()));
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE);
    public static final Item DIAMOND_BLOCK = block(Blocks.DIAMOND_BLOCK);
    public static final Item END_STONE = block(Blocks.END_STONE);
    public static final Item NETHERRACK = block(Blocks.NETHERRACK);
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN);
    public static final Item QUARTZ_BLOCK = block(Blocks.QUARTZ_BLOCK);
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item(new Item.Properties().fireResistant()));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(Tiers.IRON,
            new Item.Properties().attributes(SwordItem.createAttributes(Tiers.IRON, 3, -2.4F))));
    /**
     * This shovel and the netherite hoe get no attack attributes here, unlike the game's.
     */
    public static final Item DIAMOND_SHOVEL = register("diamond_shovel", new ShovelItem(Tiers.DIAMOND, new Item.Properties()));
    public static final Item NETHERITE_HOE = register("netherite_hoe", new HoeItem(Tiers.NETHERITE, new Item.Properties().fireResistant()));

    static {
        // The tag is filled here when the class loads. The game loads its tags from data packs.
        ItemTags.LOGS.add(OAK_LOG);
    }

    private static Item block(Block block) {
        return register(block.getRegistryName().getPath(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        item.setRegistryName(ResourceLocation.fromNamespaceAndPath("minecraft", name));
        return item;
    }
}
