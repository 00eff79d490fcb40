// Stand-in for Forge's net.minecraftforge.client.extensions.common.IClientItemExtensions: an item's client hooks.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    /**
     * Null here; Forge's default returns the game's shared item renderer.
     */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
