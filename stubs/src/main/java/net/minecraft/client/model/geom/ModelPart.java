// Stand-in for the host's net.minecraft.client.model.geom.ModelPart: a named part tree with visibility, no geometry.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

public class ModelPart {
    public boolean visible = true;
    private final ModelLayerLocation layer;
    private final Map<String, ModelPart> children = new HashMap<>();

    public ModelPart(ModelLayerLocation layer) {
        this.layer = layer;
    }

    public ModelLayerLocation layer() {
        return layer;
    }

    public ModelPart getChild(String name) {
        // Unknown names create a child here; the real part throws for them.
        return children.computeIfAbsent(name, n -> new ModelPart(layer));
    }
}
