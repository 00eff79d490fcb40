// Stand-in for the host's net.minecraft.client.renderer.item.ItemProperties: per-item property functions.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static ItemPropertyFunction register(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
        return function;
    }

    /** The function registered for the stack's item under that name, or null. */
    public static ItemPropertyFunction getProperty(ItemStack stack, ResourceLocation name) {
        // Only per-item entries; the real class also has generic properties shared by all items.
        Map<ResourceLocation, ItemPropertyFunction> forItem = PROPERTIES.get(stack.getItem());
        return forItem == null ? null : forItem.get(name);
    }
}
