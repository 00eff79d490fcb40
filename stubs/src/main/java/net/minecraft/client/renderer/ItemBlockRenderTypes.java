// Stand-in for the host's net.minecraft.client.renderer.ItemBlockRenderTypes: picks a render type.
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemStack;

public class ItemBlockRenderTypes {
    public static RenderType getRenderType(ItemStack stack, boolean cull) {
        // Always translucent, whatever the stack or cull flag.
        return RenderType.translucent();
    }
}
