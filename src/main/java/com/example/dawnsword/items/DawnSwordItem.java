/*
 * A sword item together with static Forge event handlers that act for whoever holds it in either
 * hand. While it is held, the server-side player tick adds fire resistance and night vision,
 * repairs damaged inventory stacks every 40 ticks, and drives monsters within 15 blocks away with
 * slowness, weakness and a flee path. The tick also sets or clears the persistent "HasDawnSword"
 * flag, which playerHoldingDawnSword reads. When a monster joins a level, its player-targeting
 * goals are swapped for filtered ones and an avoidance goal is added. Hits on zombie villagers
 * start a cure, other hits may grant regeneration, and a holder's death is cancelled like a totem
 * if the sword can afford 15% durability.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.darkknight.DarkKnightAllyChecker;
import com.example.dawnsword.events.SwordEffectsHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.component.CustomData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class DawnSwordItem extends SwordItem {

    /**
     * Attack damage and speed become attribute modifiers, built from the tier and folded into the
     * properties before the superclass receives them.
     */
    public DawnSwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties.attributes(SwordItem.createAttributes(tier, attackDamage, attackSpeed)));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase makes the work run once per player tick instead of twice.
        if (event.phase == TickEvent.Phase.END) {
            Player player = event.player;
            ItemStack mainHand = player.getMainHandItem();
            ItemStack offHand = player.getOffhandItem();

            // Only the two hands count; a sword kept elsewhere in the inventory does not.
            boolean hasSword = mainHand.getItem() instanceof DawnSwordItem ||
                    offHand.getItem() instanceof DawnSwordItem;

            if (hasSword) {
                // 只添加效果，不移除
                if (!player.level().isClientSide()) {
                    // Durations are in ticks: 400 is 20 seconds of fire resistance and 600 is 30
                    // seconds of night vision, both at amplifier 0 (level I).
                    SwordEffectsHandler.addEffectIfNeeded(player, MobEffects.FIRE_RESISTANCE, 400, 0, 100);
                    SwordEffectsHandler.addEffectIfNeeded(player, MobEffects.NIGHT_VISION, 600, 0, 100);
                }

                // At 20 ticks per second this repairs every 2 seconds, on ticks set by this
                // player's own tickCount.
                if (player.tickCount % 40 == 0 && !player.level().isClientSide()) {
                    repairTools(player);
                }

                // 标记玩家拥有荣耀之剑
                player.getPersistentData().putBoolean("HasDawnSword", true);
                // Called on both sides, but applyFearAura returns at once on the client.
                applyFearAura(player);
            } else {
                // The flag must be cleared here because playerHoldingDawnSword also trusts it; a
                // stale flag would keep monsters avoiding and ignoring a player who no longer
                // holds the sword.
                player.getPersistentData().remove("HasDawnSword");
            }
        }
    }

    /**
     * Runs every tick while the sword is held, so each feared monster in range has its effects
     * refreshed and its flee path reissued on every tick.
     */
    private static void applyFearAura(Player player) {
        if (player.level().isClientSide())
            return;

        // The client check above means this is a server level, so the cast holds.
        ServerLevel serverLevel = (ServerLevel) player.level();
        // The bounding box grows by 15 blocks on each axis, so the search area is a box around the
        // player and its corners reach farther than 15 blocks.
        double range = 15.0;

        // 获取周围所有怪物
        List<Monster> monsters = serverLevel.getEntitiesOfClass(
                Monster.class,
                player.getBoundingBox().inflate(range));

        for (Monster monster : monsters) {
            if (shouldFear(monster)) {
                // 1. 清除现有的攻击目标
                if (monster.getTarget() == player) {
                    // Only a target equal to this player is dropped; a monster chasing another
                    // player keeps that target.
                    monster.setTarget(null);
                }

                // 2. 添加恐惧效果
                monster.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 1, false, false, true));
                // With the slowness above (amplifier 1, level II), this weakness lasts 100 ticks;
                // because the aura reapplies both every tick, they wear off 5 seconds after the
                // monster leaves range or the sword is put away.
                monster.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0, false, false, true));

                // 3. 让怪物避开玩家
                makeMonsterFlee(monster, player);

                // 4. 添加恐惧粒子效果（可选）
                if (monster.tickCount % 20 == 0) {
                    // tickCount is the monster's own, so each feared monster gives off 3 smoke
                    // particles about once a second, each on its own phase.
                    serverLevel.sendParticles(ParticleTypes.SMOKE,
                            monster.getX(), monster.getY() + 1.0, monster.getZ(),
                            3, 0.3, 0.3, 0.3, 0.05);
                }
            }
        }
    }

    // 判断怪物是否应该感到恐惧
    private static boolean shouldFear(Monster monster) {
        // 通过描述ID检测BOSS
        if (monster.getType().getDescriptionId().contains("boss")) {
            // A description id containing "boss" anywhere, in any namespace, exempts the monster.
            return false;
        }

        // 检查怪物名称是否包含boss相关关键词
        String name = monster.getType().getDescriptionId();
        // Matching is by the id's last part, so a wither skeleton is feared like any other mob.
        return !name.endsWith(".ender_dragon") &&
                !name.endsWith(".wither") &&
                !name.endsWith(".guardian") &&
                !name.endsWith(".elder_guardian");
    }

    // 让怪物逃离玩家
    private static void makeMonsterFlee(Monster monster, Player player) {
        if (!monster.level().isClientSide()) {
            // 计算逃离方向
            double dx = monster.getX() - player.getX();
            double dz = monster.getZ() - player.getZ();
            // Only horizontal distance is used, so the flee point keeps the monster's current Y.
            double distance = Math.sqrt(dx * dx + dz * dz);

            // A monster standing straight above or below the player has distance 0 and gets no
            // path, which avoids dividing by zero.
            if (distance > 0) {
                // 标准化方向向量
                double speed = 1.2; // 逃跑速度
                // Example: player at (10, 0) and monster at (13, 4) in X and Z give dx 3, dz 4 and
                // distance 5, so the unit vector is (0.6, 0.8) and the target is (19, 12).
                double normalizeX = dx / distance;
                double normalizeZ = dz / distance;

                // 设置移动目标（背离玩家移动）
                monster.getNavigation().moveTo(
                        monster.getX() + normalizeX * 10.0, // 远离玩家移动10格
                        monster.getY(),
                        monster.getZ() + normalizeZ * 10.0,
                        speed);
            }
        }
    }

    // 怪物加入世界时修改其AI
    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        // Goal changes are made only on the server, where mob AI runs.
        if (event.getLevel().isClientSide())
            return;

        // Each player-target goal is swapped for one at the same priority that passes over the
        // sword's holders and the Dark Knight a monster serves, so these monsters still seek out
        // every other player.
        if (event.getEntity() instanceof Monster monster) {
            // 移除以玩家为目标的攻击任务
            List<Integer> playerGoalPriorities = new ArrayList<>();
            // removeIf works on the live goal set and records the priority of each goal it
            // removes; the replacements are added only after the iteration ends.
            monster.targetSelector.getAvailableGoals().removeIf(goal -> {
                var innerGoal = goal.getGoal();
                if (innerGoal instanceof NearestAttackableTargetGoal<?> targetGoal) {
                    // 通过反射获取targetType字段
                    try {
                        // The field is looked up by its declared name; if that lookup fails, the
                        // catch below falls back to a check on the goal's text form.
                        Field targetTypeField = NearestAttackableTargetGoal.class
                                .getDeclaredField("targetType");
                        targetTypeField.setAccessible(true);
                        // Only goals whose target class is exactly Player are replaced; goals
                        // aimed at any other class stay.
                        Class<?> targetType = (Class<?>) targetTypeField.get(targetGoal);

                        // 检查目标类型是否是Player
                        if (targetType != Player.class) return false;
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        // 如果反射失败，尝试使用其他方法
                        System.err.println("无法访问 NearestAttackableTargetGoal.targetType: " + e.getMessage());
                        // 备选方案：检查目标类
                        if (!goal.getGoal().toString().contains("Player")) return false;
                    }
                    // Reached when reflection confirms Player or when the fallback finds "Player"
                    // in the goal's text; keeping the priority lets each replacement run at the
                    // same rank.
                    playerGoalPriorities.add(goal.getPriority());
                    return true;
                }
                return false;
            });
            // Each removed goal gets one replacement, so two player goals at different priorities
            // give two filtered goals; true makes each one need line of sight. The avoidance goal
            // is then added at priority 3 to every monster, with a 6-block radius, a walk modifier
            // of 1.0 and a sprint modifier of 1.2.
            for (int priority : playerGoalPriorities) {
                // The predicate runs on each candidate during the target search, so a player who
                // picks up the sword later is passed over from then on.
                monster.targetSelector.addGoal(priority, new NearestAttackableTargetGoal<>(monster, Player.class, true,
                        target -> !AvoidDawnSwordPlayerGoal.playerHoldingDawnSword((Player) target)
                                && !DarkKnightAllyChecker.isAllyOf(monster, (Player) target)));
            }

            // 添加恐惧目标
            monster.goalSelector.addGoal(3, new AvoidDawnSwordPlayerGoal(monster, 6.0f, 1.0, 1.2));
        }
    }

    // 自定义AI目标：避开持有荣耀之剑的玩家
    static class AvoidDawnSwordPlayerGoal extends Goal {
        private final Mob mob;
        private final float maxDist;
        private final double walkSpeedModifier;
        private final double sprintSpeedModifier;
        /**
         * Set by canUse and cleared by stop; null means no holder was found in range.
         */
        private Player playerToAvoid;

        public AvoidDawnSwordPlayerGoal(Mob mob, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
            this.mob = mob;
            this.maxDist = maxDist;
            this.walkSpeedModifier = walkSpeedModifier;
            this.sprintSpeedModifier = sprintSpeedModifier;
            // Claiming only MOVE blocks other goals that also claim MOVE, while looking or jumping
            // goals can keep running.
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        /**
         * Rescans every time the selector asks, taking the first holder in the list the level
         * returns, which need not be the nearest.
         */
        @Override
        public boolean canUse() {
            // 寻找需要避开的玩家
            this.playerToAvoid = findPlayerToAvoid();
            return this.playerToAvoid != null;
        }

        @Override
        public boolean canContinueToUse() {
            // Only the distance is rechecked: a player who drops the sword is still avoided until
            // they are at least 6 blocks away (squared distance 36).
            return this.playerToAvoid != null &&
                    this.mob.distanceToSqr(this.playerToAvoid) < this.maxDist * this.maxDist;
        }

        /**
         * Uses the same direction math as makeMonsterFlee, but moves at the sprint modifier.
         */
        @Override
        public void start() {
            // 计算逃离方向
            double dx = this.mob.getX() - this.playerToAvoid.getX();
            double dz = this.mob.getZ() - this.playerToAvoid.getZ();
            double distance = Math.sqrt(dx * dx + dz * dz);

            if (distance > 0) {
                double normalizeX = dx / distance;
                double normalizeZ = dz / distance;

                this.mob.getNavigation().moveTo(
                        this.mob.getX() + normalizeX * 10.0,
                        this.mob.getY(),
                        this.mob.getZ() + normalizeZ * 10.0,
                        this.sprintSpeedModifier);
            }
        }

        @Override
        public void stop() {
            this.playerToAvoid = null;
        }

        @Override
        public void tick() {
            // 49.0 is 7 squared. Inside that range a new path 10 blocks away is issued every tick,
            // so the flee target keeps moving with the monster.
            if (this.playerToAvoid != null) {
                // 如果玩家靠得太近，快速逃离
                if (this.mob.distanceToSqr(this.playerToAvoid) < 49.0) { // 7格距离
                    double dx = this.mob.getX() - this.playerToAvoid.getX();
                    double dz = this.mob.getZ() - this.playerToAvoid.getZ();
                    double distance = Math.sqrt(dx * dx + dz * dz);

                    if (distance > 0) {
                        double normalizeX = dx / distance;
                        double normalizeZ = dz / distance;

                        this.mob.getNavigation().moveTo(
                                this.mob.getX() + normalizeX * 10.0,
                                this.mob.getY(),
                                this.mob.getZ() + normalizeZ * 10.0,
                                this.sprintSpeedModifier);
                    }

                    // The speed is set again after moveTo, so it also applies when the distance is
                    // 0 and no new path was made.
                    this.mob.getNavigation().setSpeedModifier(this.sprintSpeedModifier);
                } else {
                    this.mob.getNavigation().setSpeedModifier(this.walkSpeedModifier);
                }
            }
        }

        /**
         * The box grows by maxDist on each axis, so a holder may be found past maxDist near a
         * corner; canContinueToUse can then end the goal on the next check.
         */
        private Player findPlayerToAvoid() {
            // 寻找范围内第一个持有荣耀之剑的玩家
            List<Player> players = this.mob.level().getEntitiesOfClass(
                    Player.class,
                    this.mob.getBoundingBox().inflate(this.maxDist));

            for (Player player : players) {
                if (playerHoldingDawnSword(player)) {
                    return player;
                }
            }
            return null;
        }

        /**
         * Also used by the target filter added in onEntityJoinWorld. The flag can lag the hands by
         * one tick, since the tick handler updates it only at the END phase.
         */
        static boolean playerHoldingDawnSword(Player player) {
            ItemStack mainHand = player.getMainHandItem();
            ItemStack offHand = player.getOffhandItem();

            return mainHand.getItem() instanceof DawnSwordItem ||
                    offHand.getItem() instanceof DawnSwordItem ||
                    player.getPersistentData().getBoolean("HasDawnSword");
        }

    }

    /**
     * Covers every slot the inventory reports, not only the hotbar, and lowers damage by one on
     * each damaged stack. For example, a tool with damage 10 is fully repaired after 10 calls,
     * which is 400 ticks or 20 seconds.
     */
    static void repairTools(Player player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.isDamageableItem() && stack.getDamageValue() > 0) {
                stack.setDamageValue(stack.getDamageValue() - 1);
            }
        }
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Zombie villagers get a cure instead of the usual on-hit handling.
        if (target instanceof ZombieVillager zombieVillager) {
            // Both effects last 1200 ticks (60 seconds) at amplifier 1 (level II).
            zombieVillager.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 1200, 1, false, false, true));
            zombieVillager.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 1200, 1, false, false, true));

            if (!zombieVillager.level().isClientSide()) {
                UUID conversionUuid;
                // Both branches record the attacker's UUID as the one credited with the
                // conversion.
                if (attacker instanceof Player player) {
                    conversionUuid = player.getUUID();
                } else {
                    conversionUuid = attacker.getUUID();
                }

                // Passed to the conversion as its time in ticks, one minute.
                int conversionTime = 1200;

                try {
                    // Reached by reflection, with setAccessible so it can be called even if it is
                    // not public. A missing method falls back to startConvertingAlternative; any
                    // other failure is only logged.
                    Method startConvertingMethod = ZombieVillager.class
                            .getDeclaredMethod("startConverting", UUID.class, int.class);
                    startConvertingMethod.setAccessible(true);
                    startConvertingMethod.invoke(zombieVillager, conversionUuid, conversionTime);
                } catch (NoSuchMethodException e) {
                    System.err.println("ZombieVillager.startConverting 方法不存在: " + e.getMessage());
                    startConvertingAlternative(zombieVillager, conversionUuid, conversionTime);
                } catch (Exception e) {
                    System.err.println("调用 ZombieVillager.startConverting 失败: " + e.getMessage());
                }
            }
            // Returning here skips both the regeneration roll and super.hurtEnemy for zombie
            // villagers.
            return false;
        }

        regenerateOnHit(attacker, 0.1f);

        return super.hurtEnemy(stack, target, attacker);
    }

    /**
     * nextFloat returns a value in [0, 1), so a chance of 0 never triggers and a chance of 1
     * always does. Attackers that are not players are ignored.
     */
    static void regenerateOnHit(LivingEntity attacker, float chance) {
        if (attacker instanceof Player) {
            // A chance per hit (10% for this sword) gives the player 5 seconds of regeneration.
            if (attacker.level().getRandom().nextFloat() < chance) {
                attacker.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, false, false, true));
            }
        }
    }

    /**
     * Records the conversion as persistent-data keys and shows particles; a null UUID leaves out
     * ConversionPlayer, but IsConverting is still set.
     */
    private static void startConvertingAlternative(ZombieVillager zombieVillager, UUID conversionUuid,
            int conversionTime) {
        try {
            zombieVillager.getPersistentData().putInt("ConversionTime", conversionTime);
            if (conversionUuid != null) {
                zombieVillager.getPersistentData().putUUID("ConversionPlayer", conversionUuid);
            }
            zombieVillager.getPersistentData().putBoolean("IsConverting", true);

            if (!zombieVillager.level().isClientSide()) {
                ServerLevel serverLevel = (ServerLevel) zombieVillager.level();
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        zombieVillager.getX(), zombieVillager.getY() + 1.0, zombieVillager.getZ(),
                        10, 0.5, 0.5, 0.5, 0.1);
            }
        } catch (Exception e) {
            System.err.println("备选转换方法也失败了: " + e.getMessage());
        }
    }

    /**
     * Forge item hook run when a player drops the stack. It writes the flag into the stack's
     * custom data component, and returning true lets the drop go ahead.
     */
    public boolean onDroppedByPlayer(ItemStack item, Player player) {
        // 在自定义数据中写入 Unbreakable 标记
        CustomData.update(
                DataComponents.CUSTOM_DATA,
                item,
                tag -> tag.putBoolean("Unbreakable", true));
        return true;
    }

    // 添加防火功能
    public boolean isFireResistant() {
        // Keeps the dropped item entity from burning in fire or lava.
        return true;
    }

    /**
     * Returning false for every source keeps the dropped item entity from taking damage of any
     * kind.
     */
    public boolean canBeHurtBy(DamageSource damage) {
        // 荣耀之剑免疫所有类型的伤害
        return false;
    }

    /**
     * Runs for every living death and acts only for players. GlorySword is handled the same way
     * except for the health restored.
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // 检查死亡的实体是否是玩家
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player player)) {
            return;
        }

        // 检查玩家是否持有荣耀之剑（主手或副手）
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack heldItem = player.getItemInHand(hand);

            if (!(heldItem.getItem() instanceof DawnSwordItem || heldItem.getItem() instanceof GlorySword)) {
                continue;
            }

            // 仅在服务端处理
            if (player.level().isClientSide()) {
                continue;
            }

            // 计算15%的耐久损失
            int maxDurability = heldItem.getMaxDamage();
            // The cast truncates: max durability 1000 gives a loss of 150, and 333 gives 49.
            int durabilityLoss = (int) (maxDurability * 0.15);
            // Example with max 1000: damage 800 becomes 950, which is below 1000, so the player is
            // saved. Damage 900 becomes 1050, so this hand is passed over and the other hand is
            // tried. An item with max damage 0 never saves.
            int newDamage = heldItem.getDamageValue() + durabilityLoss;

            // 如果15%的损耗后耐久仍 > 0，则阻止死亡
            if (newDamage < maxDurability) {
                // 阻止死亡
                event.setCanceled(true);

                // 恢复玩家生命值为半颗心（1点）；荣耀之剑满血复活
                player.setHealth(heldItem.getItem() instanceof GlorySword ? player.getMaxHealth() : 1.0F);

                // 清除所有效果
                player.removeAllEffects();

                // 提供正面效果模拟图腾效果
                // 再生2效果，持续45秒（900 ticks）
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));

                // 伤害吸收2效果，持续5秒（100 ticks）
                player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));

                // 防火效果，持续40秒（800 ticks）
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));

                // 应用耐久损失
                // The loss is applied to the slot of the hand the sword was found in.
                heldItem.hurtAndBreak(durabilityLoss, player,
                        hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);

                // The client check earlier in the loop means this is a server level.
                ServerLevel serverLevel = (ServerLevel) player.level();
                // 创建粒子效果（模拟图腾闪耀）
                for (int i = 0; i < 20; i++) {
                    // Each of the 20 particles gets a small Gaussian velocity and a random spot
                    // inside the player's bounding box, centred horizontally on the player.
                    double vx = player.getRandom().nextGaussian() * 0.02;
                    double vy = player.getRandom().nextGaussian() * 0.02;
                    double vz = player.getRandom().nextGaussian() * 0.02;
                    serverLevel.sendParticles(
                            ParticleTypes.TOTEM_OF_UNDYING,
                            player.getX() + (player.getRandom().nextDouble() - 0.5) * player.getBbWidth(),
                            player.getY() + player.getRandom().nextDouble() * player.getBbHeight(),
                            player.getZ() + (player.getRandom().nextDouble() - 0.5) * player.getBbWidth(),
                            1, vx, vy, vz, 0.1F);
                }

                // 播放图腾使用音效
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
                // Beyond the level sound above, which a null player sends to everyone in range,
                // the sound is played once more through the player entity.
                player.playSound(SoundEvents.TOTEM_USE, 1.0F, 1.0F);

                // 显示消息
                player.displayClientMessage(
                        Component.translatable("message.dawnsword.glory_sword_saved")
                                .withStyle(ChatFormatting.GOLD),
                        true);

                // 确保只处理一把荣耀之剑（避免双持时重复处理）
                break;
            }
        }
    }
}
