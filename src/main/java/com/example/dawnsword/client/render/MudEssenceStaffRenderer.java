package com.example.dawnsword.client.render;

import com.example.dawnsword.items.staff.StaffForm;
import com.example.dawnsword.items.staff.StaffNbt;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * 泥原力魔杖自定义渲染器。
 *
 * <ul>
 *   <li>手持时上下浮动，普通形态下在手持和展示框中绕 Y 轴旋转</li>
 *   <li>形态切换时：缩小 → 放大回弹动画</li>
 * </ul>
 */
public class MudEssenceStaffRenderer extends BlockEntityWithoutLevelRenderer {

    private static final ModelResourceLocation STAFF_MODEL = new ModelResourceLocation(
            ResourceLocation.fromNamespaceAndPath("dawnsword", "item/mud_essence_staff"),
            "inventory");

    public static final MudEssenceStaffRenderer INSTANCE = new MudEssenceStaffRenderer();

    private MudEssenceStaffRenderer() {
        super(null, null);
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource, int combinedLight, int combinedOverlay) {
        // The item renderer has already applied the display transform and moved the model's
        // 0..1 block space onto the origin before calling this, so only the float, spin and scale
        // are added, about the model's centre, and the baked model is drawn here once. Every
        // transform below stays inside this push/pop, so none leaks into later draws.
        poseStack.pushPose();
        poseStack.translate(0.5F, 0.5F, 0.5F);

        applyFloatingTransform(poseStack, displayContext, stack);
        applySwitchAnimation(poseStack, stack);

        Minecraft mc = Minecraft.getInstance();
        ItemRenderer itemRenderer = mc.getItemRenderer();
        BakedModel baked = mc.getModelManager().getModel(STAFF_MODEL);

        // Picks the model variant that the item's overrides select for this stack. If no
        // override resolves, the base staff model is used.
        BakedModel overriddenModel = baked.getOverrides().resolve(baked, stack, mc.level, null, 0);
        if (overriddenModel == null) overriddenModel = baked;

        // Moves the model's 0..1 block space back so its centre sits where the item renderer
        // placed it.
        poseStack.translate(-0.5F, -0.5F, -0.5F);

        RenderType renderType = ItemBlockRenderTypes.getRenderType(stack, true);
        VertexConsumer vc = ItemRenderer.getFoilBufferDirect(bufferSource, renderType, true, stack.hasFoil());
        itemRenderer.renderModelLists(overriddenModel, stack, combinedLight, combinedOverlay, poseStack, vc);

        poseStack.popPose();
    }

    /**
     * 手持和展示框模式：
     * <ul>
     *   <li>手持时：向下、向后微移并上下浮动</li>
     *   <li>普通形态：绕 Y 轴持续旋转</li>
     * </ul>
     */
    private void applyFloatingTransform(PoseStack poseStack, ItemDisplayContext displayContext, ItemStack stack) {
        boolean isHand = displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                      || displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                      || displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                      || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        // Only hand and item-frame contexts get the float or spin. GUI, ground and head renders
        // are left untouched.
        if (!isHand && displayContext != ItemDisplayContext.FIXED) return;

        // Taken modulo one whole turn (14.4 s, also 24 bobs) so a float keeps millisecond steps.
        float time = Util.getMillis() % 14400L;

        if (isHand) {
            // 上下浮动（悬浮效果）
            float floatOffset = Mth.sin(time / 600f * 6.2831855F) * 0.03f;
            poseStack.translate(0f, -0.12f + floatOffset, -0.06f);
        }

        if (StaffNbt.getForm(stack) == StaffForm.NORMAL) {
            // Turns at 1 degree per 40 ms, which is 25 degrees per second, or one full turn every
            // 14.4 s.
            poseStack.mulPose(Axis.YP.rotationDegrees((time / 40f) % 360f));
        }
    }

    /**
     * 形态切换动画：切换时的瞬间，物体先缩小，然后放大回弹。
     *
     * <p>实现方式：记录切换时的游戏时间，在切换后的 3 tick 内执行缩放动画。</p>
     */
    private void applySwitchAnimation(PoseStack poseStack, ItemStack stack) {
        Minecraft mc = Minecraft.getInstance();
        // The game time needs a loaded level, so no animation runs without one.
        if (mc.level == null) return;

        long switchTick = StaffNbt.getFormSwitchTick(stack);

        long currentTick = mc.level.getGameTime();
        // This is negative if the stored tick is ahead of the world clock, and the range check
        // then skips the scale.
        long ticksSinceSwitch = currentTick - switchTick;

        // 动画持续3 tick
        if (ticksSinceSwitch >= 0 && ticksSinceSwitch <= 2) {
            // There are three frames of animation, at ticks 0, 1 and 2 after the switch. The
            // progress values are 1/3, 2/3 and 1, which give scales of 0.70, 0.85 and 1.0.
            float progress = (ticksSinceSwitch + 1) / 3.0f; // 0.33 → 1.0
            float scale = 0.55f + 0.45f * progress; // 0.7 → 1.0
            poseStack.scale(scale, scale, scale);
        }
    }
}
