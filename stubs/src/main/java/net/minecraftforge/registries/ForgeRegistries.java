// Stand-in for the host's net.minecraftforge.registries.ForgeRegistries: the registries the mod names.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ForgeRegistries {
    /** Every registry in creation order: the order RegisterEvent.fireAll posts them. */
    static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

    /**
     * Only four registries are declared here, and their vanilla entries are read from field
     * constants; the real class exposes many more, backed by the game's own registries.
     */
    public static final ForgeRegistry<Block> BLOCKS =
            add(new ForgeRegistry<>(id("block"), Blocks.class, Block.class, Block::getRegistryName, Block::setRegistryName));
    public static final ForgeRegistry<Item> ITEMS =
            add(new ForgeRegistry<>(id("item"), Items.class, Item.class, Item::getRegistryName, Item::setRegistryName));
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES =
            add(new ForgeRegistry<>(id("entity_type"), EntityType.class, EntityType.class, null, null));
    public static final ForgeRegistry<MenuType<?>> MENU_TYPES =
            add(new ForgeRegistry<>(id("menu"), MenuType.class, MenuType.class, null, null));

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }

    private static <V> ForgeRegistry<V> add(ForgeRegistry<V> registry) {
        ALL.add(registry);
        return registry;
    }

    /** Stand-in: the registry with this name, made empty on first request if the mod names one not above. */
    static synchronized <V> ForgeRegistry<V> byName(ResourceLocation name) {
        for (ForgeRegistry<?> r : ALL) {
            if (r.getRegistryName().equals(name)) {
                @SuppressWarnings("unchecked")
                ForgeRegistry<V> found = (ForgeRegistry<V>) r;
                return found;
            }
        }
        return add(new ForgeRegistry<>(name, null, null, null, null));
    }
}
