// Stand-in for the host's net.minecraft.world.level.block.Blocks: the vanilla blocks the mod and stand-in use.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = register("air", 0.0F, 0.0F, SoundType.STONE, false);
    public static final Block STONE = register("stone", 1.5F, 6.0F, SoundType.STONE, true);
    public static final Block GRASS_BLOCK = register("grass_block", 0.6F, 0.6F, SoundType.GRASS, false);
    /**
     * Dirt and farmland use the grass sound set here, and oak log and crafting table the stone
     * one, where vanilla gives the first two gravel and the others wood.
     */
    public static final Block DIRT = register("dirt", 0.5F, 0.5F, SoundType.GRASS, false);
    public static final Block FARMLAND = register("farmland", 0.6F, 0.6F, SoundType.GRASS, false);
    public static final Block DIRT_PATH = register("dirt_path", 0.65F, 0.65F, SoundType.GRASS, false);
    public static final Block BEDROCK = register("bedrock", -1.0F, 3600000.0F, SoundType.STONE, false);
    public static final Block OAK_LOG = register("oak_log", 2.0F, 2.0F, SoundType.STONE, false);
    public static final Block CRAFTING_TABLE = register("crafting_table", 2.5F, 2.5F, SoundType.STONE, false);
    public static final Block DIAMOND_BLOCK = register("diamond_block", 5.0F, 6.0F, SoundType.STONE, true);
    public static final Block END_STONE = register("end_stone", 3.0F, 9.0F, SoundType.STONE, true);
    public static final Block NETHERRACK = register("netherrack", 0.4F, 0.4F, SoundType.STONE, true);
    public static final Block OBSIDIAN = register("obsidian", 50.0F, 1200.0F, SoundType.STONE, true);
    public static final Block QUARTZ_BLOCK = register("quartz_block", 0.8F, 0.8F, SoundType.STONE, true);

    static {
        BlockTags.MINEABLE_WITH_PICKAXE.add(STONE, DIAMOND_BLOCK, END_STONE, NETHERRACK, OBSIDIAN, QUARTZ_BLOCK);
        BlockTags.MINEABLE_WITH_SHOVEL.add(GRASS_BLOCK, DIRT, FARMLAND, DIRT_PATH);
        BlockTags.MINEABLE_WITH_AXE.add(OAK_LOG, CRAFTING_TABLE);
        BlockTags.INCORRECT_FOR_WOODEN_TOOL.add(DIAMOND_BLOCK, OBSIDIAN);
        BlockTags.INCORRECT_FOR_IRON_TOOL.add(OBSIDIAN);
    }

    private static Block register(String name, float hardness, float resistance, SoundType sound, boolean needsTool) {
        BlockBehaviour.Properties props = BlockBehaviour.Properties.of().strength(hardness, resistance).sound(sound);
        if (needsTool) {
            props.requiresCorrectToolForDrops();
        }
        Block block = new Block(props);
        block.setRegistryName(ResourceLocation.fromNamespaceAndPath("minecraft", name));
        return block;
    }
}
