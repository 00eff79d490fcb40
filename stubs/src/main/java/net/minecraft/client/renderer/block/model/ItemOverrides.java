// Stand-in for the host's net.minecraft.client.renderer.block.model.ItemOverrides: no overrides are loaded.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemOverrides {
    public static final ItemOverrides EMPTY = new ItemOverrides();

    /**
     * The model given comes back unchanged, with no override applied.
     */
    public BakedModel resolve(BakedModel model, ItemStack stack, Level level, LivingEntity entity, int seed) {
        return model;
    }
}
