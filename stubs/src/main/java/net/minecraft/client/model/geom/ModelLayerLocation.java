// Stand-in for the host's net.minecraft.client.model.geom.ModelLayerLocation: model id plus layer name.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
}
