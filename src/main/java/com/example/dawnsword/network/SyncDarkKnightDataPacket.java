/*
 * Carries a snapshot of a player's dark knight level, experience, corruption, timed states and
 * five skill cooldowns from the server to the client. The public constructor copies the values out
 * of a DarkKnightPlayerData. encode writes them to the buffer in a fixed order, and decode reads
 * them back through the private all-fields constructor. handle queues handleClient, which pushes
 * them into the local player's DarkKnightPlayerData through applySync and then save. The byte
 * stream carries no labels, so encode, decode, the private constructor and applySync must all list
 * the fields in the same order.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * 服务端 → 客户端：同步黑暗骑士玩家数据。
 */
public class SyncDarkKnightDataPacket {

    private final int level;
    private final int xp;
    private final int xpToNext;
    private final int corruption;
    private final int maxCorruption;
    private final boolean darkHourActive;
    private final long darkHourEndTime;
    private final long reviveAvailableTime;
    private final boolean cloneActive;
    private final long cloneEndTime;
    /**
     * One cooldown timestamp per skill, each looked up by its string id in the public constructor;
     * the five longs travel in this order after the clone fields.
     */
    private final long cdScout;
    private final long cdGas;
    private final long cdNecro;
    private final long cdDescent;
    private final long cdDarkHour;

    public SyncDarkKnightDataPacket(DarkKnightPlayerData data) {
        this.level = data.getLevel();
        this.xp = data.getXp();
        this.xpToNext = data.getXpToNext();
        this.corruption = data.getCorruption();
        this.maxCorruption = data.getMaxCorruption();
        this.darkHourActive = data.isDarkHourActive();
        this.darkHourEndTime = data.getDarkHourEndTimeRaw();
        this.reviveAvailableTime = data.getReviveAvailableTimeRaw();
        this.cloneActive = data.isCloneActive();
        this.cloneEndTime = data.getCloneEndTimeRaw();
        // These ids must be the keys DarkKnightPlayerData stores cooldowns under; a mismatched id
        // sends whatever getSkillCooldownTimestamp returns for that key.
        this.cdScout = data.getSkillCooldownTimestamp("dark_scout");
        this.cdGas = data.getSkillCooldownTimestamp("corrosive_gas");
        this.cdNecro = data.getSkillCooldownTimestamp("necro_summon");
        this.cdDescent = data.getSkillCooldownTimestamp("dark_descent");
        this.cdDarkHour = data.getSkillCooldownTimestamp("dark_hour");
    }

    /**
     * Only decode calls this; its parameter order is the wire order, so adding a field means
     * changing encode, decode and this signature together.
     */
    private SyncDarkKnightDataPacket(int level, int xp, int xpToNext, int corruption, int maxCorruption,
                                     boolean darkHourActive, long darkHourEndTime, long reviveAvailableTime,
                                     boolean cloneActive, long cloneEndTime,
                                     long cdScout, long cdGas, long cdNecro, long cdDescent, long cdDarkHour) {
        this.level = level;
        this.xp = xp;
        this.xpToNext = xpToNext;
        this.corruption = corruption;
        this.maxCorruption = maxCorruption;
        this.darkHourActive = darkHourActive;
        this.darkHourEndTime = darkHourEndTime;
        this.reviveAvailableTime = reviveAvailableTime;
        this.cloneActive = cloneActive;
        this.cloneEndTime = cloneEndTime;
        this.cdScout = cdScout;
        this.cdGas = cdGas;
        this.cdNecro = cdNecro;
        this.cdDescent = cdDescent;
        this.cdDarkHour = cdDarkHour;
    }

    /**
     * Writes 5 ints at 4 bytes each, 2 booleans at 1 byte each and 8 longs at 8 bytes each, a
     * fixed payload of 20 + 2 + 64 = 86 bytes.
     */
    public static void encode(SyncDarkKnightDataPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.level);
        buf.writeInt(msg.xp);
        buf.writeInt(msg.xpToNext);
        buf.writeInt(msg.corruption);
        buf.writeInt(msg.maxCorruption);
        buf.writeBoolean(msg.darkHourActive);
        buf.writeLong(msg.darkHourEndTime);
        buf.writeLong(msg.reviveAvailableTime);
        buf.writeBoolean(msg.cloneActive);
        buf.writeLong(msg.cloneEndTime);
        buf.writeLong(msg.cdScout);
        buf.writeLong(msg.cdGas);
        buf.writeLong(msg.cdNecro);
        buf.writeLong(msg.cdDescent);
        buf.writeLong(msg.cdDarkHour);
    }

    public static SyncDarkKnightDataPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so each read lands in the parameter at the same
        // position as its write in encode; swapping two reads of the same type would quietly
        // exchange the values rather than fail.
        return new SyncDarkKnightDataPacket(
                buf.readInt(), buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readInt(),
                buf.readBoolean(), buf.readLong(), buf.readLong(),
                buf.readBoolean(), buf.readLong(),
                buf.readLong(), buf.readLong(), buf.readLong(), buf.readLong(), buf.readLong()
        );
    }

    public static void handle(SyncDarkKnightDataPacket msg, CustomPayloadEvent.Context ctx) {
        // The update is applied on the main thread through enqueueWork rather than on the network
        // thread that decoded it.
        ctx.enqueueWork(() -> handleClient(msg));
        // The packet is marked handled right away, before the queued work has run.
        ctx.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncDarkKnightDataPacket msg) {
        Player player = Minecraft.getInstance().player;
        // With no local player yet, for example before a world is joined, the snapshot is dropped
        // and nothing here retries it, so the client keeps its old values until the next sync.
        if (player == null) return;
        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        data.applySync(
                msg.level, msg.xp, msg.xpToNext,
                msg.corruption, msg.maxCorruption,
                msg.darkHourActive, msg.darkHourEndTime,
                msg.reviveAvailableTime,
                msg.cloneActive, msg.cloneEndTime,
                msg.cdScout, msg.cdGas, msg.cdNecro, msg.cdDescent, msg.cdDarkHour
        );
        // save runs after applySync, so it receives the data with the synced values already
        // applied.
        DarkKnightPlayerData.save(player, data);
    }
}
