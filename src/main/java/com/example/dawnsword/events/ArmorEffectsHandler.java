/*
 * Gives the full dawn and corrupted armor sets their effects through Forge events on the shared
 * game bus, with every effect gated on a four-slot full-set check. Each server player tick keeps
 * the dawn set's regeneration and absorption topped up, strips weakness and slow falling, and
 * casts the corrupted set's weakness aura on nearby mobs; taking off the dawn set strips those two
 * buffs again. Fall, effect-applicable, hurt and death events add fall immunity, weakness denial,
 * random invincibility or thorns, a bonus strike and death prevention. Cooldowns are game-time
 * stamps in DarkKnightPlayerData, read with get and written back with save, and every triggered
 * proc wears the armor down through damageArmor.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.utils.ShardDropHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 实现黎明之刃和腐烂图腾的套装特效
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class ArmorEffectsHandler {

    // ==================== 套装穿戴检测 ====================

    /**
     * 检查玩家是否穿戴完整黎明重铠装备
     */
    public static boolean isWearingFullDawnArmor(Player player) {
        // Armor slots count up from the feet: 0 boots, 1 leggings, 2 chestplate, 3 helmet; an
        // empty slot holds an empty stack, not null, so the item comparisons below need no null
        // check.
        ItemStack helmet = player.getInventory().getArmor(3);
        ItemStack chestplate = player.getInventory().getArmor(2);
        ItemStack leggings = player.getInventory().getArmor(1);
        ItemStack boots = player.getInventory().getArmor(0);

        // All four pieces must match, so one missing or foreign piece turns off every dawn effect
        // for that tick or event.
        return helmet.getItem() == ModItems.DAWN_HELMET.get() &&
                chestplate.getItem() == ModItems.DAWN_CHESTPLATE.get() &&
                leggings.getItem() == ModItems.DAWN_LEGGINGS.get() &&
                boots.getItem() == ModItems.DAWN_BOOTS.get();
    }

    /**
     * 检查玩家是否穿戴完整腐烂图腾装备
     */
    public static boolean isWearingFullCorruptedArmor(Player player) {
        // Same slot layout as the dawn check, matched against the corrupted pieces.
        ItemStack helmet = player.getInventory().getArmor(3);
        ItemStack chestplate = player.getInventory().getArmor(2);
        ItemStack leggings = player.getInventory().getArmor(1);
        ItemStack boots = player.getInventory().getArmor(0);

        return helmet.getItem() == ModItems.CORRUPTED_HELMET.get() &&
                chestplate.getItem() == ModItems.CORRUPTED_CHESTPLATE.get() &&
                leggings.getItem() == ModItems.CORRUPTED_LEGGINGS.get() &&
                boots.getItem() == ModItems.CORRUPTED_BOOTS.get();
    }

    // ==================== 黎明之刃特效 ====================

    /**
     * 应用黎明重铠全套特效
     * 1. 再生III（10秒，不足3秒时刷新）
     * 2. 每60秒获得45秒吸收V
     */
    private static void applyDawnArmorEffects(Player player) {
        // 只在服务端应用效果
        if (player.level().isClientSide()) return;

        // 再生III（需要持续刷新）
        MobEffectInstance regen = player.getEffect(MobEffects.REGENERATION);
        // The refresh happens only when under 60 ticks (3 s) remain, so the 200-tick effect is
        // reapplied about every 140 ticks instead of every tick; amplifier 2 is level III.
        if (regen == null || regen.getDuration() < 60) {
            // The flags are not ambient, no particles, icon shown; having no particles is the mark
            // removeDawnArmorEffects uses to tell this regeneration from a potion's.
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 2, false, false, true));
        }

        // 45秒吸收V
        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        // The stored value is the game time of the last grant, not a remaining count: with a grant
        // at tick 5000 the next is due at 6200, and the 900-tick absorption runs out 300 ticks
        // before that.
        long currentTime = player.level().getGameTime();
        long absorptionCd = data.getDawnAbsorptionCooldown();

        // 使用完整的冷却检查：确保自上次赋予以来已经过去了足够的时间
        if (currentTime - absorptionCd >= 1200L) {  // 60秒未赋予 = 1200 ticks
            // Amplifier 4 is Absorption V.
            player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 900, 4, false, false, true));  // 吸收V (amplifier 4)
            data.setDawnAbsorptionCooldown(currentTime);
            // The new stamp is written back with save, the same get, change, save order used for
            // every cooldown in this class.
            DarkKnightPlayerData.save(player, data);
        }
    }

    /**
     * 移除黎明重铠效果
     */
    private static void removeDawnArmorEffects(Player player) {
        if (player.level().isClientSide()) return;

        // 只移除本套装特效创建的效果，精确匹配 amplifier 和 visible 标志
        MobEffectInstance regen = player.getEffect(MobEffects.REGENERATION);
        // Only regeneration at amplifier 2 without particles counts as the set's own; a potion at
        // the same level that shows particles is left alone. This runs on every tick the full set
        // isn't worn.
        if (regen != null && regen.getAmplifier() == 2 && !regen.isVisible()) {
            player.removeEffect(MobEffects.REGENERATION);
        }

        MobEffectInstance abs = player.getEffect(MobEffects.ABSORPTION);
        // Same match for absorption at amplifier 4, so this also clears a grant that still has
        // time left as soon as the set comes off.
        if (abs != null && abs.getAmplifier() == 4 && !abs.isVisible()) {
            player.removeEffect(MobEffects.ABSORPTION);
        }
    }

    // ==================== 腐烂图腾特效 ====================

    /**
     * 应用腐烂重铠光环效果
     * 周围5格内非盟友生物获得虚弱III
     */
    private static void applyCorruptedArmorEffects(Player player) {
        if (player.level().isClientSide()) return;

        // 光环效果：5格范围
        var entities = player.level().getEntitiesOfClass(
                LivingEntity.class,
                player.getBoundingBox().inflate(5.0)
        );

        for (LivingEntity entity : entities) {
            // Only Mob instances are affected, so players and living entities that aren't mobs,
            // such as armor stands, are never weakened.
            if (!(entity instanceof Mob mob)) continue;
            // 跳过自己和盟友
            if (entity.equals(player) || mob.getTags().contains("corrupted_sword_ally")) {
                continue;
            }

            // 应用虚弱效果（需要在光环范围内才有效果）
            MobEffectInstance weak = mob.getEffect(MobEffects.WEAKNESS);
            // Same 60-tick refresh rule as regeneration; the 100-tick Weakness III keeps running
            // for up to 5 s after a mob leaves the box, and nothing removes it early.
            if (weak == null || weak.getDuration() < 60) {
                mob.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 2, false, false, true));
            }
        }
    }

    // ==================== 通用穿戴检测 + 效果应用 ====================

    /**
     * 每tick检查玩家套装并应用/移除对应特效
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases; filtering to END and to the server
        // runs this once per tick per player.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.level().isClientSide()) return;

        Player player = event.player;

        // 黎明之刃特效
        if (isWearingFullDawnArmor(player)) {
            applyDawnArmorEffects(player);
            // 反虚弱：防止虚弱效果生效
            player.removeEffect(MobEffects.WEAKNESS);
            player.removeEffect(MobEffects.SLOW_FALLING);
        } else {
            // Runs on every tick without the full set, so removing any one piece strips the
            // matching regeneration and absorption on the next tick.
            removeDawnArmorEffects(player);
        }

        // 腐烂图腾特效
        if (isWearingFullCorruptedArmor(player)) {
            applyCorruptedArmorEffects(player);
        }
    }

    /**
     * 摔落无伤
     */
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity instanceof Player player && isWearingFullDawnArmor(player)) {
            // 防摔落
            event.setCanceled(true);
            event.setDamageMultiplier(0.0F);

            // 播放扇动翅膀音效
            if (!player.level().isClientSide()) {
                // A null player argument on the server sends the flap sound to every nearby
                // client, the wearer included.
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 0.5F, 1.0F);
            }
        }
    }

    /**
     * 药水抵抗：阻止虚弱效果
     */
    @SubscribeEvent
    public static void onPotionEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();

        // Denying the result stops new weakness from being applied while the full dawn set is
        // worn; other effects pass through untouched.
        if (entity instanceof Player player && isWearingFullDawnArmor(player)) {
            var effect = event.getEffectInstance();

            // 阻止虚弱效果
            if (effect.getEffect() == MobEffects.WEAKNESS) {
                event.setResult(Event.Result.DENY);
            }
        }
    }

    /**
     * 黎明套装防御效果：受伤时概率触发无敌/荆棘
     */
    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!isWearingFullDawnArmor(player)) return;
        if (player.level().isClientSide()) return;

        float damage = event.getAmount();
        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        long currentTime = player.level().getGameTime();
        long invincibleCd = data.getDawnInvincibleCooldown();
        long thornsCd = data.getDawnThornsCooldown();

        // Both cooldowns are stamps: invincibility stays blocked for 240 ticks after it last
        // fired, thorns for 40 ticks.
        boolean invincibleOnCooldown = currentTime - invincibleCd < 240L;  // 12秒 = 240 ticks
        boolean thornsOnCooldown = currentTime - thornsCd < 40L;  // 2秒 = 40 ticks

        // 如果无敌和荆棘都在冷却，不触发任何效果
        if (invincibleOnCooldown && thornsOnCooldown) {
            // When both outcomes are blocked, no roll is made at all.
            return;
        }

        // 触发概率
        double random = Math.random();
        // One roll picks the outcome: below 0.1 gives 10 s of invincibility, 0.1 to 0.3 gives 5 s,
        // and anything else gives thorns; an outcome still on its cooldown gives nothing.
        if (random < 0.3 ? invincibleOnCooldown : thornsOnCooldown) return;
        // Both invincibility tiers share one cooldown stamp, so a 10 s proc also blocks the 5 s
        // proc for 12 s.
        if (random < 0.1) { // 10%：10秒无敌
            // Amplifier 4 is Resistance V, which cancels all damage for 200 ticks, and
            // setAmount(0) also voids the hit that set it off.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, 4, false, false, true));  // 伤害抗性 5级 = 无敌
            event.setAmount(0);
            data.setDawnInvincibleCooldown(currentTime);
            DarkKnightPlayerData.save(player, data);
            damageArmor(player, 2); // 受伤时装备耐久额外-2
            player.displayClientMessage(Component.literal("§b黎明套激活：10秒无敌!"), true);
        } else if (random < 0.3) { // 20%：5秒无敌
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 4, false, false, true));  // 伤害抗性 5级 = 无敌
            event.setAmount(0);
            data.setDawnInvincibleCooldown(currentTime);
            DarkKnightPlayerData.save(player, data);
            damageArmor(player, 2); // 受伤时装备耐久额外-2
            player.displayClientMessage(Component.literal("§e黎明套激活：5秒无敌!"), true);
        } else { // 70%：荆棘反弹
            // Thorns needs a living attacker; for a hit with no entity source, such as fire or a
            // fall, nothing happens and the thorns cooldown isn't started. The wearer still takes
            // the full hit.
            if (event.getSource().getEntity() instanceof LivingEntity attacker) {
                // Example: a 12-damage hit reflects 3 damage, under a thorns damage source
                // credited to the player.
                float thornDamage = damage * 0.25f;
                attacker.hurt(player.damageSources().thorns(player), thornDamage);
                data.setDawnThornsCooldown(currentTime);
                DarkKnightPlayerData.save(player, data);
                damageArmor(player, 2); // 受伤时装备耐久额外-2
                player.displayClientMessage(Component.literal("§c黎明套激活：荆棘反弹!"), true);
            }
        }
    }

    // ==================== 腐烂图腾特效 ====================

    /**
     * 腐败套装攻击效果：概率触发强力斩击
     */
    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        // Shares LivingHurtEvent with onPlayerHurt but keys on the damage source's entity, so it
        // covers hits the corrupted-set wearer deals, whatever the target.
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (!isWearingFullCorruptedArmor(player)) return;

        LivingEntity target = event.getEntity();

        // 概率触发高伤害斩击
        if (Math.random() < 0.02) { // 2%概率
            // Example: a target with 40 max health takes 14 extra damage on top of the hit, added
            // to the event's amount before armor reduction is worked out.
            float bonusDamage = target.getMaxHealth() * 0.35f; // 35%最大生命值
            event.setAmount(event.getAmount() + bonusDamage);
            player.displayClientMessage(Component.literal("§4腐败套激活：生命汲取!"), true);
        }
    }

    /**
     * 腐败套装生存效果：概率防死
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!isWearingFullCorruptedArmor(player)) return;
        if (player.level().isClientSide()) return;

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        long currentTime = player.level().getGameTime();
        long immuneCd = data.getCorruptedImmuneCooldown();

        // 检查10%概率和7秒冷却
        if (currentTime - immuneCd >= 140L && Math.random() < 0.1) {  // 7秒 = 140 ticks
            event.setCanceled(true);
            // Canceling the death leaves the player alive, so health is set to 1 to lift it off
            // zero, and 100 ticks of Resistance V cover the follow-up hits.
            player.setHealth(1.0f);
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 4, false, false, true));  // 伤害抗性 5级 = 无敌
            data.setCorruptedImmuneCooldown(currentTime);
            DarkKnightPlayerData.save(player, data);
            damageArmor(player, 2); // 装备耐久额外-2

            player.displayClientMessage(Component.literal("§4腐败套激活：无视死亡!"), true);
        }
    }

    /**
     * 护甲耐久度减少方法
     */
    private static void damageArmor(Player player, int damage) {
        // Each equipped armor stack is changed in place, and setDamageValue adds the wear
        // directly, with no Unbreaking rolls.
        for (ItemStack armor : player.getArmorSlots()) {
            if (!armor.isEmpty()) {
                int newDamage = armor.getDamageValue() + damage;
                // Example: with max damage 400, a piece at 397 moves to 399; a piece at 398 would
                // reach 400, so it breaks instead: a shard drop is tried for its item and the
                // stack shrinks to empty.
                if (newDamage < armor.getMaxDamage()) {
                    armor.setDamageValue(newDamage);
                } else {
                    // 损坏：尝试掉落碎片
                    ShardDropHelper.tryDropShard(player, armor.getItem());
                    armor.shrink(1);
                }
            }
        }
    }
}
