/*
 * Implements a sword item whose right-click spends 1% durability, starts a cooldown and summons
 * eight mobs in a ring around the player. Some of those mobs may turn hostile. The stack's
 * custom-data tag holds the remaining and maximum cooldown ticks, the wall-clock time of the last
 * summon and the game tick of the last repair. Each summoned mob carries entity tags for its owner
 * UUID, lifetime, start tick and hostility, and a per-player tick handler reads those tags to warn
 * the owner and then remove the mob. Static Forge handlers lower the cooldown only while the sword
 * is held, apply passive effects, point allies at whoever hurts the player, and cancel the
 * player's death for 20% durability. Hits can repair the sword, grant regeneration or convert
 * villagers and pigs.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.events.SwordEffectsHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class CorruptedSwordItem extends SwordItem {
    /**
     * Parallel to MONSTER_NAMES: index i in both arrays is the same mob. summonMonsters walks a
     * shuffled permutation of 0 to 7, so each type appears exactly once per summon, and both
     * arrays must keep length 8 because the loops hard-code 8.
     */
    private static final EntityType<?>[] SUMMON_MONSTERS = {
            EntityType.ZOMBIE,
            EntityType.SKELETON,
            EntityType.CREEPER,
            EntityType.ENDERMAN,
            EntityType.WITCH,
            EntityType.VINDICATOR,
            EntityType.PILLAGER,
            EntityType.VEX
    };

    /**
     * Display names with § colour codes, kept in the same order as SUMMON_MONSTERS so one index
     * selects both the type and its label.
     */
    private static final String[] MONSTER_NAMES = {
            "§c僵尸", "§f骷髅", "§a爬行者", "§5末影人", "§d女巫", "§6卫道士", "§e掠夺者", "§b恼鬼"
    };

    /**
     * Remaining cooldown in ticks (20 per second). updateCooldown lowers it by one per tick, and
     * only while the sword is held.
     */
    private static final String COOLDOWN_TAG = "SummonCooldown";
    /**
     * Written together with COOLDOWN_TAG in setCooldown and used as the denominator of the tooltip
     * progress bar.
     */
    private static final String MAX_COOLDOWN_TAG = "SummonMaxCooldown";
    /**
     * Holds System.currentTimeMillis rather than game time, so the tooltip's "time since" text
     * measures real time.
     */
    private static final String LAST_SUMMON_TAG = "LastSummonTime";
    /**
     * Game tick of the last durability repair, used to allow at most one repair per 20 ticks.
     */
    private static final String DURABILITY_REPAIR_TAG = "LastRepairTime";
    private static final String ACTIVE_COOLDOWN_TAG = "CorruptedSwordActiveCooldown";

    /**
     * Returns a copy of the custom-data tag, or null when the stack has none. Changes to the
     * returned tag reach the stack only through setCustomTag.
     */
    private static CompoundTag getCustomTag(ItemStack stack) {
        CustomData customData = stack.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
        return customData != null ? customData.copyTag() : null;
    }

    /**
     * Presence check that avoids building a tag copy.
     */
    private static boolean hasCustomTag(ItemStack stack) {
        return stack.has(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
    }

    /**
     * Falls back to CustomData.EMPTY, so it never returns null. This is the read half of every
     * read-modify-write in this class.
     */
    private static CompoundTag getOrCreateCustomTag(ItemStack stack) {
        CustomData customData = stack.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        return customData.copyTag();
    }

    /**
     * Replaces the whole custom-data component. Any key missing from the passed tag is lost, so
     * callers must start from a freshly read tag.
     */
    private static void setCustomTag(ItemStack stack, CompoundTag tag) {
        stack.set(net.minecraft.core.component.DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public CorruptedSwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        // Turns attack damage and speed into attribute modifiers through
        // SwordItem.createAttributes and attaches them to the properties before the super
        // constructor runs.
        super(tier, properties.attributes(SwordItem.createAttributes(tier, attackDamage, attackSpeed)));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The fixed description lines are added on every call. The status lines after them depend
        // on the stack's custom data.
        tooltip.add(Component.literal("§4§l腐败之剑 - 堕落的力量")
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        tooltip.add(Component.literal("§7右键召唤怪物为你作战")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("§a§l被动效果:")
                .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
        tooltip.add(Component.literal("  §7• 夜视、防火、免疫中毒和凋零")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 攻击时§e50%概率修复§c5%耐久")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 攻击时§e20%概率获得§c生命恢复II")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 自带不死图腾效果(消耗20%耐久)")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("§6§l主动技能:")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        tooltip.add(Component.literal("  §7• 召唤8个怪物为你作战")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 持续时间: §e45秒 + 等级×5秒")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 冷却: §c50秒 + 等级×6秒(冷却时间只有手持才减少)")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  §7• 消耗: §c1%耐久")
                .withStyle(ChatFormatting.GRAY));

        // Cooldown is stored in ticks. For example, 1500 ticks gives 75 s, which is shown as 1
        // minute 15 seconds. Integer division drops partial seconds, so 19 ticks shows as 0 s.
        CompoundTag nbtTag = getCustomTag(stack);
        if (nbtTag != null && nbtTag.contains(COOLDOWN_TAG)) {
            int cooldown = nbtTag.getInt(COOLDOWN_TAG);
            if (cooldown > 0) {
                int seconds = cooldown / 20;
                int minutes = seconds / 60;
                int remainingSeconds = seconds % 60;
                if (minutes > 0) {
                    tooltip.add(Component.literal("§c§l冷却中: " + minutes + "分" + remainingSeconds + "秒")
                            .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
                } else {
                    tooltip.add(Component.literal("§c§l冷却中: " + seconds + "秒")
                            .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
                }

                // calculateMaxCooldown returns the cooldown the last summon set whenever a summon
                // time is recorded and 0 otherwise, and 0 skips the bar.
                int maxCooldown = calculateMaxCooldown(stack);
                if (maxCooldown > 0) {
                    // The bar fills as the cooldown runs out. With max 1400 and 700 remaining,
                    // progress is 0.5 and gives 10 green marks and 10 grey ones.
                    float progress = 1.0f - ((float) cooldown / maxCooldown);
                    // The cast truncates, so a bar reaches all 20 green marks only when the
                    // remaining cooldown is 0, and that case is reported as "ready" instead.
                    int bars = (int) (progress * 20);
                    StringBuilder progressBar = new StringBuilder("§a[");
                    for (int i = 0; i < 20; i++) {
                        if (i < bars) {
                            progressBar.append("|");
                        } else {
                            // Each grey mark carries its own §7 code. Green marks form only the
                            // prefix, because i < bars holds only for the first bars indices.
                            progressBar.append("§7|");
                        }
                    }
                    progressBar.append("§a]");
                    tooltip.add(Component.literal(progressBar.toString()));
                }
            } else {
                tooltip.add(Component.literal("§a§l技能就绪!")
                        .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
            }
        } else {
            // A stack with no custom data, or no cooldown key, counts as ready.
            tooltip.add(Component.literal("§a§l技能就绪!")
                    .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
        }

        // Read again separately. The last-summon line appears only within 300 s (five minutes) of
        // real time.
        CompoundTag summonTag = getCustomTag(stack);
        if (summonTag != null && summonTag.contains(LAST_SUMMON_TAG)) {
            long lastSummon = summonTag.getLong(LAST_SUMMON_TAG);
            long currentTime = System.currentTimeMillis();
            // Milliseconds to whole seconds. For example, 130000 ms gives 130 s, which is shown as
            // 2 minutes 10 seconds.
            long secondsSince = (currentTime - lastSummon) / 1000;

            if (secondsSince < 300) {
                long minutes = secondsSince / 60;
                long seconds = secondsSince % 60;
                if (minutes > 0) {
                    tooltip.add(Component.literal("§7上次召唤: " + minutes + "分" + seconds + "秒前")
                            .withStyle(ChatFormatting.GRAY));
                } else {
                    tooltip.add(Component.literal("§7上次召唤: " + seconds + "秒前")
                            .withStyle(ChatFormatting.GRAY));
                }
            }
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Everything with an effect happens on the server. The client takes the final success
        // return so the hand animation still plays.
        ItemStack stack = player.getItemInHand(hand);

        if (!level.isClientSide()) {
            if (isOnCooldown(stack)) {
                // The same truncation as the tooltip applies: 39 remaining ticks show as 1 s.
                int cooldown = getOrCreateCustomTag(stack).getInt(COOLDOWN_TAG);
                int seconds = cooldown / 20;
                player.displayClientMessage(Component.literal("§c§l技能冷却中! 剩余: §e" + seconds + "秒")
                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 1.0F, 1.0F);
                return InteractionResultHolder.fail(stack);
            }

            int maxDurability = stack.getMaxDamage();
            int currentDamage = stack.getDamageValue();
            // The cost is 1% of max durability, truncated. For max 2031 this gives 20, and for any
            // max below 100 it gives 0, so the skill then costs nothing.
            int requiredDurability = (int) (maxDurability * 0.01);

            // Fails when the remaining durability is below the cost. For example, max 2031 with
            // damage 2015: 2015 > 2031 - 20 = 2011, so the use is refused.
            if (currentDamage > maxDurability - requiredDurability) {
                player.displayClientMessage(Component.literal("§c§l武器耐久不足，无法使用技能!")
                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.5F, 0.5F);
                return InteractionResultHolder.fail(stack);
            }

            // Passing the equipment slot of the hand in use lets the break handling target the
            // right hand.
            stack.hurtAndBreak(requiredDurability, player, hand == InteractionHand.MAIN_HAND ?
                    net.minecraft.world.entity.EquipmentSlot.MAINHAND : net.minecraft.world.entity.EquipmentSlot.OFFHAND);

            // Both values scale with experience level. At level 10, duration is 45 + 50 = 95 s and
            // cooldown is 50 + 60 = 110 s, which is 2200 ticks.
            int durationSeconds = 45 + (player.experienceLevel * 5);
            int cooldownSeconds = 50 + (player.experienceLevel * 6);
            int cooldownTicks = cooldownSeconds * 20;

            // The cooldown is written before the summon is scheduled, so any use call after this
            // point is refused even before the mobs exist.
            setCooldown(stack, cooldownTicks);

            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.PLAYERS, 2.0F, 0.8F);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.PORTAL_TRIGGER, SoundSource.PLAYERS, 1.5F, 0.5F);

            // The cast relies on being inside the server-side branch.
            startSummonSequence(player, (ServerLevel) level, durationSeconds, cooldownSeconds);

            // Read again after setCooldown wrote its keys. Reusing a tag read earlier would drop
            // the cooldown keys when setCustomTag replaces the component.
            CompoundTag summonTimeTag = getOrCreateCustomTag(stack);
            summonTimeTag.putLong(LAST_SUMMON_TAG, System.currentTimeMillis());
            setCustomTag(stack, summonTimeTag);

            player.displayClientMessage(Component.literal("§4§l腐败之剑正在召唤怪物...")
                    .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true);
        }

        return InteractionResultHolder.success(stack);
    }

    /**
     * Draws effects at the same eight ring points that summonMonsters uses: radius 3, with steps
     * of 2π/8 (45°). For example, i = 2 gives angle π/2, which leaves x unchanged and adds 3 to z.
     */
    private void startSummonSequence(Player player, ServerLevel level, int durationSeconds, int cooldownSeconds) {
        for (int i = 0; i < 8; i++) {
            double angle = 2 * Math.PI * i / 8;
            double distance = 3.0;
            double x = player.getX() + Math.cos(angle) * distance;
            double z = player.getZ() + Math.sin(angle) * distance;
            double y = player.getY();

            for (int j = 0; j < 10; j++) {
                // Each of the ten bursts is moved by a random offset within ±0.75 blocks on x and
                // z.
                double offsetX = (Math.random() - 0.5) * 1.5;
                double offsetZ = (Math.random() - 0.5) * 1.5;
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                        x + offsetX, y, z + offsetZ, 5, 0.2, 0.1, 0.2, 0.05);
                level.sendParticles(ParticleTypes.SMOKE,
                        x + offsetX, y, z + offsetZ, 3, 0.3, 0.2, 0.3, 0.1);
            }

            // The sampled block is the one under the point. Air and bedrock make no dust.
            BlockState blockBelow = level.getBlockState(BlockPos.containing(x, y - 1, z));
            if (!blockBelow.isAir() && !blockBelow.is(Blocks.BEDROCK)) {
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, blockBelow),
                        x, y, z, 10, 0.5, 0.1, 0.5, 0.5);
            }
        }

        // Hands the actual summon to the server's task executor with the same arguments.
        level.getServer().execute(() -> {
            summonMonsters(player, level, durationSeconds, cooldownSeconds);
        });
    }

    private void summonMonsters(Player player, ServerLevel level, int durationSeconds, int cooldownSeconds) {
        // One roll sets how many mobs are hostile: 8 at or below 0.05, 4 at or below 0.15, 2 at or
        // below 0.30, otherwise none. This gives 5%, 10%, 15% and 70%.
        double roll = player.getRandom().nextDouble();
        int hostileCount = 0;

        if (roll <= 0.05) {
            hostileCount = 8;
        } else if (roll <= 0.15) {
            hostileCount = 4;
        } else if (roll <= 0.30) {
            hostileCount = 2;
        }

        List<Integer> monsterIndices = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            monsterIndices.add(i);
        }
        // Because the order is shuffled and the first hostileCount iterations are the hostile
        // ones, which types turn hostile is random.
        Collections.shuffle(monsterIndices);

        int durationTicks = durationSeconds * 20;
        StringBuilder summonMessage = new StringBuilder("§6§l召唤了: ");
        List<String> summonedMonsters = new ArrayList<>();

        for (int i = 0; i < 8; i++) {
            int monsterIndex = monsterIndices.get(i);
            EntityType<?> monsterType = SUMMON_MONSTERS[monsterIndex];
            String monsterName = MONSTER_NAMES[monsterIndex];

            // For example, with hostileCount 2, iterations 0 and 1 are hostile and iterations 2 to
            // 7 are friendly.
            boolean isHostile = i < hostileCount;

            try {
                double angle = 2 * Math.PI * i / 8;
                double distance = 3.0;
                double x = player.getX() + Math.cos(angle) * distance;
                double z = player.getZ() + Math.sin(angle) * distance;
                // Starts from the ground that findGroundLevel finds below the player's height in
                // that column, so a summon under a roof stays beside the player.
                double y = findGroundLevel(level, x, player.getY(), z) + 0.5;

                // Twenty sends of ten particles each, so 200 soul particles mark the spawn point.
                for (int j = 0; j < 20; j++) {
                    level.sendParticles(ParticleTypes.SOUL, x, y, z, 10, 0.5, 0.5, 0.5, 0.1);
                }

                // A null result or a non-Mob entity fails the instanceof test. The slot is then
                // skipped and left out of the message.
                Entity entity = monsterType.create(level);
                if (entity instanceof Mob mob) {
                    mob.setPos(x, y, z);
                    // Yaw is set opposite to the player's facing.
                    mob.setYRot(player.getYRot() + 180.0F);

                    // Removes every built-in goal, so only the goals added by setupFriendlyMob or
                    // setupHostileMob apply.
                    mob.goalSelector.removeAllGoals(goal -> true);
                    mob.targetSelector.removeAllGoals(goal -> true);

                    if (!isHostile) {
                        setupFriendlyMob(mob, player, level);
                        summonedMonsters.add("§a" + monsterName);
                    } else {
                        setupHostileMob(mob, player, level);
                        summonedMonsters.add("§c" + monsterName + "§4(敌对)");
                    }

                    // These "prefix_value" tags are what handleSummonedMonsters and
                    // commandAlliesToDefendPlayer parse. Duration is in ticks and start is the
                    // level's game tick.
                    mob.addTag("corrupted_sword_summon");
                    mob.addTag("summoned_by_" + player.getUUID());
                    mob.addTag("summon_duration_" + durationTicks);
                    mob.addTag("summon_start_" + level.getGameTime());
                    mob.addTag("is_hostile_" + isHostile);

                    mob.setLastHurtByMob(null);

                    // The mob is added to the world only after all goals and tags are in place.
                    level.addFreshEntity(mob);

                    level.sendParticles(ParticleTypes.PORTAL, x, y + 1.0, z, 30, 0.5, 0.5, 0.5, 0.2);
                }
            } catch (Exception e) {
                // Any exception while building one mob is printed and the loop continues. That mob
                // is not added to the world or named in the message.
                e.printStackTrace();
            }
        }

        // Joins the entries with grey commas. No comma follows the last entry.
        for (int i = 0; i < summonedMonsters.size(); i++) {
            summonMessage.append(summonedMonsters.get(i));
            if (i < summonedMonsters.size() - 1) {
                summonMessage.append("§7, ");
            }
        }

        summonMessage.append("\n§e持续时间: §6").append(durationSeconds).append("秒");
        summonMessage.append(" §7| §e冷却: §c").append(cooldownSeconds).append("秒");
        // Reports the rolled hostile count, not the number of hostile mobs actually spawned.
        summonMessage.append(" §7| §e敌对: §c").append(hostileCount).append("只");

        player.displayClientMessage(Component.literal(summonMessage.toString()), false);

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.EVOKER_CAST_SPELL, SoundSource.PLAYERS, 1.5F, 1.0F);

        if (player instanceof ServerPlayer serverPlayer) {
            // The countdown messages run only for a ServerPlayer.
            startCooldownTimer(serverPlayer, cooldownSeconds);
        }
    }

    /**
     * Target goal that aims the mob at whatever last hurt the owner. It can start whenever the
     * owner has a recorded last attacker.
     */
    private static class DefendOwnerGoal extends TargetGoal {
        private final Mob mob;
        private final Player owner;
        private LivingEntity attacker;
        private int timestamp;

        public DefendOwnerGoal(Mob mob, Player owner) {
            // The false argument means the target need not be visible.
            super(mob, false);
            this.mob = mob;
            this.owner = owner;
        }

        @Override
        public boolean canUse() {
            LivingEntity ownerAttacker = this.owner.getLastHurtByMob();
            // Excludes the owner, so an ally is never pointed at its own owner through this goal.
            if (ownerAttacker != null && ownerAttacker != this.owner) {
                this.attacker = ownerAttacker;
                this.timestamp = this.owner.getLastHurtByMobTimestamp();
                return true;
            }
            return false;
        }

        @Override
        public void start() {
            // The target is set before super.start so the base goal starts with it in place.
            this.mob.setTarget(this.attacker);
            super.start();
        }
    }

    /**
     * Target goal that aims the mob at whatever the owner last hurt.
     */
    private static class AttackOwnerTargetGoal extends TargetGoal {
        private final Mob mob;
        private final Player owner;
        private LivingEntity target;
        private int timestamp;

        public AttackOwnerTargetGoal(Mob mob, Player owner) {
            super(mob, false);
            this.mob = mob;
            this.owner = owner;
        }

        @Override
        public boolean canUse() {
            LivingEntity ownerTarget = this.owner.getLastHurtMob();
            // Same self-exclusion as DefendOwnerGoal, but applied to the owner's victim rather
            // than the owner's attacker.
            if (ownerTarget != null && ownerTarget != this.owner) {
                this.target = ownerTarget;
                this.timestamp = this.owner.getLastHurtMobTimestamp();
                return true;
            }
            return false;
        }

        @Override
        public void start() {
            this.mob.setTarget(this.target);
            super.start();
        }
    }

    /**
     * Requires a PathfinderMob, because the melee, stroll and HurtByTarget goals cast to it. A
     * failing cast is caught by summonMonsters, which then skips that mob.
     */
    private void setupFriendlyMob(Mob mob, Player player, ServerLevel level) {
        mob.addTag("corrupted_sword_ally");
        mob.addTag("friendly_to_" + player.getUUID());

        mob.setLastHurtByMob(null);
        mob.setTarget(null);

        mob.goalSelector.addGoal(0, new net.minecraft.world.entity.ai.goal.FloatGoal(mob));
        mob.goalSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.MeleeAttackGoal((PathfinderMob) mob, 1.0, true));
        mob.goalSelector.addGoal(2, new net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal((PathfinderMob) mob, 1.0));
        mob.goalSelector.addGoal(3, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(mob, Player.class, 8.0F));
        mob.goalSelector.addGoal(4, new net.minecraft.world.entity.ai.goal.RandomLookAroundGoal(mob));
        // Lowest movement priority. It starts when the mob is 10 or more blocks from the owner and
        // stops within 2 blocks.
        mob.goalSelector.addGoal(5, new FollowOwnerGoal(mob, player, 1.0, 10.0F, 2.0F));

        // Target priorities: defend against the owner's attacker first, then join the owner's
        // target, then retaliate against whatever hurts this mob.
        mob.targetSelector.addGoal(1, new DefendOwnerGoal(mob, player));
        mob.targetSelector.addGoal(2, new AttackOwnerTargetGoal(mob, player));

        mob.targetSelector.addGoal(3, new HurtByTargetGoal((PathfinderMob) mob));

        // Persistence stops natural despawning, so removal is left to handleSummonedMonsters.
        mob.setPersistenceRequired();

        // A base follow range of 30 blocks widens both targeting and pathfinding reach.
        mob.getAttribute(Attributes.FOLLOW_RANGE).setBaseValue(30.0);

        if (mob instanceof Zombie zombie) {
            zombie.setPersistenceRequired();
        } else if (mob instanceof Skeleton skeleton) {
            skeleton.setPersistenceRequired();
        } else if (mob instanceof Creeper creeper) {
            // Sets the creeper's swell direction to shrinking at setup time.
            creeper.setSwellDir(-1);
        } else if (mob instanceof EnderMan enderman) {
            enderman.setPersistenceRequired();
        }
    }

    private void setupHostileMob(Mob mob, Player player, ServerLevel level) {
        // The hostile tag goes in alongside the common tags added afterwards. The goal clearing
        // below repeats the one already done in summonMonsters.
        mob.addTag("corrupted_sword_hostile");

        mob.goalSelector.removeAllGoals(goal -> true);
        mob.targetSelector.removeAllGoals(goal -> true);

        addDefaultMobGoals(mob);

        // Starts out targeting the owner directly, before any target goal runs.
        mob.setTarget(player);

        // Priority 0 picks the nearest player, which includes the owner, with line of sight
        // required.
        mob.targetSelector.addGoal(0, new NearestAttackableTargetGoal<Player>(mob,
                Player.class,
                true));

        // Arguments are: random check interval 10, must see true, must reach false, then a filter.
        mob.targetSelector.addGoal(1, new NearestAttackableTargetGoal<LivingEntity>(
                mob,
                LivingEntity.class,
                10,
                true,
                false,
                target -> {
                    // The owner is excluded here, as are mobs tagged as allies. Only friendly
                    // summons set up earlier carry that tag.
                    if (target == player) return false;
                    return !target.getTags().contains("corrupted_sword_ally");
                }
        ));
    }

    /**
     * Same movement goals as the friendly setup, without following the owner.
     */
    private void addDefaultMobGoals(Mob mob) {
        mob.goalSelector.addGoal(0, new net.minecraft.world.entity.ai.goal.FloatGoal(mob));
        mob.goalSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.MeleeAttackGoal((PathfinderMob) mob, 1.0, true));
        mob.goalSelector.addGoal(2, new net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal((PathfinderMob) mob, 1.0));
        mob.goalSelector.addGoal(3, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(mob, Player.class, 8.0F));
        mob.goalSelector.addGoal(4, new net.minecraft.world.entity.ai.goal.RandomLookAroundGoal(mob));
    }

    /**
     * Movement goal that paths toward the owner. Distances are compared as squares to avoid square
     * roots.
     */
    private static class FollowOwnerGoal extends net.minecraft.world.entity.ai.goal.Goal {
        private final Mob mob;
        private final Player owner;
        private final double speedModifier;
        private final float startDistance;
        private final float stopDistance;
        private int timeToRecalcPath;

        public FollowOwnerGoal(Mob mob, Player owner, double speedModifier, float startDistance, float stopDistance) {
            this.mob = mob;
            this.owner = owner;
            this.speedModifier = speedModifier;
            this.startDistance = startDistance;
            this.stopDistance = stopDistance;
        }

        @Override
        public boolean canUse() {
            if (owner == null || !owner.isAlive()) return false;
            // Starts only when the mob is at least startDistance blocks away. For 10 blocks, that
            // is 100 squared.
            if (mob.distanceToSqr(owner) < startDistance * startDistance) return false;
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            if (owner == null || !owner.isAlive()) return false;
            // Ends when the owner dies, the path finishes, or the mob comes within stopDistance.
            if (this.mob.getNavigation().isDone()) return false;
            return !(this.mob.distanceToSqr(owner) <= stopDistance * stopDistance);
        }

        @Override
        public void start() {
            // Starting at 0 means the first tick decrements to -1 and paths immediately.
            this.timeToRecalcPath = 0;
        }

        @Override
        public void stop() {
            this.mob.getNavigation().stop();
        }

        @Override
        public void tick() {
            // Recomputes the path every 10 ticks rather than every tick.
            if (--timeToRecalcPath <= 0) {
                timeToRecalcPath = 10;
                this.mob.getNavigation().moveTo(owner, this.speedModifier);
            }
        }
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (attacker instanceof Player player) {
            if (player.getRandom().nextFloat() < 0.5f) {
                repairDurability(stack, player);
            }

            if (player.getRandom().nextFloat() < 0.2f) {
                // Amplifier 1 is Regeneration II. It lasts 40 ticks (2 s), is not ambient, and
                // shows particles.
                player.addEffect(new MobEffectInstance(
                        MobEffects.REGENERATION,
                        40,
                        1,
                        false,
                        true
                ));

                if (player.level() instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.HEART,
                            player.getX(), player.getY() + 1.0, player.getZ(),
                            8, 0.5, 0.5, 0.5, 0.1);
                }

                player.displayClientMessage(Component.literal("§a腐败之剑触发了生命恢复效果!")
                        .withStyle(ChatFormatting.GREEN), true);
            }

            if (player.getRandom().nextFloat() < 0.2f) {
                // Conversion is tried on every entity, but only villagers and pigs change.
                transformEntity(target, player.level());
            }
        }

        return super.hurtEnemy(stack, target, attacker);
    }

    private void repairDurability(ItemStack stack, Player player) {
        // A missing repair key reads as 0, so the first repair passes once the game time reaches
        // 20. After that, repairs are at least 20 ticks apart.
        CompoundTag tag = getOrCreateCustomTag(stack);
        long currentTime = player.level().getGameTime();
        long lastRepairTime = tag.getLong(DURABILITY_REPAIR_TAG);

        if (currentTime - lastRepairTime < 20) return;

        // The repair is 5% of max durability, truncated. For max 2031 this gives 101. Damage is
        // clamped at 0, so a nearly full sword is simply restored to full.
        int repairAmount = (int)(stack.getMaxDamage() * 0.05);
        int newDamage = Math.max(0, stack.getDamageValue() - repairAmount);
        stack.setDamageValue(newDamage);

        tag.putLong(DURABILITY_REPAIR_TAG, currentTime);
        setCustomTag(stack, tag);

        if (player.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.ENCHANT,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    20, 0.5, 0.5, 0.5, 0.1);
        }

        // Shows the nominal amount even when the clamp restored less.
        player.displayClientMessage(Component.literal("§e腐败之剑修复了§6" + repairAmount + "§e点耐久!")
                .withStyle(ChatFormatting.YELLOW), true);
    }

    /**
     * Converts villagers to zombie villagers, with Weakness for 200 ticks (10 s), and pigs to
     * zombified piglins. The false argument does not keep equipment, and a null conversion result
     * skips the effects.
     */
    private void transformEntity(LivingEntity target, Level level) {
        if (target instanceof net.minecraft.world.entity.npc.Villager villager) {
            if (!level.isClientSide()) {
                ZombieVillager zombieVillager = villager.convertTo(
                        EntityType.ZOMBIE_VILLAGER, false);

                if (zombieVillager != null) {
                    zombieVillager.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0));

                    ((ServerLevel) level).sendParticles(ParticleTypes.LARGE_SMOKE,
                            zombieVillager.getX(), zombieVillager.getY() + 1.0, zombieVillager.getZ(),
                            30, 0.5, 0.5, 0.5, 0.1);

                    level.playSound(null, zombieVillager.getX(), zombieVillager.getY(), zombieVillager.getZ(),
                            SoundEvents.ZOMBIE_VILLAGER_CONVERTED, SoundSource.HOSTILE, 1.0F, 1.0F);
                }
            }
        } else if (target instanceof net.minecraft.world.entity.animal.Pig pig) {
            if (!level.isClientSide()) {
                ZombifiedPiglin zombifiedPiglin = pig.convertTo(
                        EntityType.ZOMBIFIED_PIGLIN, false);

                if (zombifiedPiglin != null) {
                    ((ServerLevel) level).sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                            zombifiedPiglin.getX(), zombifiedPiglin.getY() + 1.0, zombifiedPiglin.getZ(),
                            20, 0.5, 0.5, 0.5, 0.1);

                    level.playSound(null, zombifiedPiglin.getX(), zombifiedPiglin.getY(), zombifiedPiglin.getZ(),
                            SoundEvents.ZOMBIFIED_PIGLIN_ANGRY, SoundSource.HOSTILE, 1.0F, 0.8F);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Player player = event.player;
            ItemStack mainHand = player.getMainHandItem();
            ItemStack offHand = player.getOffhandItem();

            // Either hand counts. When both hands hold the sword, the main-hand stack's cooldown
            // is the one lowered.
            boolean hasSword = mainHand.getItem() instanceof CorruptedSwordItem ||
                    offHand.getItem() instanceof CorruptedSwordItem;

            if (hasSword) {
                if (!player.level().isClientSide()) {
                    // Reapplied every tick while the sword is held.
                    SwordEffectsHandler.addEffectIfNeeded(player, MobEffects.NIGHT_VISION, 400, 0, 100);
                    SwordEffectsHandler.addEffectIfNeeded(player, MobEffects.FIRE_RESISTANCE, 400, 0, 100);

                    // Removing Poison and Wither each tick acts as immunity while the sword is
                    // held.
                    player.removeEffect(MobEffects.POISON);
                    player.removeEffect(MobEffects.WITHER);
                }

                // Runs outside the server check, so the cooldown is lowered on both logical sides.
                // Holding the sword is the only way it falls.
                updateCooldown(mainHand.getItem() instanceof CorruptedSwordItem ? mainHand : offHand);
            }

            // Runs once per player per tick, whether or not that player holds the sword, and scans
            // every entity in the level each time.
            handleSummonedMonsters(player.level());
        }
    }

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        // LivingHurtEvent fires for every living entity, so this filters to players with a living
        // damage source entity.
        if (event.getEntity() instanceof Player player) {
            LivingEntity attacker = null;

            if (event.getSource().getEntity() instanceof LivingEntity) {
                attacker = (LivingEntity) event.getSource().getEntity();
            }

            if (attacker != null && !player.level().isClientSide()) {
                commandAlliesToDefendPlayer(player, attacker, (ServerLevel) player.level());
            }
        }
    }

    /**
     * Allies are matched by both the owner tag and the ally tag, so hostile summons from the same
     * sword are never redirected.
     */
    private static void commandAlliesToDefendPlayer(Player player, LivingEntity attacker, ServerLevel level) {
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof Mob mob) {
                if (mob.getTags().contains("summoned_by_" + player.getUUID()) &&
                        mob.getTags().contains("corrupted_sword_ally")) {

                    mob.setTarget(attacker);

                    level.playSound(null, mob.getX(), mob.getY(), mob.getZ(),
                            SoundEvents.WOLF_GROWL, SoundSource.HOSTILE, 0.5F, 1.0F);
                }
            }
        }
    }

    // Summon start time, lifetime and owner are stored in the mob's entity tags
    private static void handleSummonedMonsters(Level level) {
        if (!level.isClientSide()) {
            ServerLevel serverLevel = (ServerLevel) level;
            // Lifetime is measured in the level's game ticks, in the same clock that
            // summonMonsters stored as the start tag.
            long currentTime = serverLevel.getGameTime();

            for (Entity entity : serverLevel.getAllEntities()) {
                if (entity instanceof Mob mob && mob.getTags().contains("corrupted_sword_summon")) {
                    for (String tag : mob.getTags()) {
                        if (tag.startsWith("summon_start_")) {
                            long startTime = Long.parseLong(tag.substring("summon_start_".length()));
                            for (String durTag : mob.getTags()) {
                                if (durTag.startsWith("summon_duration_")) {
                                    int duration = Integer.parseInt(durTag.substring("summon_duration_".length()));

                                    long elapsedTicks = currentTime - startTime;
                                    long remainingTicks = duration - elapsedTicks;

                                    // Warns on each whole second of the final five. Remaining
                                    // values of 100, 80, 60, 40 and 20 ticks give 5 down to 1
                                    // second.
                                    if (remainingTicks <= 100 && remainingTicks > 0 && remainingTicks % 20 == 0) {
                                        int secondsLeft = (int) (remainingTicks / 20);

                                        for (String summonTag : mob.getTags()) {
                                            if (summonTag.startsWith("summoned_by_")) {
                                                // The owner UUID is parsed back from the tag text.
                                                // An owner who is not in this level gets no warning.
                                                UUID ownerId = UUID.fromString(summonTag.substring("summoned_by_".length()));
                                                Player owner = serverLevel.getPlayerByUUID(ownerId);
                                                if (owner != null) {
                                                    owner.displayClientMessage(
                                                            Component.literal("§c召唤的§e" + mob.getName().getString() +
                                                                            "§c将在§e" + secondsLeft + "§c秒后消失")
                                                                    .withStyle(ChatFormatting.YELLOW),
                                                            true
                                                    );
                                                }
                                                // Only the first owner tag is used.
                                                break;
                                            }
                                        }
                                    }

                                    // For example, duration 1900 and start 1000: at tick 2800 the
                                    // warning says 5 s, and at tick 2900 elapsed is 1900, so the
                                    // mob is removed.
                                    if (elapsedTicks >= duration) {
                                        serverLevel.sendParticles(ParticleTypes.SMOKE,
                                                mob.getX(), mob.getY() + 1.0, mob.getZ(),
                                                30, 0.5, 0.5, 0.5, 0.1);
                                        serverLevel.sendParticles(ParticleTypes.SOUL,
                                                mob.getX(), mob.getY() + 1.0, mob.getZ(),
                                                20, 0.3, 0.3, 0.3, 0.1);

                                        mob.remove(Entity.RemovalReason.DISCARDED);
                                    }
                                    // Stops after the first duration tag. The break that follows
                                    // stops after the first start tag.
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Hands are checked in InteractionHand order, main hand first. The break after a rescue
        // means only one sword pays.
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player player) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack heldItem = player.getItemInHand(hand);
                if (heldItem.getItem() instanceof CorruptedSwordItem) {
                    if (!player.level().isClientSide()) {
                        int maxDurability = heldItem.getMaxDamage();
                        int currentDamage = heldItem.getDamageValue();
                        // The cost is 20% of max durability, truncated. For max 2031 this gives
                        // 406, so the rescue works only while damage is at most 1625.
                        int requiredDurability = (int) (maxDurability * 0.20);

                        if (currentDamage <= maxDurability - requiredDurability) {
                            // Cancelling the death event keeps the player alive at 1 health.
                            event.setCanceled(true);

                            player.setHealth(1.0F);
                            // Clears every effect, including the sword's own Night Vision, before
                            // the rescue buffs. onPlayerTick reapplies Night Vision on a later
                            // tick if the sword is still held.
                            player.removeAllEffects();

                            // Buffs granted: Regeneration II for 45 s, Absorption II for 5 s, Fire
                            // Resistance for 40 s, and Resistance at amplifier 4 for 2 s.
                            player.addEffect(new MobEffectInstance(
                                    MobEffects.REGENERATION,
                                    900,
                                    1
                            ));
                            player.addEffect(new MobEffectInstance(
                                    MobEffects.ABSORPTION,
                                    100,
                                    1
                            ));
                            player.addEffect(new MobEffectInstance(
                                    MobEffects.FIRE_RESISTANCE,
                                    800,
                                    0
                            ));
                            player.addEffect(new MobEffectInstance(
                                    MobEffects.DAMAGE_RESISTANCE,
                                    40,
                                    4
                            ));

                            int durabilityLoss = requiredDurability;
                            // Charges the same 20% that was checked, so a rescue never starts
                            // without the durability to pay for it.
                            heldItem.hurtAndBreak(durabilityLoss, player, hand == InteractionHand.MAIN_HAND ?
                                    net.minecraft.world.entity.EquipmentSlot.MAINHAND :
                                    net.minecraft.world.entity.EquipmentSlot.OFFHAND);

                            ServerLevel serverLevel = (ServerLevel) player.level();
                            // Fifty iterations send 50 totem particles and 100 soul-fire particles
                            // at random points inside the player's bounding box.
                            for (int i = 0; i < 50; i++) {
                                double xSpeed = player.getRandom().nextGaussian() * 0.02;
                                double ySpeed = player.getRandom().nextGaussian() * 0.02;
                                double zSpeed = player.getRandom().nextGaussian() * 0.02;

                                serverLevel.sendParticles(
                                        ParticleTypes.TOTEM_OF_UNDYING,
                                        player.getX() + (player.getRandom().nextDouble() - 0.5) * player.getBbWidth(),
                                        player.getY() + player.getRandom().nextDouble() * player.getBbHeight(),
                                        player.getZ() + (player.getRandom().nextDouble() - 0.5) * player.getBbWidth(),
                                        1,
                                        xSpeed, ySpeed, zSpeed,
                                        0.1f
                                );
                                serverLevel.sendParticles(
                                        ParticleTypes.SOUL_FIRE_FLAME,
                                        player.getX() + (player.getRandom().nextDouble() - 0.5) * player.getBbWidth(),
                                        player.getY() + player.getRandom().nextDouble() * player.getBbHeight(),
                                        player.getZ() + (player.getRandom().nextDouble() - 0.5) * player.getBbWidth(),
                                        2,
                                        xSpeed, ySpeed, zSpeed,
                                        0.1f
                                );
                            }

                            // A null player argument plays the sound for everyone nearby,
                            // including the rescued player.
                            player.level().playSound(
                                    null,
                                    player.getX(), player.getY(), player.getZ(),
                                    SoundEvents.TOTEM_USE,
                                    SoundSource.PLAYERS,
                                    1.0F, 0.5F
                            );

                            player.playSound(SoundEvents.TOTEM_USE, 1.0F, 0.5F);

                            player.displayClientMessage(
                                    Component.literal("§4§l腐败之剑的不死力量保护了你!")
                                            .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                                    true
                            );

                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * No custom data, or no cooldown key, means not on cooldown. Only a positive tick count blocks
     * use.
     */
    private boolean isOnCooldown(ItemStack stack) {
        if (!hasCustomTag(stack)) {
            return false;
        }

        CompoundTag tag = getCustomTag(stack);
        if (!tag.contains(COOLDOWN_TAG)) {
            return false;
        }

        return tag.getInt(COOLDOWN_TAG) > 0;
    }

    /**
     * Writes the remaining and maximum values together so the tooltip bar starts empty. For
     * example, 2200 and 2200 give progress 0.
     */
    private void setCooldown(ItemStack stack, int ticks) {
        CompoundTag tag = getOrCreateCustomTag(stack);
        tag.putInt(COOLDOWN_TAG, ticks);
        tag.putInt(MAX_COOLDOWN_TAG, ticks);
        setCustomTag(stack, tag);
    }

    /**
     * Static so the static tick handler can call it. Decrements by one until the value reaches 0,
     * and writes back only when it changes, so an idle stack is not rewritten every tick.
     */
    private static void updateCooldown(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        if (tag != null && tag.contains(COOLDOWN_TAG)) {
            int cooldown = tag.getInt(COOLDOWN_TAG);
            if (cooldown > 0) {
                tag.putInt(COOLDOWN_TAG, cooldown - 1);
                setCustomTag(stack, tag);
            }
        }
    }

    private int calculateMaxCooldown(ItemStack stack) {
        CompoundTag tag = getCustomTag(stack);
        if (tag != null && tag.contains(LAST_SUMMON_TAG)) {
            // getInt returns 0 when the max key is absent, which also skips the bar.
            return tag.getInt(MAX_COOLDOWN_TAG);
        }
        return 0;
    }

    /**
     * Counts down in real seconds on a separate daemon thread, independently of the stack's
     * COOLDOWN_TAG. Each message is posted back with server.execute so the player calls run on the
     * server thread.
     */
    private void startCooldownTimer(ServerPlayer player, int cooldownSeconds) {
        Thread thread = new Thread(() -> {
            try {
                // For example, with 110 s it sleeps 110 times for about a second each, showing
                // messages only from 10 down to 1.
                for (int i = cooldownSeconds; i > 0; i--) {
                    if (i <= 10) {
                        int finalI = i;
                        player.getServer().execute(() -> {
                            player.displayClientMessage(
                                    Component.literal("§7[腐败之剑] §e技能冷却剩余: §c" + finalI + "秒")
                                            .withStyle(ChatFormatting.YELLOW),
                                    true
                            );
                        });
                    }
                    Thread.sleep(1000);
                }

                player.getServer().execute(() -> {
                    player.displayClientMessage(
                            Component.literal("§a§l腐败之剑技能已就绪!")
                                    .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD),
                            true
                    );
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
                });

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });

        thread.setName("CorruptedSwordCooldownTimer");
        // As a daemon thread, it does not keep the JVM alive at shutdown.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Scans down from the player's feet for the first solid block that blocks motion, so a roof
     * or cave ceiling above the player is never taken for ground. Falls back to sea level for an
     * empty column. Coordinates are floored like in startSummonSequence.
     */
    private double findGroundLevel(ServerLevel level, double x, double startY, double z) {
        // The loop stops above the minimum build height, so the bottommost layer is never sampled.
        // It returns the solid block's own y, to which the caller adds 0.5.
        for (int y = (int) Math.floor(startY); y > level.getMinBuildHeight(); y--) {
            BlockPos pos = BlockPos.containing(x, y, z);
            BlockState state = level.getBlockState(pos);
            if (!state.isAir() && state.blocksMotion()) {
                return y;
            }
        }
        return level.getSeaLevel();
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The durability bar shows even on an undamaged sword.
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Maps remaining durability to 0–13 pixels. For example, max 2031 and damage 1015 gives 13
        // − 6.50 = 6.50, which rounds to 7.
        return Math.round(13.0f - stack.getDamageValue() * 13.0f / stack.getMaxDamage());
    }

    @Override
    public int getBarColor(ItemStack stack) {
        // Below 20% remaining the bar is red, below 50% orange, otherwise green. The max(0) clamp
        // keeps the ratio non-negative.
        float durabilityRatio = Math.max(0.0f, ((float) stack.getMaxDamage() - stack.getDamageValue()) / stack.getMaxDamage());
        if (durabilityRatio < 0.2f) {
            return 0xFF0000;
        } else if (durabilityRatio < 0.5f) {
            return 0xFFA500;
        } else {
            return 0x00FF00;
        }
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The enchantment glint always shows, whether or not the sword is enchanted.
        return true;
    }
}
