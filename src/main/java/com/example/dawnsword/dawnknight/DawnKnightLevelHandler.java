package com.example.dawnsword.dawnknight;

import com.example.dawnsword.items.CorruptedSwordItem;
import com.example.dawnsword.items.DawnSwordItem;
import com.example.dawnsword.items.GlorySword;
import com.example.dawnsword.items.ShiningSword;
import com.example.dawnsword.items.armor.DawnKnightArmorItem;
import com.example.dawnsword.network.DawnKnightNetwork;
import com.example.dawnsword.network.SyncPlayerDataPacket;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * 明朝骑士等级系统事件处理器。
 * <p>
 * 职责：
 * <ol>
 *   <li>击杀生物获取经验值</li>
 *   <li>每 tick 检测是否佩戴全套装备，应用对应等级的被动效果</li>
 *   <li>应用/移除属性修饰符（生命、攻击力、移速）</li>
 *   <li>处理低血量再生效果</li>
 *   <li>维护被动效果的 tick 计时</li>
 * </ol>
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DawnKnightLevelHandler {

    // ========== 属性修饰符 ID（固定，避免重复添加）==========
    private static final ResourceLocation HEALTH_MODIFIER = ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_knight_health");
    /**
     * Fixed ids let applyModifier and removeModifier find the exact modifier placed earlier, so
     * applying again replaces the old value instead of adding a second one.
     */
    private static final ResourceLocation ATTACK_MODIFIER = ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_knight_attack");
    private static final ResourceLocation SPEED_MODIFIER = ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_knight_speed");
    /**
     * applyKnightWayAttributes uses this one id on four attributes. It does not clash because
     * modifier ids are looked up per attribute instance.
     */
    private static final ResourceLocation KNIGHT_WAY_MODIFIER = ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_knight_way");

    // ========== 效果键名常量 ==========
    private static final String EFFECT_SHIELD = "shield_45s";
    private static final String EFFECT_UNYIELDING = "unyielding_permanent";
    private static final String EFFECT_FINAL_STEP = "final_step_aura";
    /**
     * EFFECT_KNIGHT_WAY is the once-only guard for the level-70 attributes. It is set to
     * Integer.MAX_VALUE when they are applied and written back to 0 on cleanup and on respawn, so
     * the next full-set tick applies them again.
     */
    private static final String EFFECT_KNIGHT_WAY = "knight_way_stats";

    // ========== 每个玩家上次应用属性修饰符时的等级（等级不变时跳过重复应用）==========
    private static final Map<UUID, Integer> LAST_APPLIED_LEVELS = new ConcurrentHashMap<>();

    /** 已执行过清理的玩家 UUID 集合（ConcurrentHashMap 保证多线程安全） */
    private static final Set<UUID> CLEANED_UP_PLAYERS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    // ========== 每 tick 处理 ==========

    /**
     * 每 tick 处理明朝骑士相关逻辑。
     * <p>
     * 包含：等级属性修饰符应用、被动效果维护、技能 tick 计时。
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases. Keeping only END makes every handler
        // below run once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        //取当前tick所在玩家
        Player player = event.player;
        //客户端直接返回
        if (player.level().isClientSide) return;
        //判断是否为服务端玩家
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        // The set check gates everything. Without the set, the modifiers are removed on every
        // tick, while the heavier effect cleanup runs only once per removal, guarded by
        // CLEANED_UP_PLAYERS.
        boolean fullSet = DawnKnightArmorItem.isWearingFullSet(player);

        // 检查身上没有穿戴全套装备
        if (!fullSet) {
            // 移除属性修饰符
            removeAttributeModifiers(player);
            //仅在该玩家尚未被处理过时执行一次
            if (!CLEANED_UP_PLAYERS.contains(player.getUUID())) {
                DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
                removeAllPassiveEffects(serverPlayer, data);
                DawnKnightPlayerData.save(player, data);
                // The UUID is marked after saving, so the cleanup runs again only after the set is
                // put on and taken off again, because the full-set path clears the mark.
                CLEANED_UP_PLAYERS.add(player.getUUID());
            }
            return;
        }

        // Clearing the mark re-arms the one-time cleanup for the next time the set comes off.
        CLEANED_UP_PLAYERS.remove(player.getUUID());

        //取得玩家数据
        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
        // Each passive below tests this level with >=, so higher levels keep every lower tier. For
        // example, level 85 runs the 10, 30, 40, 50, 70 and 80 handlers but not 90 or 100.
        int level = data.getLevel();

        // 应用等级对应的属性修饰符
        applyAttributeModifiers(player, level, data);

        // 推进所有效果计时器
        data.tickEffects();

        // ========== 各等级被动效果 ==========

        // 10级：骑士之魂 - 低血量再生
        if (level >= 10) {
            handleKnightSpirit(player, data);
        }

        // 30级：骑士不败 - 吸收护盾
        if (level >= 30) {
            handleKnightInvincible(player, data);
        }

        // 50级：骑士不屈 - +永久夜视/火抗/抗性
        if (level >= 50) {
            handleKnightUnyielding(player, data);
        }

        // 70级：骑士之道 - 设置被动标记
        if (level >= 70) {
            handleKnightWay(player, data);
        }

        // 90级：光辉历程 - 每5秒AOE伤害
        if (level >= 90) {
            handleKnightFinalStep(player, data);
        }

        // 100级：破晓黎明 - 维护破晓状态
        if (level >= 100) {
            handleKnightDawn(player, data);
        }

        // 40级：欢乐的祝福 - 赐福效果维护
        if (level >= 40) {
            // The level-40 and level-80 ticks run after the level-100 handler, so they see
            // whatever that handler changed in data on this tick.
            DawnKnightSkillHandler.tickBlessingEffect(serverPlayer, data);
        }

        // 80级：欢乐无限制 - 欢愉效果维护
        if (level >= 80) {
            DawnKnightSkillHandler.tickLoveEffect(serverPlayer, data);
        }

        // 保存数据
        data.reloadXp(player);
        // Every handler above changes this one data object, so this single save keeps all of them,
        // including the shield countdown that handleKnightInvincible lowers each tick.
        DawnKnightPlayerData.save(player, data);

        // 定期同步到客户端（每2秒同步一次）
        if (player.tickCount % 40 == 0) {
            // At 20 ticks per second, tickCount % 40 sends the packet every 2 seconds. Level-ups
            // are also sent at once from onLivingDeath.
            DawnKnightNetwork.CHANNEL.send(
                    new SyncPlayerDataPacket(data),
                    PacketDistributor.PLAYER.with(serverPlayer)
            );
        }
    }

    // ========== 各等级被动效果处理方法 ==========

    /**
     * 10级：骑士之魂 - 低血量再生Buff
     * - 生命 < 60%：再生II（6秒 = 120ticks）
     * - 生命 < 30%：再生V（6秒）
     */
    private static void handleKnightSpirit(Player player, DawnKnightPlayerData data) {
        float health = player.getHealth();
        float maxHealth = player.getMaxHealth();
        // A zero maximum would divide by zero, so it counts as full health and grants nothing.
        float ratio = maxHealth > 0 ? health / maxHealth : 1.0f;

        // The 30% band is tested first. For example, 5 of 40 health (ratio 0.125) gets
        // Regeneration V (amplifier 4) rather than II. Between 30% and 60% amplifier 1 is used,
        // and at 60% or more nothing is added.
        if (ratio < 0.3f) {
            // Only a missing or weaker Regeneration is replaced, so an equal or stronger one keeps
            // running instead of being reset every tick. When the 120-tick effect ends while
            // health is still low, the next tick adds it again.
            if (!player.hasEffect(MobEffects.REGENERATION)
                    || player.getEffect(MobEffects.REGENERATION).getAmplifier() < 4) {
                player.addEffect(new MobEffectInstance(
                        MobEffects.REGENERATION, 120, 4, false, true));
            }
        } else if (ratio < 0.6f) {
            if (!player.hasEffect(MobEffects.REGENERATION)
                    || player.getEffect(MobEffects.REGENERATION).getAmplifier() < 1) {
                player.addEffect(new MobEffectInstance(
                        MobEffects.REGENERATION, 120, 1, false, true));
            }
        }
    }

    /**
     * 30级：骑士不败 - 吸收护盾（500点，持续45秒）
     * <p>
     * 机制：
     * <ul>
     *   <li>护盾未激活且可触发时自动触发</li>
     *   <li>获得ABSORPTION效果（500点吸收值）</li>
     *   <li>持续45秒</li>
     *   <li>护盾期间免疫虚弱、中毒、凋零</li>
     * </ul>
     */
    private static void handleKnightInvincible(Player player, DawnKnightPlayerData data) {
        // 尝试触发新护盾
        if (!data.isShieldActive() && data.canTriggerShield()) {
            // 移除旧的护盾效果和吸收值（防止原版金苹果护盾叠加）
            boolean hadOldAbsorption = player.hasEffect(MobEffects.ABSORPTION);
            float oldAbsorption = player.getAbsorptionAmount();
            // Clearing an existing Absorption first makes the new shield start from zero instead
            // of stacking on an earlier amount.
            if (hadOldAbsorption) {
                player.removeEffect(MobEffects.ABSORPTION);
                player.setAbsorptionAmount(0.0f);
            }
            // 添加吸收护盾效果：45秒 = 900ticks，等级125（500点）
            // vanilla机制：给ABSORPTION效果会立即填充amplifier对应的吸收值（125级=500）
            player.addEffect(new MobEffectInstance(
                    MobEffects.ABSORPTION, 900, 124, false, true));
            // 同时设置absorptionAmount字段确保立即生效（双重保险）
            if (player.getAbsorptionAmount() < 500.0f) {
                // Amplifier 124 is effect level 125. This explicit set makes the absorption amount
                // read at least 500 right after the effect is added.
                player.setAbsorptionAmount(500.0f);
            }
            data.triggerShieldCooldown();
            player.sendSystemMessage(Component.literal("§b✦ 骑士的不败！获得500点伤害吸收护盾，持续45秒"));
        }

        // 护盾激活期间每tick维护护盾并免疫负面效果
        if (data.isShieldActive()) {
            // 吸收效果丢失时按剩余时间补上
            if (!player.hasEffect(MobEffects.ABSORPTION)) {
                // If the Absorption effect was removed early, it is added again with the shield's
                // remaining ticks as its duration, so it still ends together with the countdown.
                player.addEffect(new MobEffectInstance(
                        MobEffects.ABSORPTION, data.getShieldTicks(), 124, false, true));
                if (player.getAbsorptionAmount() < 500.0f) {
                    player.setAbsorptionAmount(500.0f);
                }
            }
            // 免疫负面效果
            player.removeEffect(MobEffects.WEAKNESS);
            player.removeEffect(MobEffects.POISON);
            player.removeEffect(MobEffects.WITHER);
            // 每tick减少计时器
            data.setShieldTicks(data.getShieldTicks() - 1);
            // 计时器耗尽时清理剩余吸收值
            if (data.getShieldTicks() <= 0) {
                // At zero, the leftover absorption and the effect are removed together, so unspent
                // shield does not outlast the timer.
                player.setAbsorptionAmount(0.0f);
                player.removeEffect(MobEffects.ABSORPTION);
            }
        }
    }

    /**
     * 50级：骑士不屈 - 永久夜视/火抗/伤害抗性（I级）
     * <p>
     * 破晓状态或破晓增益存在时不施加。
     */
    private static void handleKnightUnyielding(Player player, DawnKnightPlayerData data) {
        // 破晓状态下不恢复被动效果
        if (data.isDawnActive() || data.isDawnBuffsActive()) return;

        // 夜视
        if (!player.hasEffect(MobEffects.NIGHT_VISION)) {
            // A duration of Integer.MAX_VALUE with the visibility flag false keeps these effects
            // running with particles hidden. They are only added when missing, so an effect
            // removed elsewhere comes back on the next tick.
            player.addEffect(new MobEffectInstance(
                    MobEffects.NIGHT_VISION, Integer.MAX_VALUE, 0, false, false));
        }
        // 火抗
        if (!player.hasEffect(MobEffects.FIRE_RESISTANCE)) {
            player.addEffect(new MobEffectInstance(
                    MobEffects.FIRE_RESISTANCE, Integer.MAX_VALUE, 0, false, false));
        }
        // 抗性I
        if (!player.hasEffect(MobEffects.DAMAGE_RESISTANCE)) {
            // Amplifier 0 is Resistance I. While the level-70 revive's Resistance V (amplifier 4)
            // is active, hasEffect is true, so this step leaves it alone.
            player.addEffect(new MobEffectInstance(
                    MobEffects.DAMAGE_RESISTANCE, Integer.MAX_VALUE, 0, false, false));
        }
    }


    /**
     * 70级：骑士之道 - 设置被动标记并应用额外属性加成。
     * <p>
     * 仅在标记不存在时执行一次。
     */
    private static void handleKnightWay(Player player, DawnKnightPlayerData data) {
        // The flag makes this a one-time call per equip. Once it is set, later ticks skip the call
        // until cleanup or respawn writes the flag back to 0.
        if (!data.hasEffect(EFFECT_KNIGHT_WAY)) {
            data.setEffect(EFFECT_KNIGHT_WAY, Integer.MAX_VALUE);
            //预留属性加成过程
            applyKnightWayAttributes(player); // 可选：附加额外属性
        }
    }

    /**
     * 90级：光辉历程
     * - 每5秒对周围25格内敌怪造成伤害并燃烧1秒（见 applyFinalStepDamage）
     * - 每30秒点燃周围敌怪：亡灵8秒，其他5秒
     * 亡灵判定：使用 LivingEntity#isInvertedHealAndHarm() 接口方法
     */
    private static void handleKnightFinalStep(Player player, DawnKnightPlayerData data) {
        // 每5秒（100ticks）执行一次
        if (player.tickCount % 100 == 0 && player.tickCount > 0) {
            // tickCount > 0 skips tick 0, where every modulus matches.
            applyFinalStepDamage(player);
        }

        // 每30秒（600ticks）燃烧周围怪物
        if (player.tickCount % 600 == 0) {
            // Multiples of 600 are also multiples of 100. On those ticks applyFinalStepDamage runs
            // first with 20 fire ticks, and this pass then overwrites them with 100 or 160.
            player.level().getEntities(player, player.getBoundingBox().inflate(25.0),
                    e -> e instanceof Monster).forEach(e -> {
                if (e instanceof LivingEntity le) {
                    // 亡灵敌人燃烧8秒，普通敌人5秒
                    int duration = le.isInvertedHealAndHarm() ? 160 : 100;
                    le.setRemainingFireTicks(duration);
                }
            });
        }
    }

    /**
     * 执行光辉历程伤害逻辑。
     * 对周围25格内敌怪造成玩家最大生命0.1%的伤害并燃烧1秒。
     * 亡灵敌人改为受到玩家最大生命0.5%的伤害。
     * 亡灵判定：LivingEntity.isInvertedHealAndHarm()
     */
    private static void applyFinalStepDamage(Player player) {
        float maxHealth = player.getMaxHealth();
        // Example: with 220 maximum health, a normal monster takes 0.22 and an undead one 1.1 per
        // pulse.
        float damage = maxHealth * 0.001f;
        float undeadDamage = maxHealth * 0.005f;

        player.level().getEntities(player, player.getBoundingBox().inflate(25.0),
                e -> e instanceof Monster).forEach(e -> {
            if (e instanceof LivingEntity le) {
                // 亡灵：inverted heal/harm
                float actualDamage = le.isInvertedHealAndHarm() ? undeadDamage : damage;
                // The damage is attributed to the player through a player-attack source, so a kill
                // counts as the player's and reaches onLivingDeath's XP award.
                le.hurt(player.damageSources().playerAttack(player), actualDamage);
                // 20 ticks is the one-second burn. setRemainingFireTicks replaces any fire already
                // on the mob rather than adding to it.
                le.setRemainingFireTicks(20);
            }
        });
    }

    /**
     * 100级：破晓黎明 - 维护破晓状态
     * <p>
     * 破晓期间白天自动启用飞行，周期性清除负面效果并维持破晓护甲；
     * 剩余时间耗尽时自动关闭。
     */
    private static void handleKnightDawn(Player player, DawnKnightPlayerData data) {
        // With dawn off, removeDawnArmor runs on every tick, while removeDawnBuffs runs only once
        // because its flag is cleared right after it.
        if (!data.isDawnActive()) {
            // 未激活时移除破晓护甲
            if (player instanceof ServerPlayer serverPlayer) {
                DawnKnightSkillHandler.removeDawnArmor(serverPlayer);
            }

            // 清除残留的破晓增益
            if (data.isDawnBuffsActive()) {
                if (player instanceof ServerPlayer serverPlayer) {
                    DawnKnightSkillHandler.removeDawnBuffs(serverPlayer);
                }
                data.setDawnBuffsActive(false);
            }
            return;
        }

        // 检查剩余时间
        if (data.getDawnRemainingSeconds() <= 0) {
            // 时间耗尽，自动关闭
            if (player instanceof ServerPlayer serverPlayer) {
                DawnKnightSkillHandler.deactivateDawn(serverPlayer, data, false);
            }
            return;
        }

        // 白天自动启用飞行
        if (player instanceof ServerPlayer serverPlayer) {
            // Flight is granted only while mayfly is false, so a player who lands is not forced
            // back into flight each tick. Nothing here takes flight away at night.
            boolean isDaytime = !player.level().isNight();
            if (isDaytime && !serverPlayer.getAbilities().mayfly) {
                serverPlayer.getAbilities().mayfly = true;
                serverPlayer.getAbilities().flying = true;
                // onUpdateAbilities sends the changed abilities to the client; without it the
                // client would not know the player may fly.
                serverPlayer.onUpdateAbilities();
            }
        }



        // 每5秒移除负面效果
        if (player.tickCount % 100 == 0) {
            removeNegativeEffects(player);
        }

        // 每秒确保破晓护甲状态
        if (player.tickCount % 20 == 0 && player instanceof ServerPlayer serverPlayer) {
            // Applying the armor again every 20 ticks restores dawn armor within a second if
            // something else changed it.
            DawnKnightSkillHandler.applyDawnArmor(serverPlayer);
        }

    }

    // ========== 经验系统 ==========

    /**
     * 玩家击杀实体时获取经验。
     * 经验为被击杀者最大生命值的1/10，至少为1。
     *
     * @param event 实体死亡事件
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // 检查击杀者是否为玩家
        if (!(event.getSource().getEntity() instanceof Player player)) return;

        // 检查是否佩戴全套明朝装备
        if (!DawnKnightArmorItem.isWearingFullSet(player)) return;

        // 只在服务端执行
        if (player.level().isClientSide) return;

        LivingEntity victim = event.getEntity();

        {
            // 经验：最大生命/10，至少1
            int xp = Math.max(1, (int)(victim.getMaxHealth() / 10f));

            DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
            // The level before the gain is kept so the skill loop can report only skills that
            // became unlocked between the old and new level.
            int oldLevel = data.getLevel();

            // addXp returns how many levels were gained. Only a positive count triggers the
            // messages and the immediate sync.
            int levelUps = data.addXp(xp);
            DawnKnightPlayerData.save(player, data);

            if (levelUps > 0) {
                int newLevel = data.getLevel();
                player.sendSystemMessage(Component.literal(
                        String.format("§6★ 黎明骑士等级提升至 %d 级！", newLevel)));
                // 严格判断：只有刚刚达到该等级的需求才会提示
                for (DawnKnightSkill skill : DawnKnightSkill.values()) {
                    // Comparing unlock state at the old and new level reports each skill once,
                    // even when a single kill passes several thresholds.
                    if (skill.isUnlocked(newLevel) && !skill.isUnlocked(oldLevel)) {
                        player.sendSystemMessage(Component.literal(
                                String.format("§b✦ 解锁新技能：%s (%s)",
                                        skill.getDisplayName(),
                                        skill.getType() == DawnKnightSkill.SkillType.PASSIVE ? "被动" : "主动")));
                    }
                }
                // 同步到客户端
                if (player instanceof ServerPlayer sp) {
                    DawnKnightNetwork.CHANNEL.send(
                            new SyncPlayerDataPacket(data),
                            PacketDistributor.PLAYER.with(sp)
                    );
                }
            }
        }
    }

    // ========== 复活功能 ==========

    /**
     * 70级：骑士之道 - 复活功能
     * <p>
     * 穿戴全套装备、等级达到70且复活就绪时取消死亡，
     * 回满生命并获得抗性V（5秒），随后进入冷却。
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // This handler shares LivingDeathEvent with onLivingDeath but looks at the dying entity,
        // not the killer.
        if (!(event.getEntity() instanceof Player player)) return;

        // 须穿戴全套装备
        if (!DawnKnightArmorItem.isWearingFullSet(player)) return;

        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);

        // The level gate is checked before readiness, so a ready flag stored while below level 70
        // has no effect.
        if (data.getLevel() < 70) return;

        // 复活未就绪
        if (!data.isReviveReady()) return;

        // 取消死亡
        event.setCanceled(true);

        // 复活处理：满血 + 抗性V（5秒）
        player.setHealth(player.getMaxHealth());
        // 给予无敌效果（抗性V = resistance amplifier 4）
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 4, false, false));

        // 触发冷却
        data.triggerReviveCooldown();
        // The cooldown is saved at once because this handler runs outside the tick pass that
        // normally saves data.
        DawnKnightPlayerData.save(player, data);

        player.sendSystemMessage(Component.literal("§a§l骑士之道护佑着你！立刻满血复活并无敌5秒！")
                .withStyle(ChatFormatting.GREEN));
    }

    // ========== 属性修饰符操作 ==========

    /**
     * 根据当前等级更新玩家属性修饰符。
     * 等级变化时才会实际操作修饰符，避免每tick的性能开销。
     *
     * <ul>
     *   <li>生命值：上限 +2 每级（100级时达到 +200 血）</li>
     *   <li>攻击伤害：每级 +1.5</li>
     *   <li>移动速度：70级起 +300%</li>
     * </ul>
     */
    private static void applyAttributeModifiers(Player player, int level, DawnKnightPlayerData data) {
        // 仅在等级变化时重新应用属性（避免重复添加修饰符）
        Integer lastAppliedLevel = LAST_APPLIED_LEVELS.get(player.getUUID());
        // When the level is unchanged, the modifiers already on the player are kept. The cache is
        // per UUID and is cleared when the set comes off and when the player entity is replaced.
        if (lastAppliedLevel != null && lastAppliedLevel == level) return;
        // The level is cached before the modifiers are touched, so it stays cached even if
        // applyModifier returns early for a missing attribute.
        LAST_APPLIED_LEVELS.put(player.getUUID(), level);

        // 生命值修饰符（每级+2血）
        float oldMaxHealth = player.getMaxHealth();
        // Example: level 10 adds 20 maximum health and 15 attack damage; level 100 adds 200 and
        // 150.
        float bonusHealth = level * 2.0f;
        applyModifier(player, Attributes.MAX_HEALTH, HEALTH_MODIFIER, bonusHealth,
                AttributeModifier.Operation.ADD_VALUE);

        // Example: going from level 10 to 11 raises the modifier from 20 to 22, so the player is
        // healed 2.
        float newMaxHealth = player.getMaxHealth();
        // 生命值上限提高时自动恢复相应生命值（仅增加时触发）
        if (lastAppliedLevel != null && newMaxHealth > oldMaxHealth) {
            // Only a level's gained maximum is healed, so the player's health gap stays the same.
            // Putting the set back on or a lower maximum heals nothing.
            player.heal(newMaxHealth - oldMaxHealth);
        }

        // 攻击力修饰符（每级+1.5）
        float bonusAttack = level * 1.5f;

        applyModifier(player, Attributes.ATTACK_DAMAGE, ATTACK_MODIFIER, bonusAttack,
                AttributeModifier.Operation.ADD_VALUE);

        // 移动速度修饰符（70级起+300%）
        if (level >= 70) {
            // ADD_MULTIPLIED_TOTAL with 3.0 multiplies the speed computed so far by (1 + 3.0),
            // making it four times larger.
            applyModifier(player, Attributes.MOVEMENT_SPEED, SPEED_MODIFIER, 3.0,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        } else {
            // 低于70级时移除速度修饰符
            removeModifier(player, Attributes.MOVEMENT_SPEED, SPEED_MODIFIER);
        }
    }

    /**
     * 应用（或更新）单个属性修饰符。
     * 若已存在同名修饰符则先移除再添加，确保数值正确。
     */
    private static void applyModifier(Player player, Holder<Attribute> attribute,
                                      ResourceLocation id, double amount,
                                      AttributeModifier.Operation operation) {

        AttributeInstance instance = player.getAttribute(attribute);
        // The method returns quietly when the entity has no such attribute.
        if (instance == null) return;

        // Removing by id first replaces any earlier amount instead of leaving two modifiers.
        // addPermanentModifier keeps the modifier when the entity's attributes are saved.
        instance.removeModifier(id);
        AttributeModifier modifier = new AttributeModifier(id, amount, operation);
        instance.addPermanentModifier(modifier);
    }

    /**
     * 移除指定属性的指定修饰符。
     */
    private static void removeModifier(Player player, Holder<Attribute> attribute, ResourceLocation id) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance != null) instance.removeModifier(id);
    }

    /**
     * 移除所有明朝骑士属性修饰符。
     */
    private static void removeAttributeModifiers(Player player) {
        // Dropping the cache entry makes the next full-set tick apply all modifiers again, since a
        // null last level never matches.
        LAST_APPLIED_LEVELS.remove(player.getUUID());
        removeModifier(player, Attributes.MAX_HEALTH, HEALTH_MODIFIER);
        removeModifier(player, Attributes.ATTACK_DAMAGE, ATTACK_MODIFIER);
        removeModifier(player, Attributes.MOVEMENT_SPEED, SPEED_MODIFIER);
        // Knight's Way modifiers are removed here on every tick without the set. The flag that
        // applies them again is reset only by the one-time cleanup.
        removeModifier(player, Attributes.MAX_HEALTH, KNIGHT_WAY_MODIFIER);
        removeModifier(player, Attributes.ARMOR, KNIGHT_WAY_MODIFIER);
        removeModifier(player, Attributes.ATTACK_SPEED, KNIGHT_WAY_MODIFIER);
        removeModifier(player, Attributes.ATTACK_DAMAGE, KNIGHT_WAY_MODIFIER);
    }

    // ========== 被动效果移除（被替换时）==========

    /**
     * 清除所有等级的被动效果和破晓状态。
     * <p>
     * 由未穿戴全套装备的分支调用一次（通过 CLEANED_UP_PLAYERS 去重）。
     * <p>
     * 飞行能力：仅非创造/非旁观模式且确实启用过才取消
     */
    private static void removeAllPassiveEffects(ServerPlayer player, DawnKnightPlayerData data) {
        // 1. 关闭破晓状态
        if (data.isDawnActive()) {
            // Dawn is switched off first so its own teardown runs while dawn data is still set.
            // The true argument separates this unequip path from the time-out call in
            // handleKnightDawn, which passes false.
            DawnKnightSkillHandler.deactivateDawn(player, data, true);
        }
        // 2. 清除破晓增益
        if (data.isDawnBuffsActive()) {
            DawnKnightSkillHandler.removeDawnBuffs(player);
            data.setDawnBuffsActive(false);
        }

        // 3. 移除/还原各等级被动效果
        // NV / FR 仅在未手持发光剑时移除
        if (!playerHoldsSwordWithNightVision(player)) {
            player.removeEffect(MobEffects.NIGHT_VISION);
        }
        if (!playerHoldsSwordWithFireResistance(player)) {
            player.removeEffect(MobEffects.FIRE_RESISTANCE);
        }
        // 抗性Ⅰ 始终移除
        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);

        // 再生：仅移除等级为 I / II / V 的再生
        MobEffectInstance regen = player.getEffect(MobEffects.REGENERATION);
        if (regen != null) {
            // Only amplifiers 0, 1 and 4 are removed; this class grants 1 and 4. Regeneration at
            // any other amplifier survives the unequip.
            if (regen.getAmplifier() == 0 || regen.getAmplifier() == 1 || regen.getAmplifier() == 4) {
                player.removeEffect(MobEffects.REGENERATION);
            }
        }

        // 4. 清除护盾（只清剩余时间，不重置护盾冷却）
        player.removeEffect(MobEffects.ABSORPTION);
        data.setShieldTicks(0);

        // 赐福效果清除
        if (data.hasEffect("blessing_active")) {
            DawnKnightSkillHandler.clearBlessingEffect(player, data);
            player.removeEffect(MobEffects.LUCK);
            player.removeEffect(MobEffects.JUMP);
            // 欢乐 Looting V 为被动光环，移除明朝装备即自动停止
        }

        // 欢愉效果清除
        data.setEffect("love_active", 0);

        // 5. 清除被动效果标记
        data.setEffect(EFFECT_FINAL_STEP, 0);
        // Resetting EFFECT_KNIGHT_WAY lets handleKnightWay apply its modifiers again after
        // re-equip, because removeAttributeModifiers strips them on every tick without the set.
        data.setEffect(EFFECT_KNIGHT_WAY, 0);

        // 6. 飞行能力：非创造/旁观模式且确实启用过才取消
        if (player.getAbilities().mayfly && !player.isCreative() && !player.isSpectator()) {
            player.getAbilities().mayfly = false;
            player.getAbilities().flying = false;
            player.onUpdateAbilities();
        }
    }

    /**
     * 骑士之道专属属性加成（可扩展）。
     */
    private static void applyKnightWayAttributes(Player player) {
        // Example: this +50 maximum health stacks with the per-level bonus, so a level-70 player
        // gains 140 + 50 = 190.
        applyModifier(player, Attributes.MAX_HEALTH, KNIGHT_WAY_MODIFIER, 50.0, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(player, Attributes.ARMOR, KNIGHT_WAY_MODIFIER, 40.0, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(player, Attributes.ATTACK_SPEED, KNIGHT_WAY_MODIFIER, 4.0, AttributeModifier.Operation.ADD_VALUE);
        // ADD_MULTIPLIED_BASE with 0.45 adds 45% of the base plus the flat bonuses.
        applyModifier(player, Attributes.ATTACK_DAMAGE, KNIGHT_WAY_MODIFIER, 0.45,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
    }

    /**
     * 移除常见负面效果。
     */
    private static void removeNegativeEffects(Player player) {
        // This runs every 100 ticks during dawn, so an effect applied just after a pass can last
        // up to 5 seconds.
        player.removeEffect(MobEffects.BLINDNESS);
        player.removeEffect(MobEffects.CONFUSION);
        player.removeEffect(MobEffects.HUNGER);
        player.removeEffect(MobEffects.POISON);
        player.removeEffect(MobEffects.WEAKNESS);
        player.removeEffect(MobEffects.WITHER);
        player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        player.removeEffect(MobEffects.DIG_SLOWDOWN);
        player.removeEffect(MobEffects.HARM);
    }

    // ========== 抢夺等级：欢乐的祝福 ==========

    /**
     * 40级：欢乐的祝福 - 抢夺加成
     * <p>
     * LootingLevelEvent 在掉落物计算前触发。
     * 击杀者穿戴全套装备且赐福效果生效时，抢夺等级+5。
     */
    @SubscribeEvent
    public static void onLootingLevel(LootingLevelEvent event) {
        DamageSource source = event.getDamageSource();
        if (source == null) return;
        if (!(source.getEntity() instanceof Player player)) return;

        // 只在服务端处理
        if (player.level().isClientSide) return;

        if (!DawnKnightArmorItem.isWearingFullSet(player)) return;

        // The boost reads only the blessing flag, not the level, so it applies whenever that flag
        // is set in data for a full-set wearer.
        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);

        // 赐福效果生效时
        if (data.hasEffect("blessing_active")) {
            // 在现有抢夺等级之上增加5级
            event.setLootingLevel(event.getLootingLevel() + 5);
        }
    }

    /**
     * 检查玩家是否手持明朝剑、损坏之剑、闪耀之剑或荣耀之剑（任一手）。
     */
    private static boolean playerHoldsSwordWithNightVision(Player player) {
        ItemStack mainHand = player.getMainHandItem();
        ItemStack offHand = player.getOffhandItem();
        // Each of the four item types is checked in both hands. The result decides whether cleanup
        // keeps Night Vision.
        return mainHand.getItem() instanceof DawnSwordItem || offHand.getItem() instanceof DawnSwordItem
                || mainHand.getItem() instanceof CorruptedSwordItem || offHand.getItem() instanceof CorruptedSwordItem
                || mainHand.getItem() instanceof ShiningSword || offHand.getItem() instanceof ShiningSword
                || mainHand.getItem() instanceof GlorySword || offHand.getItem() instanceof GlorySword;
    }

    /**
     * 检查玩家是否手持任何发亮剑（火抗与夜视绑定）。
     */
    private static boolean playerHoldsSwordWithFireResistance(Player player) {
        // Fire Resistance follows the same sword check, so the two effects are always kept or
        // removed together.
        return playerHoldsSwordWithNightVision(player);
    }

    /** A player who leaves is forgotten by the level cache; the next login's entity gets its modifiers anew. */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_APPLIED_LEVELS.remove(event.getEntity().getUUID());
    }

    // ========== 数据同步：玩家重生时保存数据 ==========

    /**
     * 玩家重生时保存数据。
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The new player entity has none of the modifiers, so its next full-set tick applies them.
        LAST_APPLIED_LEVELS.remove(event.getEntity().getUUID());
        // For clones that are not deaths, only the cache entry is dropped and no data is copied.
        if (!event.isWasDeath()) return;

        // 玩家死亡重生：保留等级数据（否则会丢失）
        DawnKnightPlayerData data = DawnKnightPlayerData.get(event.getOriginal());
        // Data is read from the dead entity and written to the new one so level and cooldowns
        // persist; Knight's Way is marked undone so its modifiers reach the new entity.
        data.setEffect(EFFECT_KNIGHT_WAY, 0);
        DawnKnightPlayerData.save(event.getEntity(), data);
    }
}
