// Stand-in for the host's net.minecraftforge.network.ChannelBuilder.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;

public class ChannelBuilder {
    private final ResourceLocation name;
    private int protocolVersion;
    private Channel.VersionTest acceptedVersions = v -> true;

    private ChannelBuilder(ResourceLocation name) {
        this.name = name;
    }

    public static ChannelBuilder named(ResourceLocation name) {
        return new ChannelBuilder(name);
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        this.protocolVersion = version;
        return this;
    }

    public ChannelBuilder acceptedVersions(Channel.VersionTest test) {
        this.acceptedVersions = test;
        return this;
    }

    public SimpleChannel simpleChannel() {
        if (!acceptedVersions.accepts(protocolVersion)) {
            throw new IllegalStateException("Channel " + name + " refuses its own version " + protocolVersion);
        }
        // Unlike the real builder, this registers the channel with nothing, so no connection
        // negotiates its version.
        return new SimpleChannel(name, protocolVersion);
    }
}
