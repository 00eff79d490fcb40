// Stand-in for the host's com.mojang.blaze3d.vertex.VertexConsumer: receives nothing, vertices are discarded.
package com.mojang.blaze3d.vertex;

/**
 * Declares no methods, unlike Minecraft's VertexConsumer.
 */
public interface VertexConsumer {
}
