/*
 * Sends the client two parallel sets of mud-system values: a normal set and a creation set. Each
 * set holds a max capacity, a dirt count and two end times, one for an emergency state and one for
 * its cooldown. The sender fills all eight values through the public constructor. encode and
 * decode move them as 4 ints and 4 longs (16 + 32 = 48 bytes) in field order. handle copies them
 * into static CLIENT_ fields on MudData instead of into per-player data.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.capability.MudData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * 服务端 → 客户端：同步泥土系统数据。
 * 载荷：[maxCapacity, dirtCount, emergencyUntil, emergencyCooldownUntil, creationMaxCapacity, creationDirtCount,
 * creationEmergencyUntil, creationEmergencyCooldownUntil]
 */
public class SyncMudDataPacket {

    private final int    maxCapacity;
    private final int    dirtCount;
    private final long   emergencyUntil;
    private final long   emergencyCooldownUntil;
    /**
     * The creation fields mirror the four above with the same types and follow them on the wire in
     * the same order.
     */
    private final int    creationMaxCapacity;
    private final int    creationDirtCount;
    private final long   creationEmergencyUntil;
    private final long   creationEmergencyCooldownUntil;

    public SyncMudDataPacket(int maxCapacity, int dirtCount, long emergencyUntil, long emergencyCooldownUntil,
                              int creationMaxCapacity, int creationDirtCount,
                              long creationEmergencyUntil, long creationEmergencyCooldownUntil) {
        this.maxCapacity = maxCapacity;
        this.dirtCount = dirtCount;
        this.emergencyUntil = emergencyUntil;
        this.emergencyCooldownUntil = emergencyCooldownUntil;
        this.creationMaxCapacity = creationMaxCapacity;
        this.creationDirtCount = creationDirtCount;
        this.creationEmergencyUntil = creationEmergencyUntil;
        this.creationEmergencyCooldownUntil = creationEmergencyCooldownUntil;
    }

    public static void encode(SyncMudDataPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.maxCapacity);
        buf.writeInt(msg.dirtCount);
        buf.writeLong(msg.emergencyUntil);
        buf.writeLong(msg.emergencyCooldownUntil);
        buf.writeInt(msg.creationMaxCapacity);
        buf.writeInt(msg.creationDirtCount);
        buf.writeLong(msg.creationEmergencyUntil);
        buf.writeLong(msg.creationEmergencyCooldownUntil);
    }

    public static SyncMudDataPacket decode(FriendlyByteBuf buf) {
        // Reads run left to right as int, int, long, long, twice over, matching encode; in each
        // half the ints go to capacity and count and the longs to the two end times.
        return new SyncMudDataPacket(
            buf.readInt(), buf.readInt(),
            buf.readLong(), buf.readLong(),
            buf.readInt(), buf.readInt(),
            buf.readLong(), buf.readLong()
        );
    }

    public static void handle(SyncMudDataPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            // The static client fields are written only when the context is client-side; otherwise
            // the values are discarded, yet setPacketHandled below still runs.
            if (!ctx.isClientSide()) return;
            // These statics are not tied to a player object, so each packet replaces all eight
            // previous values and needs no player lookup or null check.
            MudData.CLIENT_MAX_CAPACITY = msg.maxCapacity;
            MudData.CLIENT_DIRT_COUNT = msg.dirtCount;
            MudData.CLIENT_EMERGENCY_UNTIL = msg.emergencyUntil;
            MudData.CLIENT_EMERGENCY_COOLDOWN_UNTIL = msg.emergencyCooldownUntil;

            MudData.CLIENT_CREATION_MAX_CAPACITY = msg.creationMaxCapacity;
            MudData.CLIENT_CREATION_DIRT_COUNT = msg.creationDirtCount;
            MudData.CLIENT_CREATION_EMERGENCY_UNTIL = msg.creationEmergencyUntil;
            MudData.CLIENT_CREATION_EMERGENCY_COOLDOWN_UNTIL = msg.creationEmergencyCooldownUntil;
        });
        ctx.setPacketHandled(true);
    }
}
