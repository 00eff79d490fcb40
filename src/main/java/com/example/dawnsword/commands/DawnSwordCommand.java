/*
 * Registers an operator-only /dawnsword command whose two branches raise a player's dawn-knight or
 * dark-knight level to 100. Each branch runs on the command source when no targets are given, or
 * on each selected player. The apply methods first grant Integer.MAX_VALUE XP, then fall back to
 * repeated 10000-XP grants while the level is still below 100. Both paths save the data, send a
 * sync packet on the matching channel to that player's client alone, and send that player a system
 * message. The result is 1 for the source itself, the number of targets processed, or 0 when the
 * source is not a player.
 */
package com.example.dawnsword.commands;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.dawnknight.DawnKnightPlayerData;
import com.example.dawnsword.network.DawnKnightNetwork;
import com.example.dawnsword.network.SyncDarkKnightDataPacket;
import com.example.dawnsword.network.SyncPlayerDataPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * 黎明之剑调试指令。
 * <p>需要权限等级 2，正常玩家无权使用。</p>
 *
 * <pre>
 * /dawnsword dawn_max [targets]    — 将指定（或自己）的黎明骑士等级直接升到最大（100级）
 * /dawnsword dark_max [targets]    — 将指定（或自己）的黑暗骑士等级直接升到最大（100级）
 * </pre>
 */
public class DawnSwordCommand {

    /**
     * Both literals take an optional players selector; the bare form passes null as the targets,
     * which the set methods read as "apply to the command source".
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("dawnsword")
                // 仅 OP（权限等级 2+）可以使用，正常玩家无权限看到此指令
                .requires(source -> source.hasPermission(2))
                // ── 黎明骑士 ─────────────────────────────────────────────────
                .then(Commands.literal("dawn_max")
                    // 无参数：给自己升满
                    .executes(ctx -> setDawnLevel(ctx, null))
                    // 带玩家参数：给指定玩家升满
                    .then(Commands.argument("targets", EntityArgument.players())
                        .executes(ctx -> setDawnLevel(ctx, EntityArgument.getPlayers(ctx, "targets")))
                    )
                )
                // ── 黑暗骑士 ─────────────────────────────────────────────────
                .then(Commands.literal("dark_max")
                    // 无参数：给自己升满
                    .executes(ctx -> setDarkLevel(ctx, null))
                    // 带玩家参数：给指定玩家升满
                    .then(Commands.argument("targets", EntityArgument.players())
                        .executes(ctx -> setDarkLevel(ctx, EntityArgument.getPlayers(ctx, "targets")))
                    )
                )
        );
    }

    // ── 黎明骑士 ──────────────────────────────────────────────────────────────

    private static int setDawnLevel(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets) {
        // A null collection (no argument) and an empty collection both fall back to the command
        // source itself.
        if (targets == null || targets.isEmpty()) {
            // 没有指定目标：给自己升满
            try {
                // When the source is the console or a command block rather than a player, this
                // throws and the catch reports the failure; other errors are not reported as that.
                ServerPlayer self = ctx.getSource().getPlayerOrException();
                // The level is applied before the success message is built, so the message goes
                // out only after save and sync have run.
                applyDawnMax(self);
                ctx.getSource().sendSuccess(
                    () -> Component.literal("§6[黎明之剑] §e已将 §a" + self.getName().getString() + " §e的黎明骑士等级设为100级！"),
                    true
                );
                // Reports exactly one affected player as the command result.
                return 1;
            } catch (CommandSyntaxException e) {
                // 控制台执行时 getPlayerOrException 会抛异常
                ctx.getSource().sendFailure(Component.literal("§c执行失败：只有玩家可以使用此指令或指定目标"));
                return 0;
            }
        }

        // Each target is processed in turn, and each gets its own success message, broadcast to
        // operators because the second argument is true.
        int count = 0;
        for (ServerPlayer target : targets) {
            applyDawnMax(target);
            ctx.getSource().sendSuccess(
                () -> Component.literal("§6[黎明之剑] §e已将 §a" + target.getName().getString() + " §e的黎明骑士等级设为100级！"),
                true
            );
            count++;
        }
        // For example, a selector matching three players returns 3.
        return count;
    }

    private static void applyDawnMax(ServerPlayer player) {
        // The level checked after the single large grant decides between the stepwise fallback and
        // a direct save and sync.
        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
        // 先用一个极大的 XP 尝试直接把等级拉到顶
        data.addXp(Integer.MAX_VALUE);
        // 仍未升满时，改用循环升级
        if (data.getLevel() < 100) {
            // The fallback re-fetches the data through get(player), then saves, syncs and notifies
            // on its own, so this branch does none of that here.
            forceLevelToMax(player, true);
        } else {
            // 已经升满，只做保存和同步
            DawnKnightPlayerData.save(player, data);
            // PacketDistributor.PLAYER targets only this player's connection, so other clients are
            // not sent this player's data.
            DawnKnightNetwork.CHANNEL.send(
                new SyncPlayerDataPacket(data),
                PacketDistributor.PLAYER.with(player)
            );
            player.sendSystemMessage(Component.literal("§6§l★ 黎明骑士已达100级！全部技能已解锁！"));
        }
    }

    // ── 黑暗骑士 ──────────────────────────────────────────────────────────────

    private static int setDarkLevel(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets) {
        // Mirrors the dawn branch: no argument or an empty selection means the command source
        // itself.
        if (targets == null || targets.isEmpty()) {
            try {
                // Throws CommandSyntaxException when the source is not a player, and the catch
                // below turns that into a failure message with result 0.
                ServerPlayer self = ctx.getSource().getPlayerOrException();
                applyDarkMax(self);
                ctx.getSource().sendSuccess(
                    () -> Component.literal("§5[黎明之剑] §d已将 §a" + self.getName().getString() + " §d的黑暗骑士等级设为100级！"),
                    true
                );
                return 1;
            } catch (CommandSyntaxException e) {
                ctx.getSource().sendFailure(Component.literal("§c执行失败：只有玩家可以使用此指令或指定目标"));
                return 0;
            }
        }

        // Counts processed targets the same way as the dawn branch, one broadcast message per
        // player.
        int count = 0;
        for (ServerPlayer target : targets) {
            applyDarkMax(target);
            ctx.getSource().sendSuccess(
                () -> Component.literal("§5[黎明之剑] §d已将 §a" + target.getName().getString() + " §d的黑暗骑士等级设为100级！"),
                true
            );
            count++;
        }
        return count;
    }

    private static void applyDarkMax(ServerPlayer player) {
        // Dark data is kept separately from dawn data and is synced on DARK_CHANNEL rather than
        // CHANNEL.
        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        // Same two-stage approach as dawn: one huge grant, then the bounded loop only if the level
        // is still below 100.
        data.addXp(Integer.MAX_VALUE);
        if (data.getLevel() < 100) {
            forceLevelToMax(player, false);
        } else {
            DarkKnightPlayerData.save(player, data);
            DawnKnightNetwork.DARK_CHANNEL.send(
                new SyncDarkKnightDataPacket(data),
                PacketDistributor.PLAYER.with(player)
            );
            player.sendSystemMessage(Component.literal("§5§l★ 黑暗骑士已达100级！全部技能已解锁！"));
        }
    }

    // ── 强制升满（循环添加经验） ────────────────────────────────────────────

    /**
     * 每次循环调用 addXp(10000)，直到等级达到 100 为止（最多循环 200 次），
     * 然后保存、同步到客户端并通知玩家。
     */
    private static void forceLevelToMax(ServerPlayer player, boolean isDawn) {
        // The flag selects which data class, packet and channel are used; the two branches
        // otherwise follow the same steps.
        if (isDawn) {
            DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
            // The loop stops at the first iteration that reaches level 100, and runs at most 200
            // times, so it grants no more than 200 × 10000 = 2,000,000 XP.
            for (int i = 0; i < 200 && data.getLevel() < 100; i++) {
                data.addXp(10000);
            }
            // The save, sync and message run after the loop whether it ended by reaching 100 or by
            // hitting the 200-iteration bound.
            DawnKnightPlayerData.save(player, data);
            DawnKnightNetwork.CHANNEL.send(
                new SyncPlayerDataPacket(data),
                PacketDistributor.PLAYER.with(player)
            );
            player.sendSystemMessage(Component.literal("§6§l★ 黎明骑士已达100级！全部技能已解锁！"));
        } else {
            DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
            // Same bound as the dawn loop: at most 200 grants of 10000 XP, ending early once the
            // level reaches 100.
            for (int i = 0; i < 200 && data.getLevel() < 100; i++) {
                data.addXp(10000);
            }
            DarkKnightPlayerData.save(player, data);
            DawnKnightNetwork.DARK_CHANNEL.send(
                new SyncDarkKnightDataPacket(data),
                PacketDistributor.PLAYER.with(player)
            );
            player.sendSystemMessage(Component.literal("§5§l★ 黑暗骑士已达100级！全部技能已解锁！"));
        }
    }
}
