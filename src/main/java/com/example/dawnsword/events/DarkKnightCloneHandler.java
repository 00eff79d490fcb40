/*
 * When the full armor set is worn and a clone is active, damage to the player is applied to the
 * clone instead, and the player's damage amount is set to zero. Right-clicking your own clone
 * costs 15 corruption and enters control mode. Control mode switches the player to spectator,
 * turns off the clone's AI, and drives the clone every tick from input cached by applyClientInput.
 * Control state is kept in the player's persistent data under the KEY_ constants and in two static
 * input maps keyed by UUID. enterCloneControl sets this state and restorePlayerFromControl clears
 * it. Control ends on the K-key call, after 60 seconds, when corruption runs out, or when the
 * clone can no longer be found.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.armor.DarkKnightArmorItem;
import com.example.dawnsword.network.CloneControlStatePacket;
import com.example.dawnsword.network.SetCloneCameraPacket;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 黑暗骑士分身控制系统 — 事件处理器。
 *
 * ★被动伤害转移：全身甲时玩家受到的伤害转移到分身
 *   攻击者为玩家或不存在时，使用分身的DamageSources.mobAttack()来应用伤害
 *
 * 操作模式说明：
 *   右击分身实体 → 进入操控模式，自动变成飞行观察者（spectator），可在天空中移动/悬停
 *   持续飞行会消耗腐败度；快捷键 K、60秒时限或腐败度耗尽 → 退出操控模式
 *   分身实体移动由服务端驱动
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DarkKnightCloneHandler {

    /**
     * This holds wall-clock milliseconds from System.currentTimeMillis, so the 60-second limit
     * counts real time, not ticks.
     */
    private static final String KEY_CONTROL_START = "dark_knight_clone_control_start";
    /**
     * This holds the time of the last corruption drain. On entry it gets the same value as the
     * start time, so the first drain comes 5 seconds in.
     */
    private static final String KEY_LAST_FLY_DRAIN = "dark_knight_last_fly_drain";
    /**
     * The tick, attack and exit handlers all check this flag and return early when it is absent.
     */
    private static final String KEY_CONTROLLING = "dark_knight_controlling_clone";
    /**
     * This holds the GameType id saved on entry, so restorePlayerFromControl can switch back to
     * it.
     */
    private static final String KEY_PREV_GAMEMODE = "dk_prev_gamemode"; // 进入操控前的游戏模式

    /**
     * Each player's axis input is stored as {forward, strafe, yRot, xRot}. Every packet overwrites
     * the previous entry, and entries are removed on entering and leaving control, so input never
     * carries over between sessions.
     */
    private static final Map<UUID, float[]> CLONE_INPUT_CACHE = new HashMap<>();
    // 存储 jumping / sneaking / sprinting 三个布尔值
    private static final Map<UUID, boolean[]> CLONE_INPUT_BOOL_CACHE = new HashMap<>();

    /**
     * 被动效果：全身甲时，玩家受到的伤害转移到分身，玩家自身不受伤
     */
    @SubscribeEvent
    public static void onPlayerDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        if (!DarkKnightArmorItem.isWearingFullSet(player)) return;

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        if (!data.isCloneActive()) return;

        // If the stored clone id no longer resolves to a living clone, the clone state and id key
        // are cleared. The method then returns, and the player's damage is left unchanged.
        DarkKnightCloneEntity clone = findClone(player);
        if (clone == null || !clone.isAlive()) {
            // 分身已消失，同步清除数据
            data.endClone();
            player.getPersistentData().remove("dark_knight_clone_id");
            DarkKnightPlayerData.save(player, data);
            return;
        }

        // 将伤害转移到分身
        float damage = event.getAmount();
        
        // 获取原始伤害源
        net.minecraft.world.damagesource.DamageSource originalSource = event.getSource();
        
        // 尝试获取攻击者（如果有的话）
        Entity attacker = originalSource.getEntity();
        
        // 创建用于分身的伤害源
        net.minecraft.world.damagesource.DamageSource damageSource;
        // A non-player attacker keeps its own source, so the clone is hurt as if by that mob.
        // Player attackers, environmental damage and hits with no entity all get a mob-attack
        // source that names the clone itself.
        if (attacker != null && !(attacker instanceof Player)) {
            // 攻击者是非玩家实体（如生物），使用原始伤害源
            damageSource = originalSource;
        } else {
            // 攻击者是玩家或其他情况，使用分身的怪物攻击伤害源
            damageSource = clone.damageSources().mobAttack(clone);
        }
        
        // 应用伤害到分身
        clone.hurt(damageSource, damage);
        
        // 取消原始伤害，防止双重伤害
        event.setAmount(0);
    }

    /**
     * 右击分身实体进入操控模式（扣除 15 腐败度）。
     * 同时阻止默认交互。
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof DarkKnightCloneEntity clone)) return;

        // 只允许自己的分身
        if (!player.getUUID().equals(clone.getOwnerUUID())) {
            // The checks run in order: ownership, then an existing session, then cost. Every
            // branch past the type checks cancels the event, so the clone's default interaction
            // never runs.
            player.sendSystemMessage(Component.literal("§c这不是你的分身！"));
            event.setCanceled(true);
            return;
        }

        // 已在控制中
        if (player.getPersistentData().getBoolean(KEY_CONTROLLING)) {
            player.sendSystemMessage(Component.literal("§7你正在控制分身中，按 §eK §7键退出控制。"));
            event.setCanceled(true);
            return;
        }

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        // For example, a player with 14 corruption gets the message and the event is canceled,
        // while one with 15 passes and is left with 0.
        if (!data.hasCorruption(15)) {
            player.sendSystemMessage(Component.literal(String.format("§c腐败度不足！需要15点（当前: %d/%d）",
                    data.getCorruption(), data.getMaxCorruption())));
            event.setCanceled(true);
            return;
        }

        // Corruption is deducted and saved before control begins.
        data.consumeCorruption(15);
        DarkKnightPlayerData.save(player, data);
        enterCloneControl(player, clone);
        event.setCanceled(true);
    }

    /**
     * 每 tick 处理：
     * - 从缓存读取按键状态，驱动分身移动（飞行）
     * - 检查60秒时限（到时自动退出控制）
     * - 消耗腐败度（飞行每5秒消耗1点，连续60秒）
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        if (!player.getPersistentData().getBoolean(KEY_CONTROLLING)) return;

        // If the clone is gone, forceExitControl restores the player without touching any entity.
        DarkKnightCloneEntity clone = findClone(player);
        if (clone == null || !clone.isAlive()) {
            forceExitControl(player);
            return;
        }

        // 从客户端网络缓存取当前按键输入
        UUID uid = player.getUUID();
        // Before any packet arrives, for example right after entry when the caches are cleared,
        // the default holds the clone still and uses the player's current rotation.
        float[] axisInput = CLONE_INPUT_CACHE.getOrDefault(uid, new float[]{0f, 0f, player.getYRot(), player.getXRot()});
        boolean[] boolInput = CLONE_INPUT_BOOL_CACHE.getOrDefault(uid, new boolean[]{false, false, false});
        float forward = axisInput[0];
        float strafe = axisInput[1];
        float yRot = axisInput[2]; // 缓存的用于驱动分身移动的 yRot / xRot
        float xRot = axisInput[3];
        boolean jump = boolInput[0];
        boolean sneak = boolInput[1];
        // Because sprint is fixed to true, the sprint flag cached in boolInput[2] is never read,
        // and the drain block below runs every tick.
        boolean sprint = true; // ★始终飞行 - 操控模式下分身始终允许飞行

        // 将客户端输入应用到分身
        clone.applyControlInput(forward, strafe, yRot, xRot, jump, sneak, sprint);

        // 触发分身的受控移动
        clone.tickControlledMovement();

        // --- 60秒时限检查 ---
        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        // A missing start time reads as 0, and the > 0 guard then skips the limit. Input is
        // applied before this check, so the clone still moves on the tick that control ends.
        long controlStart = player.getPersistentData().getLong(KEY_CONTROL_START);
        // For example, entry at time T ends control on the first tick at or after T+60000 ms.
        if (controlStart > 0 && System.currentTimeMillis() - controlStart >= 60_000L) {
            player.sendSystemMessage(Component.literal("§7分身控制时间结束！自动退出。"));
            exitCloneControl(player, clone);
            DarkKnightPlayerData.save(player, data);
            return;
        }

        // ★始终飞行 - 腐败度消耗（飞行每5秒消耗1点）
        if (sprint) {
            // lastDrain is set to the current time rather than advanced by exactly 5000 ms, so
            // late ticks push later drains back. With entry at T, drains fall at about T+5s, T+10s
            // and so on up to T+55s, and the time check above fires first at T+60s. A full session
            // therefore costs 15 plus about 11 points.
            long lastDrain = player.getPersistentData().getLong(KEY_LAST_FLY_DRAIN);
            long now = System.currentTimeMillis();
            if (now - lastDrain >= 5_000L) {
                player.getPersistentData().putLong(KEY_LAST_FLY_DRAIN, now);
                // The timestamp has already moved forward before this check. If the point is
                // missing, control ends instead, and the data is saved in both branches.
                if (data.hasCorruption(1)) {
                    data.consumeCorruption(1);
                    DarkKnightPlayerData.save(player, data);
                } else {
                    player.sendSystemMessage(Component.literal("§c腐败度耗尽，分身控制解除！"));
                    exitCloneControl(player, clone);
                    DarkKnightPlayerData.save(player, data);
                }
            }
        }
    }

    /**
     * 处理 K 键按下（退出操控）。
     */
    public static void handleExitKeyPress(ServerPlayer player) {
        // If the player is not controlling, the key press does nothing.
        if (!player.getPersistentData().getBoolean(KEY_CONTROLLING)) return;
        DarkKnightCloneEntity clone = findClone(player);
        // With a living clone, the normal exit also restores the clone's AI and gravity. Otherwise
        // only the player's state is reset.
        if (clone != null && clone.isAlive()) {
            exitCloneControl(player, clone);
        } else {
            forceExitControl(player);
        }
    }

    /**
     * 操控中玩家攻击实体时，改由分身对目标造成伤害，并取消玩家自身的攻击。
     */
    @SubscribeEvent
    public static void onPlayerAttack(net.minecraftforge.event.entity.player.AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;

        // If the player is not controlling or the clone is gone, this returns before canceling, so
        // the player's own attack goes through normally.
        if (!player.getPersistentData().getBoolean(KEY_CONTROLLING)) return;

        DarkKnightCloneEntity clone = findClone(player);
        if (clone == null || !clone.isAlive()) return;

        Entity target = event.getTarget();
        // Only living targets are hit by the clone, but the event is canceled for any target. For
        // example, hitting a boat while controlling does nothing at all.
        if (target instanceof LivingEntity) {
            // 使用分身自己的 doHurtTarget 来计算并施加伤害（只影响被选中的目标）
            clone.doHurtTarget(target);
            player.level().playSound(null,
                    clone.getX(), clone.getY(), clone.getZ(),
                    net.minecraft.sounds.SoundEvents.PLAYER_ATTACK_SWEEP,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
        }

        event.setCanceled(true);
    }

    /**
     * 处理分身攻击（服务端）
     * 命中分身视线前方最接近视线的单个怪物
     * 
     * @param player 发起攻击的玩家
     */
    public static void handleCloneAttack(ServerPlayer player) {
        // The same two guards as the attack handler apply: control must be active and the clone
        // must be alive.
        if (!player.getPersistentData().getBoolean(KEY_CONTROLLING)) return;
        
        DarkKnightCloneEntity clone = findClone(player);
        if (clone == null || !clone.isAlive()) return;

        // 计算分身的攻击范围
        Vec3 cloneEye = clone.getEyePosition(1.0F);
        // getLookAngle gives a unit vector, so scaling it by attackRange reaches exactly 5 blocks
        // along the view.
        Vec3 lookVec = clone.getLookAngle();
        double attackRange = 5.0; // 5格攻击范围
        
        // 扫描分身面前的怪物
        Vec3 endVec = cloneEye.add(
            lookVec.x * attackRange,
            lookVec.y * attackRange,
            lookVec.z * attackRange
        );
        
        // The box runs from the eye to the 5-block point and is grown by 1.5 on every side.
        // Monsters slightly off the line, or up to 1.5 blocks behind the eye, can therefore become
        // candidates.
        AABB searchBox = new AABB(cloneEye, endVec).inflate(1.5);
        java.util.List<LivingEntity> candidates = player.level().getEntitiesOfClass(
            LivingEntity.class, searchBox,
            e -> e.isAlive() && e != clone && e != player && e instanceof net.minecraft.world.entity.monster.Monster
        );
        
        // 选择最接近视线的怪物（身后的怪物排在最后）
        java.util.Optional<LivingEntity> bestTarget = candidates.stream()
            .min(Comparator.comparingDouble(e -> {
                // Each candidate is scored by the squared distance from its mid-body point to the
                // look ray. For example, a center 3 blocks ahead and 1 block to the side has a dot
                // of 3, a projection 3 blocks ahead, and a score of 1.
                Vec3 toEntity = e.position().add(0, e.getBbHeight() * 0.5, 0).subtract(cloneEye);
                double dot = toEntity.dot(lookVec);
                // A candidate behind the eye scores MAX_VALUE and ranks last. If every candidate
                // is behind, min still returns one of them, and that one is hit.
                if (dot < 0) return Double.MAX_VALUE;
                Vec3 proj = cloneEye.add(lookVec.scale(dot));
                return proj.distanceToSqr(e.position().add(0, e.getBbHeight() * 0.5, 0));
            }));
        
        // No target means the candidate list was empty, which plays the weak swing sound instead.
        if (bestTarget.isPresent()) {
            LivingEntity target = bestTarget.get();
            // 使用分身自己的 doHurtTarget 来计算并施加伤害
            clone.doHurtTarget(target);
            player.level().playSound(null,
                clone.getX(), clone.getY(), clone.getZ(),
                net.minecraft.sounds.SoundEvents.PLAYER_ATTACK_SWEEP,
                net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
        } else {
            // 没有目标，播放空挥击音效
            player.level().playSound(null,
                clone.getX(), clone.getY(), clone.getZ(),
                net.minecraft.sounds.SoundEvents.PLAYER_ATTACK_WEAK,
                net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    /** 缓存客户端发送的按键输入 */
    public static void applyClientInput(ServerPlayer player, float forward, float strafe,
                                        float yRot, float xRot,
                                        boolean jumping, boolean sneaking, boolean sprinting) {
        // Each call replaces the previous input for this player. Nothing here checks whether the
        // player is controlling.
        UUID uid = player.getUUID();
        CLONE_INPUT_CACHE.put(uid, new float[]{forward, strafe, yRot, xRot});
        CLONE_INPUT_BOOL_CACHE.put(uid, new boolean[]{jumping, sneaking, sprinting});
    }

    // -----------------------------------------------------------------------
    // 进入/退出操控
    // -----------------------------------------------------------------------

    private static void enterCloneControl(ServerPlayer player, DarkKnightCloneEntity clone) {
        // Clearing old input first makes the first controlled ticks use the default built from the
        // player's own rotation.
        CLONE_INPUT_CACHE.remove(player.getUUID());
        CLONE_INPUT_BOOL_CACHE.remove(player.getUUID());

        long now = System.currentTimeMillis();
        player.getPersistentData().putLong(KEY_CONTROL_START, now);
        // Setting both timestamps to the same instant makes the first drain fall exactly 5 seconds
        // after entry.
        player.getPersistentData().putLong(KEY_LAST_FLY_DRAIN, now);
        player.getPersistentData().putBoolean(KEY_CONTROLLING, true);

        // 保存当前游戏模式并切换为旁观（spectator）以便自由飞行
        int prevMode = player.gameMode.getGameModeForPlayer().getId();
        // The previous mode is saved before switching to spectator, because the switch replaces
        // it.
        player.getPersistentData().putInt(KEY_PREV_GAMEMODE, prevMode);
        player.setGameMode(GameType.SPECTATOR);

        // 标记分身为被控制
        clone.getPersistentData().putBoolean("dark_knight_controlled", true);

        // 禁用分身AI
        clone.setNoAi(true);

        // 启用玩家飞行能力
        player.getAbilities().mayfly = true;
        // Flight is enabled after the mode change, and onUpdateAbilities sends the new abilities
        // to the client.
        player.getAbilities().flying = true;
        player.onUpdateAbilities();
        // 通知客户端切换到分身视角并更新控制状态
        com.example.dawnsword.network.DawnKnightNetwork.DARK_CHANNEL.send(
                new SetCloneCameraPacket(clone.getId()),
                net.minecraftforge.network.PacketDistributor.PLAYER.with(player));
        // The camera packet carries the clone's entity id, and the control-state packet tells the
        // client control is on.
        com.example.dawnsword.network.DawnKnightNetwork.DARK_CHANNEL.send(
                new CloneControlStatePacket(true),
            net.minecraftforge.network.PacketDistributor.PLAYER.with(player));

        player.sendSystemMessage(Component.literal("§5✦ 已进入分身控制！按 §eK §5键退出控制。飞行每5秒消耗1腐败度（持续60秒）。"));
    }

    private static void exitCloneControl(ServerPlayer player, DarkKnightCloneEntity clone) {
        // Player state is restored first. The clone's control flag is then removed, and its
        // gravity and AI are turned back on.
        restorePlayerFromControl(player);
        if (clone != null) {
            clone.getPersistentData().remove("dark_knight_controlled");
            // 恢复重力和AI
            clone.setNoGravity(false);
            clone.setNoAi(false);
        }
        // -1 is sent in place of an entity id, followed by control state false.
        com.example.dawnsword.network.DawnKnightNetwork.DARK_CHANNEL.send(
                new SetCloneCameraPacket(-1),
                net.minecraftforge.network.PacketDistributor.PLAYER.with(player));
        com.example.dawnsword.network.DawnKnightNetwork.DARK_CHANNEL.send(
                new CloneControlStatePacket(false),
                net.minecraftforge.network.PacketDistributor.PLAYER.with(player));
        player.sendSystemMessage(Component.literal("§7已退出分身控制，视角已恢复。"));
    }

    /**
     * This is used when no living clone exists. It does the same player restore and sends the same
     * packets as exitCloneControl, but touches no entity.
     */
    private static void forceExitControl(ServerPlayer player) {
        restorePlayerFromControl(player);
        com.example.dawnsword.network.DawnKnightNetwork.DARK_CHANNEL.send(
                new SetCloneCameraPacket(-1),
                net.minecraftforge.network.PacketDistributor.PLAYER.with(player));
        com.example.dawnsword.network.DawnKnightNetwork.DARK_CHANNEL.send(
                new CloneControlStatePacket(false),
                net.minecraftforge.network.PacketDistributor.PLAYER.with(player));
        player.sendSystemMessage(Component.literal("§c分身已消失，控制自动解除，视角已恢复。"));
    }

    private static void restorePlayerFromControl(ServerPlayer player) {
        CLONE_INPUT_CACHE.remove(player.getUUID());
        CLONE_INPUT_BOOL_CACHE.remove(player.getUUID());
        player.getPersistentData().remove(KEY_CONTROL_START);
        player.getPersistentData().remove(KEY_LAST_FLY_DRAIN);

        // 恢复先前游戏模式
        int prevModeId = player.getPersistentData().getInt(KEY_PREV_GAMEMODE);
        // The mode id is read before its key is removed. A missing key reads as 0, which is the id
        // of survival.
        player.getPersistentData().remove(KEY_CONTROLLING);
        player.getPersistentData().remove(KEY_PREV_GAMEMODE);
        GameType prevMode = GameType.byId(prevModeId);
        // A null lookup falls back to survival.
        if (prevMode == null) prevMode = GameType.SURVIVAL;
        player.setGameMode(prevMode);

        // 非创造/旁观模式下关闭飞行能力
        if (prevMode != GameType.CREATIVE && prevMode != GameType.SPECTATOR) {
            // Flight is revoked only when returning to survival or adventure. Creative and
            // spectator keep it.
            player.getAbilities().mayfly = false;
            player.getAbilities().flying = false;
            player.onUpdateAbilities();
        }
    }

    // -----------------------------------------------------------------------
    // 辅助
    // -----------------------------------------------------------------------

    private static DarkKnightCloneEntity findClone(ServerPlayer player) {
        // An id of 0 means no clone, which is also what getInt returns for a missing key.
        int cloneId = player.getPersistentData().getInt("dark_knight_clone_id");
        if (cloneId == 0) return null;
        if (player.level() instanceof ServerLevel sl) {
            // The lookup searches only the player's current level. A clone in another dimension,
            // or an entity with that id that is not a clone, yields null, and callers treat that
            // as the clone being gone.
            Entity e = sl.getEntity(cloneId);
            return (e instanceof DarkKnightCloneEntity dk) ? dk : null;
        }
        return null;
    }
}
