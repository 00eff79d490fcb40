/*
 * Draws worn armour on a non-humanoid living entity. Two humanoid armour models are posed from the
 * entity each frame, and each slot is rendered with the model that fits it: outer for head, chest
 * and feet, inner for legs. Nothing is drawn unless DawnKnightVillagerRenderer.isWearingDawnKnight
 * accepts the entity. For each slot the stack is checked, the model's parts are narrowed to that
 * slot, and one textured pass is drawn for each layer of the item's armour material.
 */
package com.example.dawnsword.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 村民盔甲渲染层
 * 村民穿戴圣骑士铠甲时，按槽位渲染身上的盔甲（由 DawnKnightVillagerRenderer 注册）
 */
@OnlyIn(Dist.CLIENT)
public class VillagerArmorLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    /**
     * The villager model is not humanoid, so the armour is drawn with separate humanoid models.
     * The zombie villager armour layers fit the villager's taller head.
     */
    private final HumanoidModel<T> innerModel;
    /**
     * Three slots share this model, so setPartVisibility resets its parts before every use and one
     * slot's parts never show up in the next.
     */
    private final HumanoidModel<T> outerModel;

    /**
     * Both models are baked once per layer instance from the model set passed in, not once per
     * frame.
     */
    public VillagerArmorLayer(RenderLayerParent<T, M> parent, EntityModelSet modelSet) {
        super(parent);
        this.innerModel = new HumanoidModel<>(modelSet.bakeLayer(ModelLayers.ZOMBIE_VILLAGER_INNER_ARMOR));
        this.outerModel = new HumanoidModel<>(modelSet.bakeLayer(ModelLayers.ZOMBIE_VILLAGER_OUTER_ARMOR));
    }

    /**
     * Armour comes from the entity's own equipment slots, so only the visibility check can stop
     * the drawing.
     */
    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick,
                       float ageInTicks, float netHeadYaw, float headPitch) {
        // 只有穿戴圣骑士铠甲的村民才渲染盔甲
        if (!DawnKnightVillagerRenderer.isWearingDawnKnight(entity)) return;

        // Both models are posed from the entity each frame, since there is no humanoid parent
        // model to copy the pose from.
        this.innerModel.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        this.outerModel.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Chest, feet and head all draw with the outer model one after another. They stay separate
        // only because renderArmorPiece resets visibility for each call.
        renderArmorPiece(poseStack, buffer, entity, EquipmentSlot.CHEST, packedLight, this.outerModel);
        renderArmorPiece(poseStack, buffer, entity, EquipmentSlot.LEGS, packedLight, this.innerModel);
        renderArmorPiece(poseStack, buffer, entity, EquipmentSlot.FEET, packedLight, this.outerModel);
        renderArmorPiece(poseStack, buffer, entity, EquipmentSlot.HEAD, packedLight, this.outerModel);
    }

    /**
     * Returns without drawing when the slot is empty or holds something that is not armour for
     * that slot, for example a helmet placed in the chest slot.
     */
    private void renderArmorPiece(PoseStack poseStack, MultiBufferSource buffer, T entity,
                                  EquipmentSlot slot, int packedLight, HumanoidModel<T> model) {
        ItemStack stack = entity.getItemBySlot(slot);
        // Only armour items worn in their own slot are drawn.
        if (!(stack.getItem() instanceof ArmorItem armorItem) || armorItem.getEquipmentSlot() != slot) return;

        // This must run before drawing because the same model instance is reused across slots.
        setPartVisibility(model, slot);
        // Leggings use the inner (layer_2) texture, every other slot the outer (layer_1) one.
        boolean inner = slot == EquipmentSlot.LEGS;
        // A material can list several layers. Each one is drawn over the last, in list order, with
        // the same pose and light.
        for (ArmorMaterial.Layer layer : armorItem.getMaterial().value().layers()) {
            // armorCutoutNoCull cuts out transparent texels and skips back-face culling, so the
            // inside faces of the armour still render.
            VertexConsumer consumer = buffer.getBuffer(RenderType.armorCutoutNoCull(layer.texture(inner)));
            // NO_OVERLAY draws the armour without the hurt tint overlay.
            model.renderToBuffer(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY);
        }
    }

    /**
     * Hides every part, then shows only the ones the slot covers. The body shows for both chest
     * and legs, and the legs show for both leggings and boots. Any other slot leaves every part
     * hidden.
     */
    private static void setPartVisibility(HumanoidModel<?> model, EquipmentSlot slot) {
        model.setAllVisible(false);
        switch (slot) {
            case HEAD -> {
                model.head.visible = true;
                model.hat.visible = true;
            }
            case CHEST -> {
                model.body.visible = true;
                model.rightArm.visible = true;
                model.leftArm.visible = true;
            }
            case LEGS -> {
                model.body.visible = true;
                model.rightLeg.visible = true;
                model.leftLeg.visible = true;
            }
            case FEET -> {
                model.rightLeg.visible = true;
                model.leftLeg.visible = true;
            }
            default -> {
            }
        }
    }
}
