/*
 * Creates the mud essence staff channel, which accepts only an exact protocol version match. It
 * registers the channel's single message, the chain-mining toggle, at id 0, then builds the
 * channel.
 */
package com.example.dawnsword.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.SimpleChannel;

public class StaffNetwork {

    private static final int PROTOCOL_VERSION = 1;

    public static final SimpleChannel CHANNEL = ChannelBuilder.named(
                    ResourceLocation.fromNamespaceAndPath("dawnsword", "mud_essence_staff"))
            .networkProtocolVersion(PROTOCOL_VERSION)
            .acceptedVersions(Channel.VersionTest.exact(PROTOCOL_VERSION))
            .simpleChannel();

    public static void register() {
        // The fixed id 0 is the only one used on this channel, so any new message needs a
        // different id.
        CHANNEL.messageBuilder(ChainMiningTogglePacket.class, 0)
                .encoder(ChainMiningTogglePacket::encode)
                .decoder(ChainMiningTogglePacket::decode)
                .consumer(ChainMiningTogglePacket::handle)
                .add();

        CHANNEL.build();
    }
}
