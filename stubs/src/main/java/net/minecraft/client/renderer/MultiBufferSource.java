// Stand-in for the host's net.minecraft.client.renderer.MultiBufferSource: buffers that discard vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Every render type shares one sink, and endBatch draws nothing.
 */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final VertexConsumer sink = new VertexConsumer() {
        };

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return sink;
        }

        public void endBatch() {
        }
    }
}
