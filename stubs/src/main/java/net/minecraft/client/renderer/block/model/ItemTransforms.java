// Stand-in for the host's net.minecraft.client.renderer.block.model.ItemTransforms: a transform per display context.
package net.minecraft.client.renderer.block.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.ItemDisplayContext;

public class ItemTransforms {
    private final Map<ItemDisplayContext, ItemTransform> transforms = new HashMap<>();

    public ItemTransform getTransform(ItemDisplayContext context) {
        // The map is never filled, so every context gives NO_TRANSFORM, unlike real models.
        return transforms.getOrDefault(context, ItemTransform.NO_TRANSFORM);
    }
}
