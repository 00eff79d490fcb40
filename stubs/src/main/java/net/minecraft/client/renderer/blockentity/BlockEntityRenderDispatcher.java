// Stand-in for the host's net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher: a type only.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
