// Stand-in for the host's net.minecraft.client.model.geom.EntityModelSet: bakes a part per layer.
package net.minecraft.client.model.geom;

public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        // Any layer gives a new empty part; the real set throws for a layer it has no definition
        // for.
        return new ModelPart(layer);
    }
}
