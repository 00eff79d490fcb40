/*
 * Sets up the mud essence channel, which accepts only an exact protocol version match. It
 * registers the menu-open request at id 0 and the mud data sync at id 1, then builds the channel.
 */
package com.example.dawnsword.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.SimpleChannel;

public class MudNetwork {

    private static final int PROTOCOL_VERSION = 1;

    public static final SimpleChannel CHANNEL = ChannelBuilder.named(
                    ResourceLocation.fromNamespaceAndPath("dawnsword", "mud_essence"))
            .networkProtocolVersion(PROTOCOL_VERSION)
            .acceptedVersions(Channel.VersionTest.exact(PROTOCOL_VERSION))
            .simpleChannel();

    public static void register() {
        // Ids follow registration order, so both sides must register these two messages in the
        // same sequence.
        int id = 0;
        CHANNEL.messageBuilder(OpenMudScreenPacket.class, id++)
                .encoder(OpenMudScreenPacket::encode)
                .decoder(OpenMudScreenPacket::decode)
                .consumer(OpenMudScreenPacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncMudDataPacket.class, id++)
                .encoder(SyncMudDataPacket::encode)
                .decoder(SyncMudDataPacket::decode)
                .consumer(SyncMudDataPacket::handle)
                .add();

        CHANNEL.build();
    }
}
