/*
 * Client request to act on a nearby monster as a dark knight: "follow" makes it trail the player
 * for a while, and "sacrifice" kills it for dark knight experience and corruption. The server
 * handler validates the sender and target, then dispatches on the action string to the matching
 * helper. It saves DarkKnightPlayerData afterwards so that cooldown, experience and corruption
 * changes persist.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.armor.DarkKnightArmorItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class DarkCorruptInteractPacket {

    private final int targetEntityId;
    private final String action;

    public DarkCorruptInteractPacket(int targetEntityId, String action) {
        this.targetEntityId = targetEntityId;
        this.action = action;
    }

    public static void encode(DarkCorruptInteractPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.targetEntityId);
        // The action is limited to 16 characters on both write and read, and both known actions
        // fit within that.
        buf.writeUtf(msg.action, 16);
    }

    public static DarkCorruptInteractPacket decode(FriendlyByteBuf buf) {
        int id = buf.readInt();
        String action = buf.readUtf(16);
        return new DarkCorruptInteractPacket(id, action);
    }

    public static void handle(DarkCorruptInteractPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            // Checks run in order: full armor set, dark knight level at least 10, a living monster
            // that is not a clone (as the choice menu asks) within 10 blocks; any failure ends the
            // work without saving.
            if (!DarkKnightArmorItem.isWearingFullSet(player)) return;
            DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
            if (data.getLevel() < 10) return;

            Entity target = player.level().getEntity(msg.targetEntityId);
            if (!(target instanceof Monster) || target instanceof DarkKnightCloneEntity) return;
            // The cast holds because Monster is a LivingEntity.
            LivingEntity livingTarget = (LivingEntity) target;
            if (!livingTarget.isAlive()) return;
            if (livingTarget.distanceTo(player) > 10) return;

            // An unrecognised action does nothing, but the data is still saved below.
            switch (msg.action) {
                case "follow":
                    handleFollow(player, livingTarget, data);
                    break;
                case "sacrifice":
                    handleSacrifice(player, livingTarget, data);
                    break;
            }

            // The save runs whenever all checks pass, including when a helper returned early
            // because of a cooldown.
            DarkKnightPlayerData.save(player, data);
        });
        ctx.setPacketHandled(true);
    }

    private static void handleFollow(ServerPlayer player, LivingEntity target, DarkKnightPlayerData data) {
        if (!data.isSkillReady("corrupt_follow")) {
            player.sendSystemMessage(Component.literal("§c堕落腐败·跟随技能冷却中！"));
            return;
        }

        if (target instanceof Monster) {
            Monster monster = (Monster) target;
            // Clearing the current target and last attacker stops the monster from keeping its
            // present aggression.
            monster.setTarget(null);
            monster.setLastHurtByMob(null);
        }

        CompoundTag persistentData = target.getPersistentData();
        persistentData.putString("dark_knight_follow_player", player.getUUID().toString());
        // The end time is in wall-clock milliseconds: 120000 ms, or 120 seconds from now. It is
        // stored in the mob's persistent data next to the player's UUID.
        persistentData.putLong("dark_knight_follow_end", System.currentTimeMillis() + 120000);

        // 2400 ticks is 120 seconds at 20 ticks per second, which matches the follow window. The
        // two false flags make the effect non-ambient and hide its particles.
        target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 2400, 0, false, false));

        data.setSkillCooldown("corrupt_follow", 50);
        player.sendSystemMessage(Component.literal("§a✦ 堕落腐败：" +
                target.getDisplayName().getString() + " 将跟随你120秒！"));
    }

    private static void handleSacrifice(ServerPlayer player, LivingEntity target, DarkKnightPlayerData data) {
        if (!data.isSkillReady("corrupt_sacrifice")) {
            player.sendSystemMessage(Component.literal("§c堕落腐败·祭祀技能冷却中！"));
            return;
        }

        // Experience is a tenth of max health, truncated, but never below 1. A 20-health mob gives
        // 2, doubled to 4. A 5-health mob gives 1, doubled to 2.
        int baseXp = Math.max(1, (int)(target.getMaxHealth() / 10f));
        int doubleXp = baseXp * 2;

        // The return of addXp is used as the number of level-ups, and any value above zero
        // triggers the level message below.
        int levelUps = data.addXp(doubleXp);
        data.addCorruption(1);

        target.kill();

        data.setSkillCooldown("corrupt_sacrifice", 5);

        player.sendSystemMessage(Component.literal(String.format(
                "§5✦ 堕落腐败·祭祀！获得 %d 暗骑士经验 +1 腐败度！", doubleXp)));

        if (levelUps > 0) {
            player.sendSystemMessage(Component.literal(String.format(
                    "§d★ 黑暗骑士等级提升至 %d 级！", data.getLevel())));
        }
    }
}
