/*
 * Drives the Dark Knight armor set on the server. On each player tick it checks for the full set
 * and then does one of two things: it strips the set's bonuses once, or it applies level-scaled
 * attribute modifiers and runs the passive abilities unlocked at levels 10 through 100. Per-player
 * progress lives in DarkKnightPlayerData. The tick loads it once, passes it through every ability
 * handler, saves it at the end and sends it to the owning client every 40 ticks. Forge listeners
 * add target blocking, kill experience, kill corruption and the death revive, and they carry the
 * data across respawn. Two static UUID collections, a level cache and a cleaned-up set, record per
 * player whether modifiers are current and whether cleanup has already run.
 */
package com.example.dawnsword.darkknight;

import com.example.dawnsword.network.DawnKnightNetwork;
import com.example.dawnsword.network.SyncDarkKnightDataPacket;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DarkKnightLevelHandler {

    /**
     * Fixed modifier ids let applyModifier and removeModifier find earlier copies, so each bonus
     * is replaced rather than stacked when the level changes.
     */
    private static final ResourceLocation HEALTH_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "dark_knight_health");
    private static final ResourceLocation ATTACK_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "dark_knight_attack");
    private static final ResourceLocation ARMOR_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "dark_knight_armor");
    private static final ResourceLocation SPEED_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "dark_knight_speed");

    private static final String EFFECT_CORRUPT_FOLLOW = "corrupt_follow";
    private static final String EFFECT_DARK_BLESSING = "dark_blessing_stats";

    // 每个玩家上次应用属性修饰符时的等级
    private static final Map<UUID, Integer> LAST_APPLIED_LEVELS = new ConcurrentHashMap<>();

    /**
     * Players whose off-set cleanup has already run. An entry is added when the set comes off and
     * dropped on the first full-set tick, so cleanup happens once per removal instead of every
     * tick.
     */
    private static final Set<UUID> CLEANED_UP_PLAYERS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick in the END phase, on the server only. The ServerPlayer pattern is
        // needed for packets and skill-handler calls.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.level().isClientSide) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        boolean fullSet = com.example.dawnsword.items.armor.DarkKnightArmorItem.isWearingFullSet(player);

        if (!fullSet) {
            // Modifiers are removed and the level cache is cleared on every off-set tick, so
            // putting the set back on always reapplies them. The heavier effect cleanup below runs
            // only the first time.
            removeAttributeModifiers(player);
            if (!CLEANED_UP_PLAYERS.contains(player.getUUID())) {
                DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
                removeAllPassiveEffects(serverPlayer, data);
                DarkKnightPlayerData.save(player, data);
                CLEANED_UP_PLAYERS.add(player.getUUID());
            }
            return;
        }

        // Wearing the set again rearms the one-time cleanup for the next removal.
        CLEANED_UP_PLAYERS.remove(player.getUUID());

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        int level = data.getLevel();

        // Modifiers go on before effect timers tick and before the level handlers run. Each
        // handler is gated by its unlock level, so a level 55 player gets the 10, 30 and 50
        // abilities plus the level 40 corrosive gas tick.
        applyAttributeModifiers(player, level, data);
        data.tickEffects();

        if (level >= 10) handleFallenCorruption(player, data);
        if (level >= 30) handleDarkDrain(player, data);
        if (level >= 50) handleDarkUnyielding(player, data);
        if (level >= 70) handleDarkBlessing(player, data);
        if (level >= 90) handleDivineStep(player, data);
        if (level >= 100) handleDarkHour(player, data);

        if (level >= 40) {
            DarkKnightSkillHandler.tickCorrosiveGasEffect(serverPlayer, data);
        }
        if (level >= 80) {
            DarkKnightSkillHandler.tickDarkDescentEffect(serverPlayer, data);
        }
        if (level >= 60) {
            DarkKnightSkillHandler.tickNecroSummonEffect(serverPlayer, data);
        }

        // One save covers every change the handlers above made during this tick.
        DarkKnightPlayerData.save(player, data);

        // Syncs every 40 ticks, which is two seconds at 20 ticks per second. A level-up in
        // onLivingDeath sends an extra sync at once.
        if (player.tickCount % 40 == 0) {
            DawnKnightNetwork.DARK_CHANNEL.send(
                    new SyncDarkKnightDataPacket(data),
                    PacketDistributor.PLAYER.with(serverPlayer)
            );
        }
    }

    // ==================== 10级：堕落的腐化 ====================

    private static void handleFallenCorruption(Player player, DarkKnightPlayerData data) {
        // Runs every 10 ticks. Monsters within 32 blocks of the player's box that target the
        // player or were last hurt by the player lose both references, so they stop attacking.
        // Mobs with a follow-player or necro_owner tag, and clones, keep their targets.
        if (player.tickCount % 10 != 0) return;

        player.level().getEntitiesOfClass(Monster.class,
                        player.getBoundingBox().inflate(32),
                        mob -> {
                            String followPlayer = mob.getPersistentData()
                                    .getString("dark_knight_follow_player");
                            if (!followPlayer.isEmpty()) return false;
                            String necroOwner = mob.getPersistentData()
                                    .getString("necro_owner");
                            if (!necroOwner.isEmpty()) return false;
                            if (mob instanceof DarkKnightCloneEntity) return false;
                            return mob.getTarget() == player || mob.getLastHurtByMob() == player;
                        })
                .forEach(mob -> {
                    mob.setTarget(null);
                    mob.setLastHurtByMob(null);
                });
    }

    /**
     * Works alongside handleFallenCorruption. Instead of clearing targets afterwards, it cancels
     * any monster's attempt to target a full-set player of level 10 or above, with the same
     * exemptions. It only reads the data and saves nothing.
     */
    @SubscribeEvent
    public static void onMobChangeTarget(LivingChangeTargetEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getOriginalTarget() instanceof Player targetPlayer)) return;
        if (!(event.getEntity() instanceof Monster mob)) return;
        if (!com.example.dawnsword.items.armor.DarkKnightArmorItem.isWearingFullSet(targetPlayer)) return;

        DarkKnightPlayerData data = DarkKnightPlayerData.get(targetPlayer);
        if (data.getLevel() < 10) return;

        CompoundTag tag = mob.getPersistentData();
        String followPlayer = tag.getString("dark_knight_follow_player");
        if (!followPlayer.isEmpty()) return;

        String necroOwner = tag.getString("necro_owner");
        if (!necroOwner.isEmpty()) return;

        if (mob instanceof DarkKnightCloneEntity) return;

        event.setCanceled(true);
    }

    // ==================== 30级：黑暗吸取 ====================

    private static void handleDarkDrain(Player player, DarkKnightPlayerData data) {
        // Gated by the data's drain cooldown. An empty target list returns before the cooldown is
        // triggered, so the drain fires on the first tick an eligible entity is within 10 blocks.
        if (!data.canDrain()) return;

        List<LivingEntity> targets = player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(10.0),
                e -> e != player && e.isAlive() && !DarkKnightAllyChecker.isAllyOf(e, player));

        if (targets.isEmpty()) return;

        int hitCount = 0;
        // Each target takes 15% of its own max health as magic damage and heals the player half of
        // that. For example, a 20-health mob takes 3 and heals the player 1.5. Corruption rises by
        // 5 per target hit.
        for (LivingEntity target : targets) {
            float drain = target.getMaxHealth() * 0.15F;
            target.hurt(player.damageSources().magic(), drain);
            player.heal(drain * 0.5F);
            hitCount++;
        }

        data.addCorruption(hitCount * 5);

        // The shield adds up the same 15% values. Two 20-health targets give 6; (6 + 15) / 4 =
        // 5.25, truncated to 5, minus 1 gives amplifier 4, that is Absorption V for 900 ticks (45
        // s). The result is clamped to 0..127.
        float shieldAmount = 0;
        for (LivingEntity target : targets) {
            shieldAmount += target.getMaxHealth() * 0.15F;
        }
        int amplifier = Math.max(0, (int) ((shieldAmount + 15) / 4) - 1);
        amplifier = Math.min(amplifier, 127);

        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION,
                900, amplifier, false, true));

        player.removeEffect(MobEffects.WEAKNESS);
        player.removeEffect(MobEffects.POISON);
        player.removeEffect(MobEffects.WITHER);

        // shieldTicks is set to the same 900 ticks as the absorption effect, and
        // removeAllPassiveEffects zeroes both together.
        data.setShieldTicks(900);
        data.triggerDrainCooldown();

        if (player.level() instanceof ServerLevel sl) {
            for (LivingEntity target : targets) {
                sl.sendParticles(ParticleTypes.SOUL,
                        target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                        8, 0.3, 0.3, 0.3, 0.02);
            }
        }

        player.sendSystemMessage(Component.literal(
                String.format("§5✦ 黑暗吸取！命中 %d 个生物，获得 %d 腐败度",
                        hitCount, hitCount * 5)));
    }

    // ==================== 50级：黑暗不屈 ====================

    private static void handleDarkUnyielding(Player player, DarkKnightPlayerData data) {
        // Skipped while Dark Hour or its buffs are active. Otherwise it keeps endless, hidden
        // night vision and fire resistance, adding each one only when absent so the effect is not
        // reset every tick.
        if (data.isDarkHourActive() || data.isDarkHourBuffsActive()) {
            return;
        }

        if (!player.hasEffect(MobEffects.NIGHT_VISION)) {
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION,
                    Integer.MAX_VALUE, 0, false, false));
        }
        if (!player.hasEffect(MobEffects.FIRE_RESISTANCE)) {
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE,
                    Integer.MAX_VALUE, 0, false, false));
        }
    }

    // ==================== 70级：黑暗赐福 ====================

    private static void handleDarkBlessing(Player player, DarkKnightPlayerData data) {
        // Sets the dark_blessing_stats entry once with an endless duration;
        // removeAllPassiveEffects clears it by setting it to 0.
        if (!data.hasEffect(EFFECT_DARK_BLESSING)) {
            data.setEffect(EFFECT_DARK_BLESSING, Integer.MAX_VALUE);
        }
    }

    /**
     * A separate listener on the same death event as onLivingDeath. It loads and saves the data on
     * its own and adds 2 corruption per kill at level 70 and above.
     */
    @SubscribeEvent
    public static void onKillForCorruption(LivingDeathEvent event) {
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (!com.example.dawnsword.items.armor.DarkKnightArmorItem.isWearingFullSet(player)) return;
        if (player.level().isClientSide) return;

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        if (data.getLevel() < 70) return;

        data.addCorruption(2);
        DarkKnightPlayerData.save(player, data);
    }

    // ==================== 90级：距离神的一步 ====================

    private static void handleDivineStep(Player player, DarkKnightPlayerData data) {
        // While active: at 0 remaining seconds the step ends and flight is revoked unless the
        // player is in creative or spectator mode. Otherwise it grants mayfly and every 100 ticks
        // zeroes five skill cooldowns, dark_hour included. While inactive, canStartDivineStep
        // decides whether a new step begins.
        if (data.isDivineStepActive()) {
            if (data.getDivineStepRemainingSeconds() <= 0) {
                data.endDivineStep();
                if (!player.isCreative() && !player.isSpectator()) {
                    player.getAbilities().mayfly = false;
                    player.getAbilities().flying = false;
                    player.onUpdateAbilities();
                }
                player.sendSystemMessage(Component.literal("§7距离神最近的一步效果已结束"));
            } else {
                // Resistance V (amplifier 4) is refreshed in 40-tick slices, re-added only when
                // absent or weaker, so a stronger existing resistance stays in place.
                if (!player.hasEffect(MobEffects.DAMAGE_RESISTANCE) ||
                        player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier() < 4) {
                    player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE,
                            40, 4, false, true));
                }
                if (!player.getAbilities().mayfly) {
                    player.getAbilities().mayfly = true;
                    player.onUpdateAbilities();
                }
                if (player.tickCount % 100 == 0) {
                    data.setSkillCooldown("dark_scout", 0);
                    data.setSkillCooldown("corrosive_gas", 0);
                    data.setSkillCooldown("necro_summon", 0);
                    data.setSkillCooldown("dark_descent", 0);
                    data.setSkillCooldown("dark_hour", 0);
                }
            }
        } else {
            if (data.canStartDivineStep()) {
                data.startDivineStep();
                player.sendSystemMessage(Component.literal("§d§l✦ 距离神最近的一步！30秒无敌+飞行！"));
            }
        }
    }

    // ==================== 100级：黑暗世纪 ====================

    private static void handleDarkHour(Player player, DarkKnightPlayerData data) {
        // When Dark Hour is not running, the armor removal is called on every tick, and a
        // still-set buffs flag triggers one buff removal before it is cleared.
        if (!data.isDarkHourActive()) {
            if (player instanceof ServerPlayer sp) {
                DarkKnightSkillHandler.removeDarkHourArmor(sp);
            }
            if (data.isDarkHourBuffsActive()) {
                if (player instanceof ServerPlayer sp) {
                    DarkKnightSkillHandler.removeDarkHourBuffs(sp);
                }
                data.setDarkHourBuffsActive(false);
            }
            return;
        }

        // An elapsed Dark Hour is ended through deactivateDarkHour with false, whereas the off-set
        // cleanup passes true.
        if (data.getDarkHourRemainingSeconds() <= 0) {
            if (player instanceof ServerPlayer sp) {
                DarkKnightSkillHandler.deactivateDarkHour(sp, data, false);
            }
            return;
        }

        if (player.level() instanceof ServerLevel sl) {
            // Every 5 seconds the world is forced to time 18000 with thundering rain, with no clear
            // time to end it. This changes the whole level for all players, not only the caster.
            if (player.tickCount % 100 == 0) {
                sl.setDayTime(18000);
                sl.setWeatherParameters(0, 6000, true, true);
            }
        }

        // Flight is granted, and started, only at night and only while mayfly is off.
        if (player.level().isNight() && !player.getAbilities().mayfly) {
            player.getAbilities().mayfly = true;
            player.getAbilities().flying = true;
            player.onUpdateAbilities();
        }

        // Corruption rises by 10 each second. Every 60 ticks four skill cooldowns reset, dark_hour
        // excluded, and the armor is reapplied every 20 ticks.
        if (player.tickCount % 20 == 0) {
            data.addCorruption(10);
        }

        if (player.tickCount % 60 == 0) {
            data.setSkillCooldown("dark_scout", 0);
            data.setSkillCooldown("corrosive_gas", 0);
            data.setSkillCooldown("necro_summon", 0);
            data.setSkillCooldown("dark_descent", 0);
        }

        if (player.tickCount % 20 == 0 && player instanceof ServerPlayer sp) {
            DarkKnightSkillHandler.applyDarkHourArmor(sp);
        }
    }

    // ==================== 击杀生物经验 ====================

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (!com.example.dawnsword.items.armor.DarkKnightArmorItem.isWearingFullSet(player)) return;
        if (player.level().isClientSide) return;

        LivingEntity victim = event.getEntity();
        // Experience is one tenth of the victim's max health, truncated, with a minimum of 1. A
        // 20-health zombie gives 2, and a 5-health mob gives 1 instead of 0.
        int xp = Math.max(1, (int) (victim.getMaxHealth() / 10));

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        // oldLevel is read before addXp, so the skill loop announces only skills whose unlock
        // level this kill crossed, even across several level-ups.
        int oldLevel = data.getLevel();
        int levelUps = data.addXp(xp);
        DarkKnightPlayerData.save(player, data);

        // addXp returns the number of levels gained. Only a positive count sends the messages and
        // an immediate sync.
        if (levelUps > 0) {
            player.sendSystemMessage(Component.literal(
                    String.format("§5★ 黑暗骑士等级提升至 %d 级！", data.getLevel())));

            int newLevel = data.getLevel();
            for (DarkKnightSkill skill : DarkKnightSkill.values()) {
                if (skill.isUnlocked(newLevel) && !skill.isUnlocked(oldLevel)) {
                    player.sendSystemMessage(Component.literal(
                            String.format("§d✦ 解锁新技能：%s (%s)",
                                    skill.getDisplayName(),
                                    skill.getType() == DarkKnightSkill.SkillType.PASSIVE ? "被动" : "主动")));
                }
            }

            if (player instanceof ServerPlayer sp) {
                DawnKnightNetwork.DARK_CHANNEL.send(
                        new SyncDarkKnightDataPacket(data),
                        PacketDistributor.PLAYER.with(sp)
                );
            }
        }
    }

    // ==================== 玩家死亡时复活检查 ====================

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Revives only at level 50 or above, with the revive cooldown ready and at least 100
        // corruption stored. Cancelling the death keeps the player alive; health is refilled and
        // Resistance V granted for 100 ticks, then the corruption and the cooldown are spent and
        // saved.
        if (!(event.getEntity() instanceof Player player)) return;
        if (!com.example.dawnsword.items.armor.DarkKnightArmorItem.isWearingFullSet(player)) return;

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);

        if (data.getLevel() < 50) return;
        if (!data.isReviveReady()) return;
        if (!data.hasCorruption(100)) return;

        event.setCanceled(true);
        player.setHealth(player.getMaxHealth());
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 4, false, false));

        data.consumeCorruption(100);
        data.triggerReviveCooldown();
        DarkKnightPlayerData.save(player, data);

        player.sendSystemMessage(Component.literal("§5§l黑暗的不屈护佑着你！消耗100腐败度，满血复活！")
                .withStyle(ChatFormatting.DARK_PURPLE));
    }

    // ==================== 属性修饰符 ====================

    private static void applyAttributeModifiers(Player player, int level, DarkKnightPlayerData data) {
        // Skips the work when the cached level matches and max corruption equals 50 + (level / 10)
        // * 50 (level 35 gives 200). Any other state reapplies everything and ends with
        // updateMaxCorruption.
        Integer lastAppliedLevel = LAST_APPLIED_LEVELS.get(player.getUUID());
        if (lastAppliedLevel != null && level == lastAppliedLevel && data.getMaxCorruption() == 50 +
                (level / 10) * 50) {
            return;
        }
        LAST_APPLIED_LEVELS.put(player.getUUID(), level);

        // Max health is read before the modifier changes so a level's gain can be healed at once;
        // putting the set back on heals nothing, a drop in max health is not healed, and the game
        // clamps current health on its own.
        float oldMaxHealth = player.getMaxHealth();

        // At level 70: health +125 (70 + 55), attack +105, armor +110, and a 2.0
        // ADD_MULTIPLIED_TOTAL speed modifier, which triples final speed. Below 70 the speed
        // modifier is removed.
        float bonusHealth = level * 1.0F;
        if (level >= 70) bonusHealth += 55.0F;
        applyModifier(player, Attributes.MAX_HEALTH, HEALTH_MODIFIER, bonusHealth, AttributeModifier.Operation.ADD_VALUE);

        float newMaxHealth = player.getMaxHealth();
        if (lastAppliedLevel != null && newMaxHealth > oldMaxHealth) {
            player.heal(newMaxHealth - oldMaxHealth);
        }

        float bonusAttack = level * 1.5F;
        applyModifier(player, Attributes.ATTACK_DAMAGE, ATTACK_MODIFIER, bonusAttack, AttributeModifier.Operation.ADD_VALUE);

        float bonusArmor = level * 1.0F;
        if (level >= 70) bonusArmor += 40.0F;
        applyModifier(player, Attributes.ARMOR, ARMOR_MODIFIER, bonusArmor, AttributeModifier.Operation.ADD_VALUE);

        if (level >= 70) {
            applyModifier(player, Attributes.MOVEMENT_SPEED, SPEED_MODIFIER,
                    2.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        } else {
            removeModifier(player, Attributes.MOVEMENT_SPEED, SPEED_MODIFIER);
        }

        data.updateMaxCorruption();
    }

    /**
     * Removes any modifier with the same id before adding, since the game rejects a second
     * modifier whose id is already present. Permanent modifiers are saved with the player. A
     * missing attribute is skipped.
     */
    private static void applyModifier(Player player, Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) return;
        instance.removeModifier(id);
        AttributeModifier modifier = new AttributeModifier(id, amount, operation);
        instance.addPermanentModifier(modifier);
    }

    private static void removeModifier(Player player, Holder<Attribute> attribute, ResourceLocation id) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance != null) {
            instance.removeModifier(id);
        }
    }

    /**
     * Dropping the cache entry here is what makes applyAttributeModifiers run again when the set
     * goes back on.
     */
    private static void removeAttributeModifiers(Player player) {
        LAST_APPLIED_LEVELS.remove(player.getUUID());
        removeModifier(player, Attributes.MAX_HEALTH, HEALTH_MODIFIER);
        removeModifier(player, Attributes.ATTACK_DAMAGE, ATTACK_MODIFIER);
        removeModifier(player, Attributes.ARMOR, ARMOR_MODIFIER);
        removeModifier(player, Attributes.MOVEMENT_SPEED, SPEED_MODIFIER);
    }

    /**
     * 清理所有被动技能效果（玩家未穿戴整套盔甲时调用）。
     * <p>
     * 清除只能通过盔甲获得的被动/主动效果：
     * <ul>
     *   <li>黑暗世纪 — 结束并移除增益</li>
     *   <li>夜视/防火 — 除非手持可提供这些效果的剑，否则移除</li>
     *   <li>移除药水效果：抗性、伤害吸收</li>
     *   <li>重置护盾剩余时间</li>
     *   <li>腐蚀毒气、亡灵召唤、黑暗降临 — 清除</li>
     *   <li>距离神的一步 — 强制结束</li>
     *   <li>黑暗赐福 — 清除</li>
     *   <li>飞行能力 — 非创造/旁观模式时移除</li>
     * </ul>
     *
     * @param player 玩家
     * @param data 玩家黑暗骑士数据
     */
    private static void removeAllPassiveEffects(ServerPlayer player, DarkKnightPlayerData data) {
        // Dark Hour is ended before its buffs flag is checked. Corrosive gas and dark descent go
        // through their skill handler's clear methods only when their entry is set, while
        // necro_active is simply zeroed.
        if (data.isDarkHourActive()) {
            DarkKnightSkillHandler.deactivateDarkHour(player, data, true);
        }
        if (data.isDarkHourBuffsActive()) {
            DarkKnightSkillHandler.removeDarkHourBuffs(player);
            data.setDarkHourBuffsActive(false);
        }

        if (!playerHoldsSwordWithNightVision(player)) {
            player.removeEffect(MobEffects.NIGHT_VISION);
        }
        if (!playerHoldsSwordWithFireResistance(player)) {
            player.removeEffect(MobEffects.FIRE_RESISTANCE);
        }
        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
        player.removeEffect(MobEffects.ABSORPTION);

        data.setShieldTicks(0);

        if (data.hasEffect("corrosive_gas")) {
            DarkKnightSkillHandler.clearCorrosiveGasEffect(player, data);
        }

        data.setEffect("necro_active", 0);

        if (data.hasEffect("dark_descent_active")) {
            DarkKnightSkillHandler.clearDarkDescentEffect(player, data);
        }

        data.endDivineStep();
        data.setEffect(EFFECT_DARK_BLESSING, 0);

        // Flight is taken only from survival or adventure players who have it, so creative and
        // spectator flight is untouched.
        if (player.getAbilities().mayfly && !player.isCreative() && !player.isSpectator()) {
            player.getAbilities().mayfly = false;
            player.getAbilities().flying = false;
            player.onUpdateAbilities();
        }
    }

    /**
     * 检查玩家主手或副手是否持有黎明剑、腐化剑、闪耀剑或荣耀剑，
     * 如果是则夜视和防火可以保持，不应被清理。
     *
     * @param player 玩家
     * @return 是否持有上述任意一把剑
     */
    private static boolean playerHoldsSwordWithNightVision(Player player) {
        ItemStack mainHand = player.getMainHandItem();
        ItemStack offHand = player.getOffhandItem();
        return mainHand.getItem() instanceof com.example.dawnsword.items.DawnSwordItem
                || offHand.getItem() instanceof com.example.dawnsword.items.DawnSwordItem
                || mainHand.getItem() instanceof com.example.dawnsword.items.CorruptedSwordItem
                || offHand.getItem() instanceof com.example.dawnsword.items.CorruptedSwordItem
                || mainHand.getItem() instanceof com.example.dawnsword.items.ShiningSword
                || offHand.getItem() instanceof com.example.dawnsword.items.ShiningSword
                || mainHand.getItem() instanceof com.example.dawnsword.items.GlorySword
                || offHand.getItem() instanceof com.example.dawnsword.items.GlorySword;
    }

    /**
     * Uses the same four-sword check as night vision, so both effects are kept or removed
     * together.
     */
    private static boolean playerHoldsSwordWithFireResistance(Player player) {
        return playerHoldsSwordWithNightVision(player);
    }

    /** A player who leaves is forgotten by the level cache; the next login's entity gets its modifiers anew. */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_APPLIED_LEVELS.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The new player entity has none of the modifiers, so its next full-set tick applies them.
        LAST_APPLIED_LEVELS.remove(event.getEntity().getUUID());
        // Only a death copies the data from the old entity to the new one; other clones copy
        // nothing here.
        if (!event.isWasDeath()) return;
        DarkKnightPlayerData data = DarkKnightPlayerData.get(event.getOriginal());
        DarkKnightPlayerData.save(event.getEntity(), data);
    }
}
