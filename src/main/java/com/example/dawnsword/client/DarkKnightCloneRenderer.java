/*
 * Draws the dark knight clone entity with the zombie model and one fixed texture. It adds an armor
 * layer so that worn armor pieces are rendered, and it enlarges the model slightly. The static
 * handler binds this renderer to the clone entity type when the client registers entity renderers
 * on the mod event bus.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.DawnSwordMod;
import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 黑暗骑士复制体渲染器（带护甲层）
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DarkKnightCloneRenderer extends HumanoidMobRenderer<DarkKnightCloneEntity, ZombieModel<DarkKnightCloneEntity>> {

    // 复制体贴图
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "dawnsword", "textures/entity/dark_knight_clone.png");

    public DarkKnightCloneRenderer(EntityRendererProvider.Context ctx) {
        // The last argument is the shadow radius, 0.5 blocks.
        super(ctx, new ZombieModel<>(ctx.bakeLayer(ModelLayers.ZOMBIE)), 0.5F);
        // 添加护甲渲染层（内层+外层）
        this.addLayer(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(ctx.bakeLayer(ModelLayers.ZOMBIE_INNER_ARMOR)),
                new HumanoidModel<>(ctx.bakeLayer(ModelLayers.ZOMBIE_OUTER_ARMOR)),
                ctx.getModelManager()));
    }

    @Override
    public ResourceLocation getTextureLocation(DarkKnightCloneEntity entity) {
        // Every clone uses the same texture regardless of its state.
        return TEXTURE;
    }

    @Override
    protected void scale(DarkKnightCloneEntity entity, PoseStack poseStack, float partialTick) {
        // 略微放大
        poseStack.scale(1.02F, 1.02F, 1.02F);
        // Applied before the parent's own scaling, so the two scales multiply.
        super.scale(entity, poseStack, partialTick);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference lets the game build the renderer from its context when
        // renderers are created.
        event.registerEntityRenderer(
                DawnSwordMod.DARK_KNIGHT_CLONE.get(),
                DarkKnightCloneRenderer::new
        );
        DawnSwordMod.LOGGER.info("[DawnSword] DarkKnightCloneRenderer 注册成功");
    }
}
