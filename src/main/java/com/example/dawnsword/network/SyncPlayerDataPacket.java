/*
 * Carries the dawn knight player's level, experience, dawn buff state, revive time and five skill
 * cooldowns from the server to the client. The public constructor snapshots a
 * DawnKnightPlayerData. encode writes 3 ints, 1 boolean and 7 longs, a payload of 12 + 1 + 56 = 69
 * bytes. decode reads the values into locals and hands them to the private constructor. handle
 * queues handleClient, which applies them to the local player's data through applySync followed by
 * save. That field order is shared by encode, decode, the private constructor and applySync, and
 * it must stay identical in all four.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.dawnknight.DawnKnightPlayerData;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * 服务端→客户端：同步黎明骑士玩家数据（等级/经验/技能/增益计时器）。
 */
public class SyncPlayerDataPacket {

    private final int  level;
    private final int  xp;
    private final int  xpToNext;
    private final boolean dawnActive;
    private final long dawnEndTime;
    private final long reviveAvailableTime;
    /**
     * Cooldown timestamps for the five skills, gathered by string id in the public constructor and
     * sent in this order after the revive time.
     */
    private final long cdHolyLight;
    private final long cdBlessing;
    private final long cdSilence;
    private final long cdLove;
    private final long cdDawn;

    public SyncPlayerDataPacket(DawnKnightPlayerData data) {
        this.level                = data.getLevel();
        this.xp                   = data.getXp();
        this.xpToNext             = data.getXpToNext();
        this.dawnActive           = data.isDawnActive();
        this.dawnEndTime          = data.getDawnEndTimeRaw();
        this.reviveAvailableTime  = data.getReviveAvailableTimeRaw();
        // These ids must be the keys DawnKnightPlayerData keeps cooldowns under, or the packet
        // carries whatever the lookup returns for an unknown key.
        this.cdHolyLight          = data.getSkillCooldownTimestamp("holy_light");
        this.cdBlessing           = data.getSkillCooldownTimestamp("blessing");
        this.cdSilence            = data.getSkillCooldownTimestamp("silence");
        this.cdLove               = data.getSkillCooldownTimestamp("love");
        this.cdDawn               = data.getSkillCooldownTimestamp("dawn");
    }

    /**
     * Only decode calls this; its argument order is the wire order.
     */
    private SyncPlayerDataPacket(int level, int xp, int xpToNext, boolean dawnActive,
                                  long dawnEndTime, long reviveAvailableTime,
                                  long cdHolyLight, long cdBlessing, long cdSilence,
                                  long cdLove, long cdDawn) {
        this.level               = level;
        this.xp                  = xp;
        this.xpToNext            = xpToNext;
        this.dawnActive          = dawnActive;
        this.dawnEndTime         = dawnEndTime;
        this.reviveAvailableTime = reviveAvailableTime;
        this.cdHolyLight         = cdHolyLight;
        this.cdBlessing          = cdBlessing;
        this.cdSilence           = cdSilence;
        this.cdLove              = cdLove;
        this.cdDawn              = cdDawn;
    }

    public static void encode(SyncPlayerDataPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.level);
        buf.writeInt(msg.xp);
        buf.writeInt(msg.xpToNext);
        buf.writeBoolean(msg.dawnActive);
        buf.writeLong(msg.dawnEndTime);
        buf.writeLong(msg.reviveAvailableTime);
        buf.writeLong(msg.cdHolyLight);
        buf.writeLong(msg.cdBlessing);
        buf.writeLong(msg.cdSilence);
        buf.writeLong(msg.cdLove);
        buf.writeLong(msg.cdDawn);
    }

    public static SyncPlayerDataPacket decode(FriendlyByteBuf buf) {
        // Reading into named locals fixes the read order explicitly and lets the constructor call
        // below be checked against the names; a new field needs a read here at the same position
        // as its write in encode.
        int     level                = buf.readInt();
        int     xp                   = buf.readInt();
        int     xpToNext             = buf.readInt();
        boolean dawnActive           = buf.readBoolean();
        long    dawnEndTime          = buf.readLong();
        long    reviveAvailableTime  = buf.readLong();
        long    cdHolyLight          = buf.readLong();
        long    cdBlessing           = buf.readLong();
        long    cdSilence            = buf.readLong();
        long    cdLove               = buf.readLong();
        long    cdDawn               = buf.readLong();
        return new SyncPlayerDataPacket(level, xp, xpToNext, dawnActive, dawnEndTime,
                reviveAvailableTime, cdHolyLight, cdBlessing, cdSilence, cdLove, cdDawn);
    }

    public static void handle(SyncPlayerDataPacket msg, CustomPayloadEvent.Context ctx) {
        // The update is queued to the main thread, and the packet is marked handled immediately,
        // before that work runs.
        ctx.enqueueWork(() -> handleClient(msg));
        ctx.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncPlayerDataPacket msg) {
        Player player = Minecraft.getInstance().player;
        // With no local player yet, the snapshot is discarded until the next sync arrives.
        if (player == null) return;
        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
        data.applySync(msg.level, msg.xp, msg.xpToNext,
                msg.dawnActive, msg.dawnEndTime, msg.reviveAvailableTime,
                msg.cdHolyLight, msg.cdBlessing, msg.cdSilence, msg.cdLove, msg.cdDawn);
        // save receives the data after applySync has already overwritten it with the synced
        // values.
        DawnKnightPlayerData.save(player, data);
    }
}
