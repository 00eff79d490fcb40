// Stand-in for the host's net.minecraft.client.resources.model.ModelManager: one plain model per location asked for.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    /**
     * An unknown location gets a new empty model, not the host's shared missing model.
     */
    public BakedModel getModel(ModelResourceLocation location) {
        return models.computeIfAbsent(location, l -> new PlainModel());
    }

    private static final class PlainModel implements BakedModel {
        private final ItemTransforms transforms = new ItemTransforms();

        @Override
        public ItemOverrides getOverrides() {
            return ItemOverrides.EMPTY;
        }

        @Override
        public ItemTransforms getTransforms() {
            return transforms;
        }
    }
}
