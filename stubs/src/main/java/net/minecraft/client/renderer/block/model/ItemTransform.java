// Stand-in for the host's net.minecraft.client.renderer.block.model.ItemTransform: rotation, translation, scale.
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ItemTransform {
    public static final ItemTransform NO_TRANSFORM =
            new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1.0F, 1.0F, 1.0F));

    public final Vector3f rotation;
    public final Vector3f translation;
    public final Vector3f scale;

    public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
        this.rotation = rotation;
        this.translation = translation;
        this.scale = scale;
    }

    public void apply(boolean leftHand, PoseStack poseStack) {
        float sign = leftHand ? -1.0F : 1.0F;
        poseStack.translate(sign * translation.x, translation.y, translation.z);
        poseStack.mulPose(new Quaternionf().rotationXYZ((float) Math.toRadians(rotation.x),
                (float) Math.toRadians(sign * rotation.y), (float) Math.toRadians(sign * rotation.z)));
        poseStack.scale(scale.x, scale.y, scale.z);
    }
}
