// Stand-in for the host's net.minecraftforge.network.Channel: a named channel with a version.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;

public class Channel<MSG> {
    private final ResourceLocation name;
    private final int protocolVersion;

    protected Channel(ResourceLocation name, int protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    public ResourceLocation getName() {
        return name;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public interface VersionTest {
        boolean accepts(int version);

        static VersionTest exact(int version) {
            return v -> v == version;
        }
    }
}
