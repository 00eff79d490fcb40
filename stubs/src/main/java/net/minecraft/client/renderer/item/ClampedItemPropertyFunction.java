// Stand-in for the host's net.minecraft.client.renderer.item.ClampedItemPropertyFunction: value clamped to 0..1.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

@FunctionalInterface
public interface ClampedItemPropertyFunction extends ItemPropertyFunction {
    float unclampedCall(ItemStack stack, Level level, LivingEntity entity, int seed);

    @Override
    default float call(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return Math.max(0.0F, Math.min(1.0F, unclampedCall(stack, level, entity, seed)));
    }
}
