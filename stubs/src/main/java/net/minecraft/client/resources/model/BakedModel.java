// Stand-in for the host's net.minecraft.client.resources.model.BakedModel: overrides and transforms, no quads.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;

public interface BakedModel {
    ItemOverrides getOverrides();

    ItemTransforms getTransforms();
}
