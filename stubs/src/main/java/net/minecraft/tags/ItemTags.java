// Stand-in for the host's net.minecraft.tags.ItemTags; members are added by Items.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    /**
     * Empty until add is called; Minecraft fills it from data packs.
     */
    public static final TagKey<Item> LOGS = new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "logs"));
}
