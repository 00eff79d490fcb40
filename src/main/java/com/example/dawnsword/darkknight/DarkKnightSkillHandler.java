/*
 * Runs the five skills of the dark knight armor set for a server player and the per-tick work some
 * of them leave behind. useSkill requires the full set, loads DarkKnightPlayerData once, and sends
 * the request to one skill. Each skill checks its level gate (20, 40, 60, 80 or 100), then its
 * cooldown, then records effect timers and cooldowns in that data object, which useSkill saves at
 * the end. The tick methods read those timers and hit nearby non-allies once every 20 ticks. Dark
 * hour works differently: it toggles, changes the level's time and weather, adds transient
 * attribute modifiers and hidden long status effects, and deactivateDarkHour removes only the
 * entries it added.
 */
package com.example.dawnsword.darkknight;

import com.example.dawnsword.DawnSwordMod;
import com.example.dawnsword.items.armor.DarkKnightArmorItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds no mutable state of its own. Effect timers and cooldowns live in DarkKnightPlayerData, the
 * clone's entity id lives in the player's persistent data, and necro targets carry an owner tag in
 * their own persistent data.
 */
public class DarkKnightSkillHandler {

    // ===== 数值修改器 ID =====
    private static final ResourceLocation DESCENT_HP_MOD =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "dark_descent_hp");
    /**
     * The four dark-hour ids let applyDarkHourArmor remove a modifier before adding it again, and
     * let removeDarkHourArmor find exactly these modifiers and no others.
     */
    private static final ResourceLocation DARK_HOUR_ARMOR_MOD =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "dark_hour_armor");
    private static final ResourceLocation DARK_HOUR_ARMOR_TOUGH_MOD =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "dark_hour_armor_tough");
    private static final ResourceLocation DARK_HOUR_HP_MOD =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "dark_hour_hp");
    private static final ResourceLocation DARK_HOUR_KNOCKBACK_MOD =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "dark_hour_knockback");

    public static void useSkill(ServerPlayer player, String skillId) {
        // This check runs before the data is loaded, so a failed check saves nothing.
        if (!DarkKnightArmorItem.isWearingFullSet(player)) {
            player.sendSystemMessage(Component.literal("§c需要完整穿戴黑暗骑士套！").withStyle(ChatFormatting.RED));
            return;
        }

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
        int level = data.getLevel();
        // The corruption value from before the skill runs is kept and passed to reloadXp after the
        // switch.
        int loadedCorruption = data.getCorruption();

        // A skill id that matches no case does nothing here, but the reload and save below still
        // run.
        switch (skillId) {
            case "dark_scout" -> useDarkScout(player, data, level);
            case "corrosive_gas" -> useCorrosiveGas(player, data, level);
            case "necro_summon" -> useNecroSummon(player, data, level);
            case "dark_descent" -> useDarkDescent(player, data, level);
            case "dark_hour" -> useDarkHour(player, data, level);
        }

        // The data is saved after any branch, including ones that returned early, because the
        // changes are made on the same data object. What a kill inside the skill saved is picked up
        // first.
        data.reloadXp(player, loadedCorruption);
        DarkKnightPlayerData.save(player, data);
    }

    // ================================================================
    // 能力1：腐败的侦查
    // ================================================================
    private static void useDarkScout(ServerPlayer player, DarkKnightPlayerData data, int level) {
        // Each skill checks its level before its cooldown, so a locked skill never shows a
        // cooldown message.
        if (level < 20) {
            player.sendSystemMessage(Component.literal("§c需要20级解锁此技能！").withStyle(ChatFormatting.RED));
            return;
        }

        if (!data.isSkillReady("dark_scout")) {
            sendCooldownMessage(player, data, "dark_scout");
            return;
        }

        // The data flag alone is not trusted. The id stored in the player's persistent data is
        // looked up in the player's current level, and the flag counts only if a living
        // DarkKnightCloneEntity is found there.
        if (data.isCloneActive()) {
            int cloneId = player.getPersistentData().getInt("dark_knight_clone_id");
            boolean cloneReallyExists = false;
            // getInt gives 0 for a missing key, so 0 is treated as no stored clone.
            if (cloneId != 0 && player.level() instanceof ServerLevel sl) {
                Entity entity = sl.getEntity(cloneId);
                if (entity instanceof DarkKnightCloneEntity && entity.isAlive())
                    cloneReallyExists = true;
            }
            if (cloneReallyExists) {
                player.sendSystemMessage(Component.literal("§c分身已存在！"));
                return;
            } else {
                // A stale flag and id are cleared here so that a fresh clone can be summoned below
                // in the same call.
                data.endClone();
                player.getPersistentData().remove("dark_knight_clone_id");
            }
        }

        if (player.level() instanceof ServerLevel sl) {
            // If create returns null, the method stops before any flag, id or cooldown is set, so
            // the skill can be tried again at once.
            DarkKnightCloneEntity clone = DawnSwordMod.DARK_KNIGHT_CLONE.get().create(sl);
            if (clone == null) return;
            clone.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0);
            // initClone runs before addFreshEntity, so the clone enters the world already tied to
            // its owner and level.
            clone.initClone(player, level);
            sl.addFreshEntity(clone);

            // The runtime entity id is stored only after spawning, because that id is what the
            // existence check above looks up next time.
            player.getPersistentData().putInt("dark_knight_clone_id", clone.getId());
            data.startClone();
            data.setSkillCooldown("dark_scout", 20);

            Vec3 pos = player.position();
            // Sends 30 bursts of 3 soul particles. The x and z offsets fall in [-1, 1) and the y
            // offset in [0, 2) around the player's feet.
            for (int i = 0; i < 30; i++) {
                sl.sendParticles(ParticleTypes.SOUL,
                        pos.x + (player.getRandom().nextDouble() - 0.5) * 2,
                        pos.y + player.getRandom().nextDouble() * 2,
                        pos.z + (player.getRandom().nextDouble() - 0.5) * 2,
                        3, 0, 0, 0, 0.02);
            }

            player.sendSystemMessage(Component.literal("§d☆ 腐败的侦查！分身已召唤！持续60秒，保护你免受伤害！"));
            player.sendSystemMessage(Component.literal("§7提示：右键分身可花费15腐败度进入控制（飞行每5秒-1腐败度）"));
        }
    }

    // ================================================================
    // 能力2：腐蚀之气
    // ================================================================
    private static void useCorrosiveGas(ServerPlayer player, DarkKnightPlayerData data, int level) {
        if (level < 40) {
            player.sendSystemMessage(Component.literal("§c需要40级解锁此技能！").withStyle(ChatFormatting.RED));
            return;
        }

        if (!data.isSkillReady("corrosive_gas")) {
            sendCooldownMessage(player, data, "corrosive_gas");
            return;
        }

        // 持续25秒 = 500 ticks
        data.setEffect("corrosive_gas", 500);
        // The cooldown is set together with the 500-tick effect, so the timer for the next use
        // starts when the gas is released.
        data.setSkillCooldown("corrosive_gas", 40);

        // 初始释放粒子
        if (player.level() instanceof ServerLevel sl) {
            // Draws 36 points 10 degrees apart at radius 12, the same radius the tick uses. For
            // example, i = 9 gives angle π/2, a point 12 blocks along +z.
            for (int i = 0; i < 36; i++) {
                double angle = 2 * Math.PI * i / 36;
                double px = player.getX() + Math.cos(angle) * 12;
                double pz = player.getZ() + Math.sin(angle) * 12;
                sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px, player.getY() + 0.5, pz, 3, 0.2, 0.3, 0.2, 0.02);
            }
        }

        player.sendSystemMessage(Component.literal("§4☆ 腐蚀之气！半径12格释放凋零毒雾，持续25秒！"));
    }

    /**
     * This only acts while the effect is set. On its last tick (1 left, as tickEffects drops it at
     * 0), it clears the effect and tells the player once.
     */
    public static void tickCorrosiveGasEffect(ServerPlayer player, DarkKnightPlayerData data) {
        // Does nothing unless useCorrosiveGas or other code has set the timer.
        if (!data.hasEffect("corrosive_gas")) return;

        int remaining = data.getEffectTicks("corrosive_gas");
        if (remaining <= 1) {
            data.setEffect("corrosive_gas", 0);
            player.sendSystemMessage(Component.literal("§7腐蚀之气效果已结束"));
            return;
        }

        // 每秒（20tick）对范围内敌人施加效果
        if (player.tickCount % 20 != 0) return;

        // inflate grows the bounding box by 12 on every side, so the area is a box and not a
        // sphere. Its corners reach farther than 12 blocks.
        double radius = 12.0;
        AABB area = player.getBoundingBox().inflate(radius);
        // Each effect lasts 40 ticks and is reapplied every 20, so targets that stay in range keep
        // it without a gap. Amplifier 1 means level II. Allies and the player are excluded.
        player.level().getEntitiesOfClass(LivingEntity.class, area, e ->
                e != player && e.isAlive() && !DarkKnightAllyChecker.isAllyOf(e, player)
        ).forEach(target -> {
            // 凋零2（进阶）2秒
            target.addEffect(new MobEffectInstance(MobEffects.WITHER, 40, 1, false, true));
            // 中毒2（进阶）2秒
            target.addEffect(new MobEffectInstance(MobEffects.POISON, 40, 1, false, true));
            // 黑暗
            target.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 0, false, true));
        });

        // 持续粒子
        if (player.level() instanceof ServerLevel sl) {
            // The ongoing ring is drawn at radius 6, half the effect radius, with 12 points.
            for (int i = 0; i < 12; i++) {
                double angle = 2 * Math.PI * i / 12;
                double px = player.getX() + Math.cos(angle) * 6;
                double pz = player.getZ() + Math.sin(angle) * 6;
                sl.sendParticles(ParticleTypes.SOUL, px, player.getY() + 1, pz, 2, 0.5, 0.5, 0.5, 0.01);
            }
        }
    }

    /**
     * Zero ticks ends the effect. Unlike the expiry path in the tick, no message is sent.
     */
    public static void clearCorrosiveGasEffect(ServerPlayer player, DarkKnightPlayerData data) {
        data.setEffect("corrosive_gas", 0);
    }

    // ================================================================
    // 能力3：死灵召唤
    // ================================================================
    private static void useNecroSummon(ServerPlayer player, DarkKnightPlayerData data, int level) {
        if (level < 60) {
            player.sendSystemMessage(Component.literal("§c需要60级解锁此技能！").withStyle(ChatFormatting.RED));
            return;
        }

        if (!data.isSkillReady("necro_summon")) {
            sendCooldownMessage(player, data, "necro_summon");
            return;
        }

        // 向视角方向瞬移5格
        Vec3 look = player.getLookAngle().normalize();
        // The look vector is normalized, then horizontal movement is scaled by 5 and vertical by
        // 2. Looking straight ahead along +z moves the player 5 blocks, and looking straight up
        // lifts them 2.
        Vec3 currentPos = player.position();
        Vec3 targetPos = currentPos.add(look.x * 5, look.y * 2, look.z * 5);
        player.teleportTo(targetPos.x, targetPos.y, targetPos.z);

        // 攻击周围3格敌人，造成10+攻击力×2伤害
        float attackDamage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Example: attack damage 7 gives 10 + 7 × 2 = 24. With dark_blessing_stats active this
        // becomes 24 × 1.45 = 34.8.
        float totalDamage = 10.0f + attackDamage * 2;
        if (data.hasEffect("dark_blessing_stats")) totalDamage *= 1.45f; // 70级黑暗的加护：技能伤害+45%

        // Targets are gathered after teleportTo, in a box 3 blocks around the player's bounding
        // box at that point.
        List<LivingEntity> targets = player.level().getEntitiesOfClass(
                LivingEntity.class,
                player.getBoundingBox().inflate(3.0),
                e -> e != player && e.isAlive() && !DarkKnightAllyChecker.isAllyOf(e, player)
        );

        for (LivingEntity target : targets) {
            // The owner UUID is written before the hit, so the tag stays on a target that
            // survives. tickNecroSummonEffect only damages entities whose tag matches this player.
            target.getPersistentData().putString("necro_owner", player.getUUID().toString());
            target.hurt(player.damageSources().playerAttack(player), totalDamage);
        }

        // 120 ticks is the 6 seconds named in the message.
        data.setEffect("necro_active", 120);
        data.setSkillCooldown("necro_summon", 30);

        if (player.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    targetPos.x, targetPos.y + 1, targetPos.z, 30, 0.5, 0.5, 0.5, 0.5);
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    targetPos.x, targetPos.y, targetPos.z, 15, 1.0, 0.5, 1.0, 0.1);
        }

        player.sendSystemMessage(Component.literal(String.format(
                "§4☆ 死灵召唤！瞬移并造成 %.1f 伤害，持续6秒瞬间伤害！目标死亡将召唤亡灵！", totalDamage)));
    }

    /**
     * Keeps the necro effect running. Each second it costs corruption and deals instant damage to
     * this player's tagged targets nearby.
     */
    public static void tickNecroSummonEffect(ServerPlayer player, DarkKnightPlayerData data) {
        if (!data.hasEffect("necro_active")) return;

        int remaining = data.getEffectTicks("necro_active");
        // Ends on the last tick, as the corrosive gas tick does.
        if (remaining <= 1) {
            data.setEffect("necro_active", 0);
            player.sendSystemMessage(Component.literal("§7死灵召唤效果已结束"));
            return;
        }

        // 每秒（20tick）消耗1腐败度，如果腐败度不足则停止效果
        if (player.tickCount % 20 == 0) {
            // Each second costs 1 corruption. If none is left, the effect stops early and no
            // damage is dealt that second.
            if (data.hasCorruption(1)) {
                data.consumeCorruption(1);
                // 对本玩家标记过的范围内敌人施加瞬间伤害
                AABB area = player.getBoundingBox().inflate(5.0);
                player.level().getEntitiesOfClass(LivingEntity.class, area, e ->
                        e != player && e.isAlive() && e.getPersistentData().contains("necro_owner") && e.getPersistentData().getString("necro_owner").equals(player.getUUID().toString())).forEach(target -> {
                            target.addEffect(new MobEffectInstance(MobEffects.HARM, 20, 0, false, true));
                        });
            } else {
                // 腐败度不足，停止效果
                data.setEffect("necro_active", 0);
                player.sendSystemMessage(Component.literal("§c腐败度不足，死灵召唤效果结束！"));
            }
        }
        // 每2秒恢复1腐败度
        if (player.tickCount % 40 == 0) {
            // On ticks that are multiples of 40, both the per-second cost and this refund run.
            // Over time the net cost is about 1 corruption every 2 seconds. This also runs on a
            // tick where the effect was just stopped.
            data.addCorruption(1);
        }
    }

    // ================================================================
    // 能力4：黑暗降临
    // ================================================================
    private static void useDarkDescent(ServerPlayer player, DarkKnightPlayerData data, int level) {
        // Unlocks at level 80. The area effect lasts 20 × 55 = 1100 ticks.
        if (level < 80) {
            player.sendSystemMessage(Component.literal("§c需要80级解锁此技能！").withStyle(ChatFormatting.RED));
            return;
        }

        if (!data.isSkillReady("dark_descent")) {
            sendCooldownMessage(player, data, "dark_descent");
            return;
        }

        // 范围削弱效果持续55秒
        data.setEffect("dark_descent_active", 20 * 55);

        // 开启再生5
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 55, 4, false, true));

        // The Regeneration given just above has amplifier 4 (level V) and lasts 1100 ticks, the
        // same as the effect. clearDarkDescentEffect removes it only if that amplifier still
        // matches.
        data.setSkillCooldown("dark_descent", 80);

        if (player.level() instanceof ServerLevel sl) {
            // Draws 48 points 7.5 degrees apart at radius 15, the radius the tick uses.
            for (int i = 0; i < 48; i++) {
                double angle = 2 * Math.PI * i / 48;
                double px = player.getX() + Math.cos(angle) * 15;
                double pz = player.getZ() + Math.sin(angle) * 15;
                sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px, player.getY() + 0.5, pz, 2, 0, 0.1, 0, 0);
            }
        }

        player.sendSystemMessage(Component.literal("§5☆ 黑暗降临！15格范围削弱敌人，持续55秒！"));
    }

    public static void tickDarkDescentEffect(ServerPlayer player, DarkKnightPlayerData data) {
        // Does nothing unless the dark descent timer has been set.
        if (!data.hasEffect("dark_descent_active")) return;

        int remaining = data.getEffectTicks("dark_descent_active");
        // Expiry goes through clearDarkDescentEffect, so the Regeneration V is removed along with
        // the timer.
        if (remaining <= 1) {
            clearDarkDescentEffect(player, data);
            player.sendSystemMessage(Component.literal("§7黑暗降临效果已结束"));
            return;
        }

        // The area effects below run once every 20 ticks.
        if (player.tickCount % 20 != 0) return;

        double radius = 15.0;
        AABB area = player.getBoundingBox().inflate(radius);
        // Weakness II and Slowness II for 40 ticks, reapplied each second, to non-allies within
        // the 15-block box.
        player.level().getEntitiesOfClass(LivingEntity.class, area, e ->
                e != player && e.isAlive() && !DarkKnightAllyChecker.isAllyOf(e, player)).forEach(target -> {
                    // 虚弱+移动缓慢2秒
                    target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 40, 1, false, true));
                    target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1, false, true));
                });

        // Each second, 24 points are drawn 15 degrees apart on the edge at radius 15.
        if (player.level() instanceof ServerLevel sl) {
            for (int i = 0; i < 24; i++) {
                double angle = 2 * Math.PI * i / 24;
                double px = player.getX() + Math.cos(angle) * radius;
                double pz = player.getZ() + Math.sin(angle) * radius;
                sl.sendParticles(ParticleTypes.SOUL, px, player.getY() + 0.5, pz, 1, 0, 0.1, 0, 0);
            }
        }
    }

    public static void clearDarkDescentEffect(ServerPlayer player, DarkKnightPlayerData data) {
        data.setEffect("dark_descent_active", 0);
        // Only Regeneration with amplifier 4 is removed. Dark hour's Regeneration at amplifier 2,
        // or one from another source at a different level, stays.
        removeEffectIfAmplifierMatches(player, MobEffects.REGENERATION, 4);
    }

    // ================================================================
    // 能力5：黑暗时刻
    // ================================================================
    private static void useDarkHour(ServerPlayer player, DarkKnightPlayerData data, int level) {
        // Unlocks at level 100.
        if (level < 100) {
            player.sendSystemMessage(Component.literal("§c需要100级解锁此技能！").withStyle(ChatFormatting.RED));
            return;
        }

        // Dark hour toggles: using it while active turns it off manually instead of starting it
        // again.
        if (data.isDarkHourActive()) {
            deactivateDarkHour(player, data, true);
            return;
        }

        // The cooldown for this skill is read from its own fields, not from isSkillReady.
        if (!data.canStartDarkHour()) {
            long cd = data.getDarkHourCooldownSeconds();
            player.sendSystemMessage(Component.literal(String.format(
                    "§c黑暗时刻冷却中，剩余 %d 秒", cd)).withStyle(ChatFormatting.RED));
            return;
        }

        // The active state is recorded before the world and the player are changed.
        data.startDarkHour();

        if (player.level() instanceof ServerLevel sl) {
            // 18000 is midnight in the level's time of day. The change affects every player in
            // this level, not only the caster.
            sl.setDayTime(18000);
            // The weather is set to thundering rain for 6000 ticks; the clear time stays 0, since
            // any clear time would end the storm on the next tick.
            sl.setWeatherParameters(0, 6000, true, true);
        }

        // Both flags are set, so the player starts flying at once and can also toggle flight.
        player.getAbilities().mayfly = true;
        player.getAbilities().flying = true;
        // onUpdateAbilities sends the changed flags to the client. Without it, the client would
        // not know it can fly.
        player.onUpdateAbilities();

        // The armor bonuses come first, so the heal inside applyDarkHourArmor already uses the
        // raised maximum health.
        applyDarkHourArmor(player);
        applyDarkHourBuffs(player);

        player.sendSystemMessage(Component.literal("§8§l☆ 黑暗时刻已降临！黑夜永恒，万物臣服！")
                .withStyle(ChatFormatting.DARK_PURPLE));
        player.sendSystemMessage(Component.literal("§5  夜间飞行 | +200生命 | +600护甲 | +150韧性 | 每秒+10腐败度 | 持续120秒"));
    }

    /**
     * Each modifier is removed by id before it is added, because adding a transient modifier whose
     * id is already present throws. This also means calling the method twice replaces the bonuses
     * instead of stacking them. Transient modifiers are not written to save data.
     */
    static void applyDarkHourArmor(ServerPlayer player) {
        AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
        if (armorAttr != null) {
            armorAttr.removeModifier(DARK_HOUR_ARMOR_MOD);
            armorAttr.addTransientModifier(new AttributeModifier(DARK_HOUR_ARMOR_MOD,
                    600.0, AttributeModifier.Operation.ADD_VALUE));
        }

        AttributeInstance toughAttr = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (toughAttr != null) {
            toughAttr.removeModifier(DARK_HOUR_ARMOR_TOUGH_MOD);
            toughAttr.addTransientModifier(new AttributeModifier(DARK_HOUR_ARMOR_TOUGH_MOD,
                    150.0, AttributeModifier.Operation.ADD_VALUE));
        }

        AttributeInstance hpAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (hpAttr != null) {
            hpAttr.removeModifier(DARK_HOUR_HP_MOD);
            hpAttr.addTransientModifier(new AttributeModifier(DARK_HOUR_HP_MOD,
                    200.0, AttributeModifier.Operation.ADD_VALUE));
            // The heal runs after the maximum health is raised. For example, a player at 20 of 20
            // goes to a maximum of 220 and heals up to 220.
            player.heal(200f);
        }

        AttributeInstance knockbackAttr = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (knockbackAttr != null) {
            knockbackAttr.removeModifier(DARK_HOUR_KNOCKBACK_MOD);
            // Knockback resistance is capped at 1.0, so this bonus gives full knockback immunity.
            knockbackAttr.addTransientModifier(new AttributeModifier(DARK_HOUR_KNOCKBACK_MOD,
                    1.0, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    /**
     * Removes by id only. Any id that is not present is a no-op, so this is harmless when dark
     * hour was never applied.
     */
    static void removeDarkHourArmor(ServerPlayer player) {
        AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
        if (armorAttr != null) armorAttr.removeModifier(DARK_HOUR_ARMOR_MOD);

        AttributeInstance toughAttr = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (toughAttr != null) toughAttr.removeModifier(DARK_HOUR_ARMOR_TOUGH_MOD);

        AttributeInstance hpAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (hpAttr != null) hpAttr.removeModifier(DARK_HOUR_HP_MOD);

        AttributeInstance knockbackAttr = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (knockbackAttr != null) knockbackAttr.removeModifier(DARK_HOUR_KNOCKBACK_MOD);
    }

    /**
     * Every effect lasts Integer.MAX_VALUE ticks and ends only through removeDarkHourBuffs or
     * other removal. The amplifiers here must match those in removeDarkHourBuffs exactly.
     * Resistance at amplifier 4 (level V) blocks all damage, and Absorption at amplifier 9 adds 40
     * points of absorption.
     */
    private static void applyDarkHourBuffs(ServerPlayer player) {
        addIfAbsent(player, MobEffects.MOVEMENT_SPEED, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.DIG_SPEED, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.DAMAGE_BOOST, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.JUMP, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.REGENERATION, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.DAMAGE_RESISTANCE, Integer.MAX_VALUE, 4); // 免疫伤害
        addIfAbsent(player, MobEffects.FIRE_RESISTANCE, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.WATER_BREATHING, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.NIGHT_VISION, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.ABSORPTION, Integer.MAX_VALUE, 9);
        addIfAbsent(player, MobEffects.LUCK, Integer.MAX_VALUE, 2);
        addIfAbsent(player, MobEffects.SLOW_FALLING, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.CONDUIT_POWER, Integer.MAX_VALUE, 0);
        addIfAbsent(player, MobEffects.SATURATION, Integer.MAX_VALUE, 0);
    }

    /**
     * Adds the effect only if it is missing or weaker. For example, an existing Speed at amplifier
     * 3 is kept, and because its amplifier is not 2, removeDarkHourBuffs will not remove it later.
     * The two false flags make the effect non-ambient and hide its particles.
     */
    private static void addIfAbsent(ServerPlayer player, Holder<MobEffect> effect, int duration, int amplifier) {
        MobEffectInstance current = player.getEffect(effect);
        if (current == null || current.getAmplifier() < amplifier) {
            player.addEffect(new MobEffectInstance(effect, duration, amplifier, false, false));
        }
    }

    /**
     * 停用黑暗时刻。
     * @param manual true=手动关闭（15秒后可再次开启）
     */
    static void deactivateDarkHour(ServerPlayer player, DarkKnightPlayerData data, boolean manual) {
        // Undoes what useDarkHour applied: modifiers first, then flight, then effects, then
        // weather.
        removeDarkHourArmor(player);

        // Flight is taken away, but creative and spectator players keep their own.
        if (!player.isCreative() && !player.isSpectator()) {
            player.getAbilities().mayfly = false;
            player.getAbilities().flying = false;
        }
        // Called in every case, so the client always gets the current ability flags.
        player.onUpdateAbilities();

        removeDarkHourBuffs(player);

        if (player.level() instanceof ServerLevel sl) {
            // Clears rain and thunder and zeroes both weather timers. The time of day set at
            // activation is not restored.
            sl.setWeatherParameters(0, 0, false, false);
        }

        // A manual stop calls endDarkHour(true). Expiry only clears the active flag through
        // setDarkHourActive(false). The two paths report different wait times, 15 seconds and 300
        // seconds.
        if (manual) {
            data.endDarkHour(true);
            player.sendSystemMessage(Component.literal("§e黑暗时刻已手动关闭，15秒后可再次开启")
                    .withStyle(ChatFormatting.YELLOW));
        } else {
            // 自然结束（持续时间到），使用完整300秒冷却
            data.setDarkHourActive(false);
            player.sendSystemMessage(Component.literal("§e黑暗时刻已结束（持续时间到），300秒后可再次开启")
                    .withStyle(ChatFormatting.YELLOW));
        }
    }

    /**
     * Mirrors applyDarkHourBuffs entry for entry with the same amplifiers. Regeneration uses
     * amplifier 2 here, which stays separate from dark descent's amplifier 4.
     */
    static void removeDarkHourBuffs(ServerPlayer player) {
        removeEffectIfAmplifierMatches(player, MobEffects.MOVEMENT_SPEED, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.DIG_SPEED, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.DAMAGE_BOOST, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.JUMP, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.REGENERATION, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.DAMAGE_RESISTANCE, 4);
        removeEffectIfAmplifierMatches(player, MobEffects.FIRE_RESISTANCE, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.WATER_BREATHING, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.NIGHT_VISION, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.ABSORPTION, 9);
        removeEffectIfAmplifierMatches(player, MobEffects.LUCK, 2);
        removeEffectIfAmplifierMatches(player, MobEffects.SLOW_FALLING, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.CONDUIT_POWER, 0);
        removeEffectIfAmplifierMatches(player, MobEffects.SATURATION, 0);
    }

    /**
     * Removes an effect only when its amplifier is exactly the one the skill added. For example,
     * Strength at amplifier 2 is removed, while a Strength potion at amplifier 1 is kept.
     */
    private static void removeEffectIfAmplifierMatches(ServerPlayer player, Holder<MobEffect> effect, int expectedAmplifier) {
        // 仅移除等级与技能所加一致的效果（amplifier 匹配）
        MobEffectInstance current = player.getEffect(effect);
        if (current != null && current.getAmplifier() == expectedAmplifier) {
            player.removeEffect(effect);
        }
    }

    private static void sendCooldownMessage(ServerPlayer player, DarkKnightPlayerData data, String skillId) {
        // Integer division by 1000 truncates, so a remaining value of 12999 is shown as 12 seconds
        // and anything under 1000 as 0.
        long remaining = data.getSkillCooldownRemaining(skillId) / 1000;
        player.sendSystemMessage(Component.literal(
                String.format("§c技能冷却中，剩余 %d 秒", remaining)
        ).withStyle(ChatFormatting.RED));
    }
}
