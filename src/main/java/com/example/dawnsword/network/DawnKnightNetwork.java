/*
 * Builds two Forge network channels, one for dawn knight messages and one for dark knight
 * messages, and registers every packet type on them. Each channel numbers its messages from 0 in
 * registration order, so both sides must run register in the same order for the ids to match.
 * Build is called only after all messages are added.
 */
package com.example.dawnsword.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.SimpleChannel;

public class DawnKnightNetwork {

    /**
     * Both channels advertise this version and accept only an exact match, so a peer with a
     * different number is refused the channels.
     */
    private static final int PROTOCOL_VERSION = 1;

    /**
     * The registry name dawnsword:dawn_knight identifies this channel on the wire.
     */
    public static final SimpleChannel CHANNEL = ChannelBuilder.named(
                    ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_knight"))
            .networkProtocolVersion(PROTOCOL_VERSION)
            .acceptedVersions(Channel.VersionTest.exact(PROTOCOL_VERSION))
            .simpleChannel();

    public static final SimpleChannel DARK_CHANNEL = ChannelBuilder.named(
                    ResourceLocation.fromNamespaceAndPath("dawnsword", "dark_knight"))
            .networkProtocolVersion(PROTOCOL_VERSION)
            .acceptedVersions(Channel.VersionTest.exact(PROTOCOL_VERSION))
            .simpleChannel();

    public static void register() {
        // Ids are assigned by post-increment, so SkillUsePacket gets 0 and SyncPlayerDataPacket
        // gets 1.
        int id = 0;
        CHANNEL.messageBuilder(SkillUsePacket.class, id++)
                .encoder(SkillUsePacket::encode)
                .decoder(SkillUsePacket::decode)
                .consumer(SkillUsePacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncPlayerDataPacket.class, id++)
                .encoder(SyncPlayerDataPacket::encode)
                .decoder(SyncPlayerDataPacket::decode)
                .consumer(SyncPlayerDataPacket::handle)
                .add();

        // The dark channel has its own counter, so its ids also start at 0 and do not clash with
        // the dawn channel's.
        int darkId = 0;
        // DarkSkillUsePacket is id 0. The sync, corrupt-interact, camera, exit, input, state and
        // attack messages follow in order, up to id 7.
        DARK_CHANNEL.messageBuilder(DarkSkillUsePacket.class, darkId++)
                .encoder(DarkSkillUsePacket::encode)
                .decoder(DarkSkillUsePacket::decode)
                .consumer(DarkSkillUsePacket::handle)
                .add();

        DARK_CHANNEL.messageBuilder(SyncDarkKnightDataPacket.class, darkId++)
                .encoder(SyncDarkKnightDataPacket::encode)
                .decoder(SyncDarkKnightDataPacket::decode)
                .consumer(SyncDarkKnightDataPacket::handle)
                .add();

        DARK_CHANNEL.messageBuilder(DarkCorruptInteractPacket.class, darkId++)
                .encoder(DarkCorruptInteractPacket::encode)
                .decoder(DarkCorruptInteractPacket::decode)
                .consumer(DarkCorruptInteractPacket::handle)
                .add();

        DARK_CHANNEL.messageBuilder(SetCloneCameraPacket.class, darkId++)
                .encoder(SetCloneCameraPacket::encode)
                .decoder(SetCloneCameraPacket::decode)
                .consumer(SetCloneCameraPacket::handle)
                .add();

        DARK_CHANNEL.messageBuilder(ExitCloneControlPacket.class, darkId++)
                .encoder(ExitCloneControlPacket::encode)
                .decoder(ExitCloneControlPacket::decode)
                .consumer(ExitCloneControlPacket::handle)
                .add();

        DARK_CHANNEL.messageBuilder(CloneControlInputPacket.class, darkId++)
                .encoder(CloneControlInputPacket::encode)
                .decoder(CloneControlInputPacket::decode)
                .consumer(CloneControlInputPacket::handle)
                .add();

        // CloneControlStatePacket receives id 6 here. Inserting or moving a registration shifts
        // every id after it.
        DARK_CHANNEL.messageBuilder(CloneControlStatePacket.class, darkId++)
                .encoder(CloneControlStatePacket::encode)
                .decoder(CloneControlStatePacket::decode)
                .consumer(CloneControlStatePacket::handle)
                .add();

        DARK_CHANNEL.messageBuilder(CloneAttackPacket.class, darkId++)
                .encoder(CloneAttackPacket::encode)
                .decoder(CloneAttackPacket::decode)
                .consumer(CloneAttackPacket::handle)
                .add();

        CHANNEL.build();
        DARK_CHANNEL.build();
    }
}
