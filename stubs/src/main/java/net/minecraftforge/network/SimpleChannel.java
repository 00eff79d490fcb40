// Stand-in for the host's net.minecraftforge.network.SimpleChannel: encodes, decodes and handles at once.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel extends Channel<Object> {
    private final Map<Class<?>, MessageBuilder<?>> messages = new LinkedHashMap<>();

    SimpleChannel(ResourceLocation name, int protocolVersion) {
        super(name, protocolVersion);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(this, type, id);
    }

    public SimpleChannel build() {
        return this;
    }

    /**
     * To the server: handled with the client's joined ServerPlayer as sender. To a player: handled on
     * the client side if that player is the one the client is joined to, else dropped (no client).
     */
    public void send(Object msg, PacketDistributor.PacketTarget target) {
        MessageBuilder<?> builder = find(msg.getClass());
        ServerPlayer joined = Minecraft.getInstance().serverPlayer;
        // No packet crosses a connection. One to the server needs a joined player here, and one
        // for any other client is dropped silently, where the real channel sends both.
        if (target.isToServer()) {
            if (joined == null) return;
            builder.deliver(msg, new CustomPayloadEvent.Context(joined, false));
        } else if (target.getPlayer() != null && target.getPlayer() == joined) {
            builder.deliver(msg, new CustomPayloadEvent.Context(null, true));
        }
    }

    private MessageBuilder<?> find(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            MessageBuilder<?> b = messages.get(c);
            if (b != null) return b;
        }
        throw new IllegalArgumentException("Unregistered message " + type.getName() + " on channel " + getName());
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumer(BiConsumer<M, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public SimpleChannel add() {
            for (MessageBuilder<?> other : channel.messages.values()) {
                if (other.id == id) {
                    throw new IllegalStateException("Duplicate message id " + id + " on channel " + channel.getName());
                }
            }
            channel.messages.put(type, this);
            return channel;
        }

        private void deliver(Object msg, CustomPayloadEvent.Context context) {
            // Encoding, decoding and the consumer all run at once on the sending thread, unlike
            // the real channel, which handles the message on the receiving side's network thread.
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            encoder.accept(type.cast(msg), buf);
            M decoded = decoder.apply(buf);
            consumer.accept(decoded, context);
        }
    }
}
