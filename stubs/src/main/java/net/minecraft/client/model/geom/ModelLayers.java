// Stand-in for the host's net.minecraft.client.model.geom.ModelLayers: the layer ids the renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * Layers made here are not added to any set, unlike the host's, which registers each one and
 * throws on a duplicate.
 */
public class ModelLayers {
    public static final ModelLayerLocation VILLAGER = create("villager", "main");
    public static final ModelLayerLocation ZOMBIE = create("zombie", "main");
    public static final ModelLayerLocation ZOMBIE_INNER_ARMOR = create("zombie", "inner_armor");
    public static final ModelLayerLocation ZOMBIE_OUTER_ARMOR = create("zombie", "outer_armor");
    public static final ModelLayerLocation ZOMBIE_VILLAGER_INNER_ARMOR = create("zombie_villager", "inner_armor");
    public static final ModelLayerLocation ZOMBIE_VILLAGER_OUTER_ARMOR = create("zombie_villager", "outer_armor");

    private static ModelLayerLocation create(String model, String layer) {
        return new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", model), layer);
    }
}
