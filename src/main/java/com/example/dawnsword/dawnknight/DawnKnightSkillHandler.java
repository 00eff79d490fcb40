/*
 * Runs the Dawn Knight armor set's five level-gated skills for a server player, each reached
 * through useSkill by a skill id. useSkill checks that the full set is worn and loads the player's
 * DawnKnightPlayerData. It then dispatches to one skill and always reloads xp and saves that data.
 * The skills record cooldowns and effect timers in that shared data. tickBlessingEffect and
 * tickLoveEffect read those timers on later ticks to keep or end the blessing's Fortune enchant
 * and attribute modifiers, and to apply the love aura once a second. Dawn is a toggle: useDawn
 * applies armor, flight and unlimited effects, and deactivateDawn removes them by the same
 * modifier ids and amplifiers.
 */
package com.example.dawnsword.dawnknight;

import com.example.dawnsword.items.armor.DawnKnightArmorItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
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
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.Vec3;

/**
 * Every member is static; per-player state is kept in DawnKnightPlayerData, so each entry point
 * receives or loads that object instead of holding fields here.
 */
public class DawnKnightSkillHandler {

    // 属性修饰符ID
    private static final ResourceLocation BLESSING_HP_MOD     = ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_blessing_hp");
    /**
     * Each id names one modifier, so a later call can replace or remove exactly that bonus without
     * touching modifiers from other sources; the four blessing ids are cleared together by
     * removeBlessingModifiers.
     */
    private static final ResourceLocation BLESSING_ATK_MOD    = ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_blessing_atk");
    private static final ResourceLocation BLESSING_SPD_MOD    = ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_blessing_spd");
    private static final ResourceLocation BLESSING_JUMP_MOD   = ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_blessing_jump");
    private static final ResourceLocation SILENCE_ARMOR_MOD   = ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_silence_armor");
    /**
     * applyDawnArmor and removeDawnArmor both use these two ids, so the armor and toughness
     * bonuses come off by the same ids they went on with.
     */
    private static final ResourceLocation DAWN_ARMOR_MOD      = ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_armor_999");
    private static final ResourceLocation DAWN_ARMOR_TOUGH_MOD = ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_armor_toughness");
    // 祝福前物品自带的时运等级
    private static final String BLESSING_FORTUNE_TAG = "dawnsword_blessing_own_fortune";

    // ================------------------------------------------------
    // 技能分发入口
    // ================------------------------------------------------

    public static void useSkill(ServerPlayer player, String skillId) {
        // This gate runs before the data is loaded, so a player without the full set gets only the
        // message and nothing is saved.
        if (!DawnKnightArmorItem.isWearingFullSet(player)) {
            player.sendSystemMessage(Component.literal("§c需要完整穿戴黎明骑士套！").withStyle(ChatFormatting.RED));
            return;
        }
        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);
        int level = data.getLevel();
        // An unknown skillId matches no case and does nothing, but the xp reload and save below
        // still run.
        switch (skillId) {
            case "holy_light" -> useHolyLight(player, data, level);
            case "blessing"   -> useBlessing(player, data, level);
            case "silence"    -> useSilence(player, data, level);
            case "love"       -> useLove(player, data, level);
            case "dawn"       -> useDawn(player, data, level);
        }
        // These calls run after every dispatch, including ones that returned early on level or
        // cooldown, so the stored data reflects any cooldown or timer the skill just set.
        data.reloadXp(player);
        DawnKnightPlayerData.save(player, data);
    }

    // ================------------------------------------------------
    // 20级 骑士的圣光（效果随等级缩放：每5级+2伤害，+10持续tick）
    // ================------------------------------------------------

    private static void useHolyLight(ServerPlayer player, DawnKnightPlayerData data, int level) {
        if (level < 20) {
            player.sendSystemMessage(Component.literal("§c需要20级解锁此技能！").withStyle(ChatFormatting.RED));
            return;
        }
        if (!data.isSkillReady("holy_light")) {
            sendCooldownMessage(player, data, "holy_light");
            return;
        }

        // 效果随等级缩放：每5级增加1档（基础10伤害，每档+2；基础100tick持续，每档+10）
        int extraLevels = Math.max(0, level - 20);
        // Integer division: level 37 gives 17 extra levels, 3 tiers, 16 damage and 130 ticks;
        // levels 20 to 24 stay at the base 10 damage and 100 ticks.
        int tiers = extraLevels / 5;
        float damage = 10.0f + tiers * 2.0f;
        int duration = 100 + tiers * 10;

        Vec3 playerPos = player.position();
        Vec3 look = player.getLookAngle();

        // 20格前方锥形范围
        List<Monster> targets = player.level().getEntitiesOfClass(Monster.class,
                player.getBoundingBox().inflate(20.0), e -> {
                    // The inflated box is a cube. The dot product of the unit look vector with the
                    // unit direction to the mob then keeps only mobs within 60 degrees of the
                    // view, since cos 60° is 0.5. A mob exactly at the player's position
                    // normalizes to a zero vector, gives 0, and is left out.
                    Vec3 toMob = e.position().subtract(playerPos).normalize();
                    return look.dot(toMob) > 0.5;
                });

        // 末地烛粒子效果
        if (player.level() instanceof ServerLevel sl) {
            Vec3 eye = player.getEyePosition(1.0f);
            // Twenty particles one block apart along the look vector from the eyes trace the beam;
            // they are visual only and play no part in choosing targets.
            for (int i = 0; i < 20; i++) {
                Vec3 pos = eye.add(look.x * i, look.y * i, look.z * i);
                sl.sendParticles(ParticleTypes.END_ROD, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
            }
        }

        for (Monster target : targets) {
            // Each target in the cone takes the same scaled damage as a player attack and then
            // gets the three debuffs for the scaled duration.
            target.hurt(player.damageSources().playerAttack(player), damage);
            // 虚弱3级 + 发光 + 缓慢5级，持续时间随等级延长
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, duration, 2, false, false));
            target.addEffect(new MobEffectInstance(MobEffects.GLOWING, duration, 0, false, false));
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, duration, 4, false, false));
        }

        // While dawn is active every skill's cooldown becomes 3; otherwise each skill uses its own
        // value, here 20.
        int cooldown = data.isDawnActive() ? 3 : 20;
        data.setSkillCooldown("holy_light", cooldown);
        player.sendSystemMessage(Component.literal(
                String.format("§a☆ 骑士的圣光已释放！击中 %d 个目标，造成 %.1f 伤害",
                        targets.size(), damage)));
    }

    // ================------------------------------------------------
    // 40级 骑士的祝福（吸取范围内怪物的平均攻击/移速，上限50只）
    // ================------------------------------------------------

    private static void useBlessing(ServerPlayer player, DawnKnightPlayerData data, int level) {
        if (level < 40) {
            player.sendSystemMessage(Component.literal("§c需要40级解锁此技能！").withStyle(ChatFormatting.RED));
            return;
        }
        if (!data.isSkillReady("blessing")) {
            sendCooldownMessage(player, data, "blessing");
            return;
        }

        // 先移除上一次祝福留下的属性修饰符
        removeBlessingModifiers(player);

        // 10格范围，上限50只
        List<Monster> allTargets = player.level().getEntitiesOfClass(Monster.class,
                player.getBoundingBox().inflate(10.0));
        // Only the first 50 mobs, in the order the level returns them, feed the averages; any
        // beyond that are ignored.
        int cap = Math.min(allTargets.size(), 50);
        List<Monster> targets = allTargets.subList(0, cap);

        double totalAtk = 0;
        double totalSpd = 0;
        for (Monster mob : targets) {
            AttributeInstance atkAttr = mob.getAttribute(Attributes.ATTACK_DAMAGE);
            AttributeInstance spdAttr = mob.getAttribute(Attributes.MOVEMENT_SPEED);
            // A mob without the attribute counts as 5.0 attack or 0.25 speed, so it still adds to
            // the sum and the count.
            totalAtk += (atkAttr != null ? atkAttr.getValue() : 5.0);
            totalSpd += (spdAttr != null ? spdAttr.getValue() : 0.25);
        }
        int count = targets.size();
        // With no mobs the same defaults apply, so the buff is never zero: avgAtk 5.0 gives
        // stealAtk 2.25, halfAtk 1.125 and hpBonus 5.625, and avgSpd 0.25 gives 0.1125 speed.
        double avgAtk = count > 0 ? totalAtk / count : 5.0;
        double avgSpd = count > 0 ? totalSpd / count : 0.25;

        // Example: an average attack of 4.0 gives stealAtk 1.8, halfAtk 0.9 and hpBonus 4.5. An
        // average speed of 0.2 gives 0.09 extra speed.
        double stealAtk = avgAtk * 0.45;
        double stealSpd = avgSpd * 0.45;
        double halfAtk  = stealAtk / 2.0;
        double hpBonus  = halfAtk * 5.0;

        // applyTempModifier replaces any earlier modifier with the same id, so casting again sets
        // fresh amounts instead of stacking them.
        applyTempModifier(player, Attributes.ATTACK_DAMAGE, BLESSING_ATK_MOD,      (float)halfAtk,  AttributeModifier.Operation.ADD_VALUE);
        applyTempModifier(player, Attributes.MAX_HEALTH,    BLESSING_HP_MOD,        (float)hpBonus,  AttributeModifier.Operation.ADD_VALUE);
        applyTempModifier(player, Attributes.MOVEMENT_SPEED, BLESSING_SPD_MOD,      (float)stealSpd, AttributeModifier.Operation.ADD_VALUE);
        // ADD_MULTIPLIED_TOTAL with 2.0 multiplies the final jump strength by 1 + 2 = 3.
        applyTempModifier(player, Attributes.JUMP_STRENGTH,  BLESSING_JUMP_MOD,     2.0f,            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // 临时 Buff
        player.addEffect(new MobEffectInstance(MobEffects.LUCK, 1200, 2, false, true));
        // Both effects last 1200 ticks, the same as the blessing_active timer set next, so the
        // potion effects and the blessing expire together after 60 seconds.
        player.addEffect(new MobEffectInstance(MobEffects.JUMP, 1200, 3, false, true));
        data.setEffect("blessing_active", 1200);

        // 瞬间回血（按 MAX_HEALTH 加成值直接回复）
        player.heal((float) hpBonus);

        // The heal just above comes after the MAX_HEALTH modifier, so it can fill the extra health
        // that modifier added; cooldown is 75 outside dawn.
        int cooldown = data.isDawnActive() ? 3 : 75;
        data.setSkillCooldown("blessing", cooldown);

        player.sendSystemMessage(Component.literal(
                String.format("§a☆ 骑士的祝福已激活！吸取 %d 个敌人的力量，持续60秒", count)));
        player.sendSystemMessage(Component.literal(
                String.format("§e  攻击+%.1f | 生命+%.0f | 移速+%.3f | 跳跃×3", halfAtk, hpBonus, stealSpd)));
        player.sendSystemMessage(Component.literal(
                "§b  获得：时运Ⅲ | 幸运Ⅲ | 抢夺Ⅴ"));
    }

    /**
     * 祝福效果tick：保持时运Ⅲ附魔、失效时清除Buff
     */
    public static void tickBlessingEffect(ServerPlayer player, DawnKnightPlayerData data) {
        // When the blessing is not active, every call gives each item the blessing enchanted its
        // own Fortune level back; Fortune from other sources is kept.
        boolean blessingActive = data.hasEffect("blessing_active");
        // Both removals change nothing when there are no blessing modifiers and no tagged stacks,
        // so running them on every inactive call is harmless.
        if (!blessingActive) {
            // 未激活时清理可能残留的属性修饰符和附魔
            removeBlessingModifiers(player);
            removeBlessingEnchant(player);
            return;
        }

        int remaining = data.getEffectTicks("blessing_active");
        // At one tick left the bonuses and Fortune are taken off and the end message is sent; the
        // blessing_active timer itself is not changed here.
        if (remaining <= 1) {
            removeBlessingModifiers(player);
            removeBlessingEnchant(player);
            player.sendSystemMessage(Component.literal("§7骑士的祝福效果已结束"));
            return;
        }

        // 每20tick（1秒）补充一次时运Ⅲ
        if (player.tickCount % 20 == 0) {
            // The check is keyed to player.tickCount, so a stack moved into the main hand while
            // the blessing runs receives Fortune III within 20 ticks.
            applyBlessingEnchant(player);
        }

        // 祝福粒子
        if (player.tickCount % 40 == 0 && player.level() instanceof ServerLevel sl) {
            // Enchant particles every 40 ticks mark the active blessing; this is visual only.
            sl.sendParticles(ParticleTypes.ENCHANT,
                    player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.5, 0.5, 0.5, 0.1);
        }
    }

    private static void applyBlessingEnchant(ServerPlayer player) {
        ItemStack mainHand = player.getMainHandItem();
        // Only the main-hand stack is enchanted; an empty hand is skipped until the next check.
        if (mainHand.isEmpty()) return;
        // lookupOrThrow and getOrThrow throw if the enchantment registry or the Fortune entry is
        // missing.
        Holder<Enchantment> fortuneHolder = player.level().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.FORTUNE);
        int currentLevel = EnchantmentHelper.getItemEnchantmentLevel(fortuneHolder, mainHand);
        // Only stacks below level 3 are tagged and raised. Once a stack holds Fortune III this
        // check fails, so later calls never overwrite its saved level with 3. A stack already at
        // III or higher gets no tag and keeps its Fortune when the blessing ends.
        if (currentLevel < 3) {
            // The stack keeps its own Fortune level, which the blessing's end gives back.
            CustomData.update(DataComponents.CUSTOM_DATA, mainHand, tag -> tag.putInt(BLESSING_FORTUNE_TAG, currentLevel));
            mainHand.enchant(fortuneHolder, 3);
        }
    }

    private static void removeBlessingEnchant(ServerPlayer player) {
        Holder<Enchantment> fortuneHolder = player.level().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.FORTUNE);
        // Only stacks the blessing enchanted are touched, wherever they are in the inventory now.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            // Every inventory slot is checked, so a tagged stack is restored even after it has
            // left the main hand.
            ItemStack stack = player.getInventory().getItem(i);
            CompoundTag custom = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).getUnsafe();
            // The saved level is the marker: untagged stacks, including ones enchanted by other
            // means, are skipped.
            if (!custom.contains(BLESSING_FORTUNE_TAG)) continue;
            ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(enchantments);
            // Setting the stack's own level on the mutable copy (0 drops the Fortune entry). The
            // other enchantments are written back unchanged.
            mutable.set(fortuneHolder, custom.getInt(BLESSING_FORTUNE_TAG));
            // The rebuilt component replaces the old one; with a saved level of 1, Fortune III
            // goes back to Fortune I.
            stack.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
            // Removing the tag means a later call skips this stack, so its restored level is not
            // reset again.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(BLESSING_FORTUNE_TAG));
        }
    }

    // ================------------------------------------------------
    // 60级 骑士的沉默（周围剑随机打击，命中每次+5s无敌）
    // ================------------------------------------------------

    private static void useSilence(ServerPlayer player, DawnKnightPlayerData data, int level) {
        if (level < 60) {
            player.sendSystemMessage(Component.literal("§c需要60级解锁此技能！").withStyle(ChatFormatting.RED));
            return;
        }
        if (!data.isSkillReady("silence")) {
            sendCooldownMessage(player, data, "silence");
            return;
        }

        // The sword count and hit chance are refreshed from the current level before they are
        // read.
        data.updateSwordConfig(level);
        int swordCount = data.getSwordCount();
        float hitChance = data.getSwordHitChance();

        // 找15格内的怪物
        List<Monster> targets = player.level().getEntitiesOfClass(Monster.class,
                player.getBoundingBox().inflate(15.0));

        int hitCount = 0;
        int index = 0;
        for (Monster target : targets) {
            // Swords go to mobs one each, in the order the level returns them. With 5 swords and 8
            // mobs only the first 5 can be struck; with fewer mobs than swords the extra swords do
            // nothing.
            if (index >= swordCount) break;
            // index counts swords used whether or not they hit; the roll uses <=, so a hitChance
            // of 1.0 always hits.
            index++;
            // 每把剑有hitChance概率命中
            if (player.getRandom().nextFloat() <= hitChance) {
                hitCount++;
                // 固定7点伤害
                target.hurt(player.damageSources().playerAttack(player), 7.0f);
                // Each hit also gives Weakness II (amplifier 1) for 500 ticks.
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 500, 1, false, false));
                if (player.level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.SWEEP_ATTACK,
                            target.getX(), target.getY() + 1.0, target.getZ(), 3, 0.5, 0.5, 0.5, 0);
                }
            }
        }

        // 基础10秒，每命中一次 +5秒 抗性提升Ⅴ
        int invincibleTicks = (10 + hitCount * 5) * 20;
        // Amplifier 4 is Resistance V. Three hits give (10 + 15) * 20 = 500 ticks, that is 25
        // seconds, and no hits still give 200 ticks.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, invincibleTicks, 4, false, true));

        // The cooldown is 60 outside dawn and 3 while dawn is active.
        int cooldown = data.isDawnActive() ? 3 : 60;
        data.setSkillCooldown("silence", cooldown);

        player.sendSystemMessage(Component.literal(
                String.format("§a☆ 骑士的沉默！召唤 %d 把剑，命中 %d 个目标，无敌 %d 秒",
                        swordCount, hitCount, 10 + hitCount * 5)));
    }

    // ================------------------------------------------------
    // 80级 骑士的爱（持续55s，治友伤敌）
    // ================------------------------------------------------

    private static void useLove(ServerPlayer player, DawnKnightPlayerData data, int level) {
        if (level < 80) {
            player.sendSystemMessage(Component.literal("§c需要80级解锁此技能！").withStyle(ChatFormatting.RED));
            return;
        }
        if (!data.isSkillReady("love")) {
            sendCooldownMessage(player, data, "love");
            return;
        }

        // 持续55s（1100tick）
        data.setEffect("love_active", 1100);

        // Only the timer and cooldown are set here; the healing and damage happen in
        // tickLoveEffect while love_active lasts.
        int cooldown = data.isDawnActive() ? 3 : 80;
        data.setSkillCooldown("love", cooldown);

        player.sendSystemMessage(Component.literal("§d☆ 骑士的爱已展开！15格范围内持续55秒")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * 爱的效果tick（每秒执行一次治疗/伤害结算）
     */
    public static void tickLoveEffect(ServerPlayer player, DawnKnightPlayerData data) {
        // With no active love timer the aura does nothing on this tick.
        if (!data.hasEffect("love_active")) return;

        int remaining = data.getEffectTicks("love_active");
        if (remaining <= 1) {
            // Unlike the blessing, love clears its own timer here by setting it to 0 before the
            // end message.
            data.setEffect("love_active", 0);
            player.sendSystemMessage(Component.literal("§7骑士的爱效果已结束"));
            return;
        }

        // 每20tick（1秒）执行一次
        if (player.tickCount % 20 != 0) return;

        // The radius inflates a box, so the area is a 30-block cube around the player.
        float radius = 15.0f;
        // The player heals 10% of max health each second: 20 max health gives 2.
        float selfHeal = player.getMaxHealth() * 0.1f;
        player.heal(selfHeal);

        // 友好实体治疗10%
        player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(radius),
                e -> e != player && !(e instanceof Monster))
                .forEach(e -> {
                    // The filter keeps every LivingEntity that is not a Monster, and each one
                    // heals 10% of its own max health.
                    float heal = e.getMaxHealth() * 0.1f;
                    e.heal(heal);
                    // 爱心粒子
                    if (player.level() instanceof ServerLevel sl) {
                        sl.sendParticles(ParticleTypes.HEART,
                                e.getX(), e.getY() + e.getBbHeight() + 0.3, e.getZ(), 2, 0.3, 0.3, 0.3, 0);
                    }
                });

        // 敌对生物伤害（普通怪物扣血5%，亡灵怪物受到双倍伤害）
        player.level().getEntitiesOfClass(Monster.class,
                player.getBoundingBox().inflate(radius))
                .forEach(e -> {
                    // Damage is 5% of the mob's own max health each second: 20 max health gives
                    // 1.0, or 2.0 for undead.
                    float dmg = e.getMaxHealth() * 0.05f;
                    // 亡灵怪物受到双倍伤害
                    if (e.isInvertedHealAndHarm()) {
                        dmg *= 2.0f;
                    }
                    e.hurt(player.damageSources().playerAttack(player), dmg);
                    if (player.level() instanceof ServerLevel sl) {
                        // 亡灵怪物显示灵魂粒子，其余显示愤怒粒子
                        if (e.isInvertedHealAndHarm()) {
                            sl.sendParticles(ParticleTypes.SOUL,
                                    e.getX(), e.getY() + e.getBbHeight() * 0.5, e.getZ(), 4, 0.3, 0.3, 0.3, 0.02);
                        } else {
                            sl.sendParticles(ParticleTypes.ANGRY_VILLAGER,
                                    e.getX(), e.getY() + e.getBbHeight() + 0.3, e.getZ(), 1, 0.3, 0.3, 0.3, 0);
                        }
                    }
                });

        // 范围粒子效果
        if (player.level() instanceof ServerLevel sl) {
            for (int i = 0; i < 24; i++) {
                // The 24 points are 15 degrees apart on a circle of the radius and only outline
                // the area; the effect itself uses the box above.
                double angle = 2 * Math.PI * i / 24;
                double px = player.getX() + Math.cos(angle) * radius;
                double pz = player.getZ() + Math.sin(angle) * radius;
                sl.sendParticles(ParticleTypes.END_ROD, px, player.getY() + 0.5, pz, 1, 0, 0.1, 0, 0);
            }
        }
    }

    // ================------------------------------------------------
    // 100级 黎明（手动开关，白天永恒+飞行+999护甲+所有正Buff）
    // ================------------------------------------------------

    private static void useDawn(ServerPlayer player, DawnKnightPlayerData data, int level) {
        if (level < 100) {
            player.sendSystemMessage(Component.literal("§c需要100级解锁此技能！").withStyle(ChatFormatting.RED));
            return;
        }

        // 如果已激活，则手动关闭
        if (data.isDawnActive()) {
            // The active check comes before canStartDawn, so using the same skill while dawn runs
            // turns it off.
            deactivateDawn(player, data, true);
            return;
        }

        // 冷却检查
        if (!data.canStartDawn()) {
            // The remaining time comes straight from the data as seconds and is not converted
            // here.
            long cd = data.getDawnCooldownSeconds();
            player.sendSystemMessage(Component.literal(
                    String.format("§c骑士的黎明冷却中，剩余 %d 秒", cd))
                    .withStyle(ChatFormatting.RED));
            return;
        }

        // 开始黎明
        data.startDawn();

        // 白天永恒
        if (player.level() instanceof ServerLevel sl) {
            // Day time 6000 is noon; the weather call sets clear weather for 6000 ticks with no
            // rain or thunder.
            sl.setDayTime(6000L);
            sl.setWeatherParameters(6000, 0, false, false);
        }

        // 白天飞行
        player.getAbilities().mayfly = true;
        player.getAbilities().flying = true;
        // onUpdateAbilities sends the new flight flags to the client.
        player.onUpdateAbilities();

        // 护甲+999，盔甲韧性+100
        applyDawnArmor(player);

        // 所有正向Buff（无限效果）
        applyAllPositiveBuffs(player);

        player.sendSystemMessage(Component.literal("§6§l☆ 骑士的黎明已降临！白昼永恒，万物臣服！")
                .withStyle(ChatFormatting.GOLD));
        player.sendSystemMessage(Component.literal(
                "§e  白天飞行 | 护甲+999 | 全技能CD固定3秒 | 持续120秒"));
    }

    static void applyDawnArmor(ServerPlayer player) {
        AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
        if (armorAttr != null) {
            // Removing first means a repeated call replaces the modifier rather than adding a
            // second one.
            armorAttr.removeModifier(DAWN_ARMOR_MOD);
            armorAttr.addTransientModifier(new AttributeModifier(DAWN_ARMOR_MOD, 999.0,
                    AttributeModifier.Operation.ADD_VALUE));
        }
        AttributeInstance toughAttr = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (toughAttr != null) {
            toughAttr.removeModifier(DAWN_ARMOR_TOUGH_MOD);
            toughAttr.addTransientModifier(new AttributeModifier(DAWN_ARMOR_TOUGH_MOD, 100.0,
                    AttributeModifier.Operation.ADD_VALUE));
        }
    }

    static void removeDawnArmor(ServerPlayer player) {
        AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
        if (armorAttr != null) armorAttr.removeModifier(DAWN_ARMOR_MOD);
        AttributeInstance toughAttr = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (toughAttr != null) toughAttr.removeModifier(DAWN_ARMOR_TOUGH_MOD);
    }

    private static void applyAllPositiveBuffs(ServerPlayer player) {
        // 已有同级或更高等级的效果则跳过
        addIfAbsent(player, MobEffects.MOVEMENT_SPEED,     Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.DIG_SPEED,          Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.DAMAGE_BOOST,       Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.JUMP,               Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.REGENERATION,       Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.DAMAGE_RESISTANCE,  Integer.MAX_VALUE, 4);
        addIfAbsent(player, MobEffects.FIRE_RESISTANCE,    Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.WATER_BREATHING,    Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.INVISIBILITY,       Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.NIGHT_VISION,       Integer.MAX_VALUE, 0);
        // Absorption at amplifier 9 is Absorption X.
        addIfAbsent(player, MobEffects.ABSORPTION,         Integer.MAX_VALUE, 9);
        addIfAbsent(player, MobEffects.LUCK,               Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.SLOW_FALLING,       Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.CONDUIT_POWER,      Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.DOLPHINS_GRACE,     Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.HERO_OF_THE_VILLAGE, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.SATURATION,         Integer.MAX_VALUE, 0);
    }

    private static void addIfAbsent(ServerPlayer player, Holder<MobEffect> effect, int duration, int amplifier) {
        MobEffectInstance current = player.getEffect(effect);
        // An existing effect at an equal or higher amplifier is kept with its own duration; a
        // lower one is replaced.
        if (current == null || current.getAmplifier() < amplifier) {
            player.addEffect(new MobEffectInstance(effect, duration, amplifier, false, false));
        }
    }

    static void deactivateDawn(ServerPlayer player, DawnKnightPlayerData data, boolean manual) {
        // Armor and flight are removed before the effects, and then the data update picks which
        // cooldown applies.
        removeDawnArmor(player);
        // Creative and spectator players keep their own flight.
        if (!player.isCreative() && !player.isSpectator()) {
            player.getAbilities().mayfly = false;
            player.getAbilities().flying = false;
        }
        // The abilities are synced in every case, including when creative or spectator flight was
        // left as it was.
        player.onUpdateAbilities();
        removeDawnBuffs(player);
        // manual is true when useDawn toggles dawn off; the two branches update the data through
        // different calls, endDawn or setDawnActive(false).
        if (manual) {
            data.endDawn();
            player.sendSystemMessage(Component.literal("§e骑士的黎明已手动关闭，15秒后可再次开启")
                    .withStyle(ChatFormatting.YELLOW));
        } else {
            data.setDawnActive(false);
            player.sendSystemMessage(Component.literal("§e骑士的黎明已结束（持续时间到），300秒后可再次开启")
                    .withStyle(ChatFormatting.YELLOW));
        }
    }

    static void removeDawnBuffs(ServerPlayer player) {
        // 只移除amplifier与黎明给予值完全一致的效果（防止误删其他来源的同类Buff）
        removeEffectIfAmplifierMatches(player, MobEffects.MOVEMENT_SPEED,     2);
        removeEffectIfAmplifierMatches(player, MobEffects.DIG_SPEED,          2);
        removeEffectIfAmplifierMatches(player, MobEffects.DAMAGE_BOOST,       2);
        removeEffectIfAmplifierMatches(player, MobEffects.JUMP,               2);
        removeEffectIfAmplifierMatches(player, MobEffects.REGENERATION,       2);
        removeEffectIfAmplifierMatches(player, MobEffects.DAMAGE_RESISTANCE,  4);
        removeEffectIfAmplifierMatches(player, MobEffects.FIRE_RESISTANCE,    0);
        removeEffectIfAmplifierMatches(player, MobEffects.WATER_BREATHING,    0);
        removeEffectIfAmplifierMatches(player, MobEffects.INVISIBILITY,       0);
        removeEffectIfAmplifierMatches(player, MobEffects.NIGHT_VISION,       0);
        removeEffectIfAmplifierMatches(player, MobEffects.ABSORPTION,         9);
        removeEffectIfAmplifierMatches(player, MobEffects.LUCK,               2);
        removeEffectIfAmplifierMatches(player, MobEffects.SLOW_FALLING,       0);
        removeEffectIfAmplifierMatches(player, MobEffects.CONDUIT_POWER,      0);
        removeEffectIfAmplifierMatches(player, MobEffects.DOLPHINS_GRACE,     0);
        removeEffectIfAmplifierMatches(player, MobEffects.HERO_OF_THE_VILLAGE, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.SATURATION,         0);
    }

    /**
     * 只在 amplifier 与黎明给予值完全一致时才移除，防止误删其他来源的同类 buff。
     */
    private static void removeEffectIfAmplifierMatches(ServerPlayer player,
            Holder<MobEffect> effect,
            int expectedAmplifier) {
        MobEffectInstance current = player.getEffect(effect);
        // A missing effect or a different amplifier leaves the player untouched.
        if (current != null && current.getAmplifier() == expectedAmplifier) {
            player.removeEffect(effect);
        }
    }

    /**
     * 清除祝福效果：属性修饰符、时运附魔和效果标记
     */
    public static void clearBlessingEffect(ServerPlayer player, DawnKnightPlayerData data) {
        // Modifiers and Fortune are cleared before the timer is set to 0, so the next
        // tickBlessingEffect call finds nothing left to undo.
        removeBlessingModifiers(player);
        removeBlessingEnchant(player);
        data.setEffect("blessing_active", 0);
    }

    // ================------------------------------------------------
    // 工具方法
    // ================------------------------------------------------

    private static void sendCooldownMessage(ServerPlayer player, DawnKnightPlayerData data, String skillId) {
        // The remaining value is treated as milliseconds and divided with integer truncation, so
        // 2999 prints as 2 seconds and anything under 1000 prints 0.
        long remaining = data.getSkillCooldownRemaining(skillId) / 1000;
        player.sendSystemMessage(Component.literal(
                String.format("§c技能冷却中，剩余 %d 秒", remaining))
                .withStyle(ChatFormatting.RED));
    }

    private static void applyTempModifier(ServerPlayer player,
                                          Holder<Attribute> attribute,
                                          ResourceLocation id, float amount,
                                          AttributeModifier.Operation operation) {
        AttributeInstance instance = player.getAttribute(attribute);
        // A player without the attribute gets no modifier, and the call returns quietly.
        if (instance == null) return;
        // Removing first lets the same id be reapplied with a new amount; transient modifiers are
        // not saved with the player.
        instance.removeModifier(id);
        instance.addTransientModifier(new AttributeModifier(id, amount, operation));
    }

    private static void removeBlessingModifiers(Player player) {
        removeModifierSafe(player, Attributes.ATTACK_DAMAGE,  BLESSING_ATK_MOD);
        removeModifierSafe(player, Attributes.MAX_HEALTH,     BLESSING_HP_MOD);
        removeModifierSafe(player, Attributes.MOVEMENT_SPEED, BLESSING_SPD_MOD);
        removeModifierSafe(player, Attributes.JUMP_STRENGTH,  BLESSING_JUMP_MOD);
    }

    private static void removeModifierSafe(Player player,
                                            Holder<Attribute> attribute,
                                            ResourceLocation id) {
        AttributeInstance instance = player.getAttribute(attribute);
        // Removing an id that is not applied, or reading a missing attribute, is skipped, so the
        // blessing cleanup can run on every tick.
        if (instance != null) instance.removeModifier(id);
    }
}
