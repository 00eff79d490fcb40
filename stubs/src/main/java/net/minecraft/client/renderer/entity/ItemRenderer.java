// Stand-in for the host's net.minecraft.client.renderer.entity.ItemRenderer: no drawing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
            MultiBufferSource bufferSource, Level level, int seed) {
    }

    public void renderModelLists(BakedModel model, ItemStack stack, int light, int overlay, PoseStack poseStack,
            VertexConsumer consumer) {
    }

    /**
     * withGlint is ignored and the plain buffer comes back, where the host would add a glint
     * layer.
     */
    public static VertexConsumer getFoilBufferDirect(MultiBufferSource bufferSource, RenderType renderType,
            boolean noEntity, boolean withGlint) {
        return bufferSource.getBuffer(renderType);
    }
}
