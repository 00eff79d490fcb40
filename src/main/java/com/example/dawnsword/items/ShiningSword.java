/*
 * Sword that always glows and, while the server sees it held in either hand, tops up fire
 * resistance and night vision and steers nearby undead monsters away from the holder. Each server
 * tick onPlayerTick records the player's holding state in a static map. onLivingSetTarget and
 * onLivingAttack read that map to cancel undead targeting of, and hits on, a holder, sending the
 * mob toward a random non-player living entity nearby. handleUndeadMobs scans a box around the
 * holder every tick, clears targets and grudges aimed at them, and now and then gives an idle
 * undead another target. Switching away and logging out both remove the player's entries.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.events.SwordEffectsHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 闪耀剑
 * 钻石工具等级的武器，具有独特的亡灵克制能力
 * 具有以下特殊功能：
 * 1. 亡灵怪物在玩家持有闪耀剑时不会主动攻击玩家
 * 2. 给予玩家火焰抗性和夜视效果
 * 3. 亡灵怪物会优先攻击其他实体而不是持有闪耀剑的玩家
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class ShiningSword extends SwordItem {

    // 存储持有闪耀剑的玩家UUID映射
    private static final Map<UUID, Boolean> playersWithShiningSword = new HashMap<>();
    // 存储玩家附近的亡灵生物列表
    private static final Map<UUID, List<LivingEntity>> undeadNearPlayers = new HashMap<>();

    /**
     * 构造函数
     * @param tier 工具等级
     * @param damage 攻击伤害
     * @param speed 攻击速度
     * @param properties 物品属性
     */
    public ShiningSword(Tier tier, int damage, float speed, Properties properties) {
        // For the registered shining sword this is Tiers.DIAMOND's bonus of 3 plus the given 3, an
        // attack modifier of 6, with speed -2.4.
        super(tier, properties.attributes(createAttributes(tier, damage, speed)));
    }

    /**
     * 玩家tick事件处理
     * 实现持有闪耀剑时的特殊效果：给予抗性和处理亡灵行为
     * @param event 玩家tick事件
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases; handling only END runs the logic
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        // The records are the server's alone: a client ticking beside an integrated server would
        // write the same maps from another thread.
        if (player.level().isClientSide()) return;
        // Both hands are checked, so the sword also counts when held in the off hand.
        ItemStack mainHand = player.getMainHandItem();
        ItemStack offHand = player.getOffhandItem();

        // 检查玩家是否持有闪耀剑
        boolean hasShiningSword = mainHand.getItem() instanceof ShiningSword
                || offHand.getItem() instanceof ShiningSword;

        // 记录玩家持有状态
        playersWithShiningSword.put(player.getUUID(), hasShiningSword);

        // The put above always runs first, so the event handlers see this tick's state even for a
        // player who just picked the sword up.
        if (hasShiningSword) {
            // 给予火焰抗性和夜视效果
            // The last argument is the remaining time under which the effect is renewed, so it
            // is topped up before running out instead of being reapplied every tick.
            SwordEffectsHandler.addEffectIfNeeded(player, MobEffects.FIRE_RESISTANCE, 220, 0, 50);
            // Durations are in ticks: fire resistance lasts 220 (11 s) and renews under 50, night
            // vision lasts 320 (16 s) and renews under 80; amplifier 0 is level I.
            SwordEffectsHandler.addEffectIfNeeded(player, MobEffects.NIGHT_VISION, 320, 0, 80);

            // 处理亡灵怪物
            // Runs on the server only, so clearing targets affects the real mob AI and is not
            // undone by the client.
            handleUndeadMobs(player);
        } else {
            // 清理状态数据
            playersWithShiningSword.remove(player.getUUID());
            // After this removal the map holds only true entries, and readers use
            // getOrDefault(false), so an absent entry means not holding.
            undeadNearPlayers.remove(player.getUUID());
        }
    }

    /**
     * 处理附近的亡灵生物行为
     * 当玩家持有闪耀剑时，亡灵怪物不会主动攻击玩家
     * 没有目标的亡灵有几率转向附近的其他实体
     * @param player 持有闪耀剑的玩家
     */
    private static void handleUndeadMobs(Player player) {
        // Guards the ServerLevel cast below, which is valid only on the server side.
        if (player.level().isClientSide()) return;

        ServerLevel serverLevel = (ServerLevel) player.level();
        BlockPos playerPos = player.blockPosition();
        // The player's one-block box inflated by 20 on every side gives a 41-block cube.
        AABB searchArea = new AABB(playerPos).inflate(20.0);

        // 获取附近的亡灵生物列表
        List<LivingEntity> nearbyUndead = serverLevel.getEntitiesOfClass(LivingEntity.class, searchArea,
                entity -> isUndead(entity) && entity instanceof Monster);

        // Replaced every tick by the latest scan, keyed by the player's UUID.
        undeadNearPlayers.put(player.getUUID(), nearbyUndead);

        // 控制每个亡灵生物的目标
        for (LivingEntity undead : nearbyUndead) {
            // The scan filter already demands Monster; the pattern just yields a typed reference.
            if (undead instanceof Monster monster) {
                // 如果亡灵以玩家为目标，重置其目标
                if (monster.getTarget() == player) {
                    // Because this runs every tick, a mob that has targeted the holder loses that
                    // target by the end of the tick.
                    monster.setTarget(null);
                }
                // 如果玩家攻击过亡灵，清除其仇恨对象
                if (monster.getLastHurtByMob() == player) {
                    // Clearing the last attacker stops retaliation from choosing the player again
                    // after the player has hit the mob.
                    monster.setLastHurtByMob(null);
                }
                // 如果亡灵没有目标，5%概率为它们设置新的目标
                if (monster.getTarget() == null && monster.getRandom().nextInt(100) < 5) {
                    // nextInt(100) < 5 passes for 0 to 4, a 5 in 100 chance for each idle undead
                    // on each tick.
                    List<LivingEntity> potentialTargets = serverLevel.getEntitiesOfClass(
                            LivingEntity.class,
                            monster.getBoundingBox().inflate(10.0),
                            entity -> entity != player &&
                                    entity != monster &&
                                    !(entity instanceof Player)
                    );
                    if (!potentialTargets.isEmpty()) {
                        // Takes the first match, not a random one; only players and the mob itself
                        // are excluded, so another undead can be chosen.
                        monster.setTarget(potentialTargets.get(0));
                    }
                }
            }
        }
    }

    /**
     * 判断实体是否为亡灵生物
     * 闪耀剑的亡灵识别列表
     * @param entity 要检查的实体
     * @return 如果是亡灵生物返回true，否则返回false
     */
    private static boolean isUndead(LivingEntity entity) {
        // The checks use instanceof, so subclasses count as well; Husk and Drowned are Zombie
        // subclasses.
        return entity instanceof Zombie ||
                entity instanceof Skeleton ||
                entity instanceof WitherSkeleton ||
                entity instanceof Stray ||
                entity instanceof Husk ||
                entity instanceof Drowned ||
                entity instanceof Phantom ||
                entity instanceof WitherBoss ||
                entity instanceof ZombifiedPiglin;
    }

    /**
     * 实体改变目标事件处理
     * 阻止亡灵生物将持有闪耀剑的玩家设为目标
     * 引导亡灵去攻击其他目标
     * @param event 实体改变目标事件
     */
    @SubscribeEvent
    public static void onLivingSetTarget(LivingChangeTargetEvent event) {
        // 检查目标是否为玩家
        if (event.getNewTarget() instanceof Player player) {
            // Reads the state that onPlayerTick recorded; a player who was never recorded counts
            // as not holding.
            boolean hasShiningSword = playersWithShiningSword.getOrDefault(player.getUUID(), false);

            // 如果玩家持有闪耀剑
            if (hasShiningSword) {
                // 如果是亡灵生物想要攻击玩家
                if (event.getEntity() instanceof Monster && isUndead(event.getEntity())) {
                    // 取消其对玩家的攻击
                    event.setNewTarget(null);
                    // Cancelling keeps the mob's previous target; the random pick below replaces
                    // it when a candidate exists.
                    event.setCanceled(true);

                    // 寻找其他可能的目标
                    Monster undead = (Monster) event.getEntity();
                    // Candidates are living non-players within 20 blocks of the mob's box, other
                    // than the mob itself. The setTarget call below fires this event again, but a
                    // non-player target fails the first check.
                    List<LivingEntity> potentialTargets = undead.level().getEntitiesOfClass(
                            LivingEntity.class,
                            undead.getBoundingBox().inflate(20.0),
                            entity -> entity != player &&
                                    entity != undead &&
                                    !(entity instanceof Player) &&
                                    entity.isAlive()
                    );

                    // With no candidates the mob keeps whatever target it had before the cancelled
                    // change.
                    if (!potentialTargets.isEmpty()) {
                        // 选择随机的新目标
                        LivingEntity newTarget = potentialTargets.get(
                                undead.getRandom().nextInt(potentialTargets.size())
                        );
                        // nextInt(size) gives an index from 0 to size-1; with 3 candidates each
                        // has a 1 in 3 chance.
                        undead.setTarget(newTarget);
                    }
                }
            }
        }
    }

    /**
     * 实体攻击事件处理
     * 当亡灵尝试攻击持闪耀剑玩家时，取消该攻击并重定向目标
     * @param event 实体攻击事件
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntity() instanceof Player player) {
            // Only hits whose causing entity is a Monster are handled; for projectiles getEntity
            // is the shooter, so a skeleton's arrow is included.
            if (event.getSource().getEntity() instanceof Monster attacker) {
                boolean hasShiningSword = playersWithShiningSword.getOrDefault(player.getUUID(), false);

                // Monsters that are not undead still damage the holder.
                if (hasShiningSword && isUndead(attacker)) {
                    // 取消攻击
                    event.setCanceled(true);

                    // 寻找新目标
                    List<LivingEntity> potentialTargets = attacker.level().getEntitiesOfClass(
                            LivingEntity.class,
                            attacker.getBoundingBox().inflate(15.0),
                            entity -> entity != player &&
                                    entity != attacker &&
                                    !(entity instanceof Player) &&
                                    entity.isAlive()
                    );

                    // The search here uses 15 blocks, smaller than the 20 used when a target
                    // changes.
                    if (!potentialTargets.isEmpty()) {
                        LivingEntity newTarget = potentialTargets.get(
                                attacker.getRandom().nextInt(potentialTargets.size())
                        );
                        // Retargeting here also runs through onLivingSetTarget, which lets it
                        // through because the target is not a player.
                        attacker.setTarget(newTarget);
                    } else {
                        // 如果没有其他目标，停止攻击
                        attacker.setTarget(null);
                    }
                }
            }
        }
    }

    /**
     * 玩家登出事件处理
     * 玩家登出时清理该玩家的记录数据
     * @param event 玩家登出事件
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears both maps so a player's records do not outlive the session; a returning player is
        // recorded again on their next tick.
        if (event.getEntity() != null) {
            UUID playerId = event.getEntity().getUUID();
            playersWithShiningSword.remove(playerId);
            undeadNearPlayers.remove(playerId);
        }
    }

    /**
     * 判断物品是否具有附魔光效
     * @param stack 物品栈
     * @return 总是返回true，因为闪耀剑总是发光
     */
    @Override
    public boolean isFoil(ItemStack stack) {
        // Always true, so every stack shows the enchantment glint whether or not it is enchanted.
        return true;
    }
}
