/*
 * Keeps one player's knight progression and round-trips it through a single sub-tag of the
 * player's persistent NBT. That progression is level and XP, per-skill cooldown deadlines,
 * tick-counted effects, revive, dawn and shield timers, and sword settings. get builds a new
 * instance from that tag on every call, and save writes the whole tag back, so changes are lost
 * unless saved. Cooldowns and the dawn and revive windows are absolute System.currentTimeMillis
 * deadlines, while effects and the shield count ticks. applySync overwrites selected fields from
 * supplied values.
 */
package com.example.dawnsword.dawnknight;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * 玩家骑士数据（存储在玩家持久 NBT 中）
 */
public class DawnKnightPlayerData {
    private static final String DATA_KEY = "dawnsword_dawn_knight_data";

    // 等级系统
    private int level = 1;
    private int xp = 0;
    /**
     * Starts at 5, the cost of reaching level 2; after each level-up it holds the cost of level +
     * 1, and it becomes 0 once level 100 is reached.
     */
    private int xpToNext = getXpRequiredForLevel(2);

    // 技能冷却（技能名 -> 冷却结束时间戳）
    private final Map<String, Long> skillCooldowns = new HashMap<>();

    // 状态效果（效果名 -> 剩余 tick）
    private final Map<String, Integer> activeEffects = new HashMap<>();

    // 复苏冷却结束时间
    private long reviveAvailableTime = 0;

    // 黎明之刃状态
    private boolean dawnActive = false;
    private long dawnEndTime = 0;
    private boolean dawnBuffsActive = false;

    // 圣盾技能
    private long shieldNextTime = 0;
    private int shieldRemainingTicks = 0;

    // 圣剑配置
    private int swordCount = 5;
    private float swordHitChance = 0.40f;

    public int getLevel() { return level; }
    public int getXp() { return xp; }
    public int getXpToNext() { return xpToNext; }

    /**
     * Cost doubles every ten levels: targets 2–10 are tier 0 and cost 5, targets 11–20 cost 10,
     * and targets 91–100 are tier 9 and cost 5·512 = 2560; a target of 1 or below costs nothing.
     */
    public static int getXpRequiredForLevel(int targetLevel) {
        if (targetLevel <= 1) return 0;
        // 每 10 级需求翻倍
        int tier = (targetLevel - 1) / 10; // 0,0,0,...,0,1,1,...,1,2,2,...
        return 5 * (1 << tier);
    }

    /**
     * Spends XP level by level and returns the number of levels gained. Example from level 1 with
     * 0 XP: adding 12 pays 5 for level 2 and 5 for level 3, leaving xp 2 toward another 5, and
     * returns 2. A negative amount only lowers xp and never removes a level.
     */
    public int addXp(int amount) {
        int levelUps = 0;
        xp += amount;
        while (level < 100 && xp >= xpToNext) {
            xp -= xpToNext;
            level++;
            levelUps++;
            xpToNext = getXpRequiredForLevel(level + 1);
        }
        // At the cap both counters are pinned to 0, so later calls keep xp at 0 and return 0.
        if (level >= 100) {
            xp = 0;
            xpToNext = 0;
        }
        return levelUps;
    }

    /** 取回 onLivingDeath 已为击杀存下的等级与经验，免得旧副本保存时将其覆盖 */
    public void reloadXp(Player player) {
        // Only level, xp and xpToNext are copied from the stored copy; cooldowns, effects and all
        // other fields of this instance keep their in-memory values.
        DawnKnightPlayerData saved = get(player);
        level = saved.level;
        xp = saved.xp;
        xpToNext = saved.xpToNext;
    }

    public float getBonusHealth() { return level * 2.0f; }
    public float getBonusArmor() { return level * 0.5f; }
    public float getBonusAttack() { return level * 1.5f; }

    // ========== 技能冷却 ==========

    public boolean isSkillReady(String skillId) {
        // A skill with no recorded deadline counts as ready; otherwise it is ready once the wall
        // clock reaches the stored millisecond deadline.
        return !skillCooldowns.containsKey(skillId) ||
               System.currentTimeMillis() >= skillCooldowns.get(skillId);
    }

    public long getSkillCooldownRemaining(String skillId) {
        if (!skillCooldowns.containsKey(skillId)) return 0;
        long remaining = skillCooldowns.get(skillId) - System.currentTimeMillis();
        return Math.max(0, remaining);
    }

    public void setSkillCooldown(String skillId, int cooldownSeconds) {
        skillCooldowns.put(skillId, System.currentTimeMillis() + cooldownSeconds * 1000L);
    }

    /** 获取技能冷却结束时间戳 */
    public long getSkillCooldownTimestamp(String skillId) {
        return skillCooldowns.getOrDefault(skillId, 0L);
    }

    /** 直接设置技能冷却结束时间戳（仅接受正值） */
    public void setSkillCooldownTimestamp(String skillId, long timestamp) {
        // Zero or negative values are ignored rather than clearing the entry, so passing 0 leaves
        // any existing cooldown for that skill in place.
        if (timestamp > 0) {
            skillCooldowns.put(skillId, timestamp);
        }
    }

    // ========== 状态效果 ==========

    public boolean hasEffect(String effectId) {
        return activeEffects.getOrDefault(effectId, 0) > 0;
    }

    public int getEffectTicks(String effectId) {
        return activeEffects.getOrDefault(effectId, 0);
    }

    public void setEffect(String effectId, int ticks) {
        activeEffects.put(effectId, ticks);
    }

    public void tickEffects() {
        // Each call is one tick: counts drop by one, never below zero, and entries that reach zero
        // are then removed. An effect set to 3 ticks is gone after the third call.
        activeEffects.replaceAll((k, v) -> Math.max(0, v - 1));
        activeEffects.entrySet().removeIf(e -> e.getValue() <= 0);
    }

    // ========== 复苏 ==========

    public boolean isReviveReady() {
        return System.currentTimeMillis() >= reviveAvailableTime;
    }

    public long getReviveCooldownSeconds() {
        // Integer division truncates, so 1,999 ms left reports 1 second, and anything under a
        // second reports 0 even while isReviveReady is still false.
        long remaining = (reviveAvailableTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    public void triggerReviveCooldown() {
        reviveAvailableTime = System.currentTimeMillis() + 180_000; // 3 分钟
    }

    /** 重置复苏冷却 */
    public void resetReviveCooldown() {
        reviveAvailableTime = 0;
    }

    // ========== 黎明之刃 ==========

    public boolean isDawnActive() { return dawnActive; }
    public void setDawnActive(boolean active) { this.dawnActive = active; }

    public boolean isDawnBuffsActive() { return dawnBuffsActive; }
    public void setDawnBuffsActive(boolean active) { this.dawnBuffsActive = active; }

    /** 获取持续结束绝对时间戳 */
    public long getDawnEndTimeRaw() { return dawnEndTime; }
    /** 获取复苏冷却结束绝对时间戳 */
    public long getReviveAvailableTimeRaw() { return reviveAvailableTime; }

    public long getDawnRemainingSeconds() {
        // Only the flag is checked here; passing dawnEndTime does not clear dawnActive in this
        // class, it just makes the remaining time read 0.
        if (!dawnActive) return 0;
        long remaining = (dawnEndTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    public void startDawn() {
        dawnActive = true;
        dawnBuffsActive = true;
        dawnEndTime = System.currentTimeMillis() + 120_000; // 2 分钟
        skillCooldowns.put("dawn", System.currentTimeMillis() + 300_000); // 5 分钟冷却
    }

    /**
     * The "dawn" cooldown is replaced by a 15-second cooldown from the moment of ending.
     * dawnBuffsActive is left as it is and must be cleared separately.
     */
    public void endDawn() {
        dawnActive = false;
        skillCooldowns.put("dawn", System.currentTimeMillis() + 15_000); // 15 秒冷却
    }

    public boolean canStartDawn() {
        return isSkillReady("dawn");
    }

    public long getDawnCooldownSeconds() {
        return getSkillCooldownRemaining("dawn") / 1000;
    }

    // ========== 圣盾 ==========

    public boolean isShieldActive() { return shieldRemainingTicks > 0; }
    public int getShieldTicks() { return shieldRemainingTicks; }
    public void setShieldTicks(int ticks) { shieldRemainingTicks = ticks; }

    public boolean canTriggerShield() {
        return System.currentTimeMillis() >= shieldNextTime;
    }

    public void triggerShieldCooldown() {
        shieldNextTime = System.currentTimeMillis() + 60_000; // 60 秒冷却
        // Starts both the 60 s cooldown and the active window; nothing in this class counts the
        // ticks down, so they change only through setShieldTicks.
        shieldRemainingTicks = 900; // 45 秒持续 (20 tick/秒)
    }

    // ========== 圣剑配置 ==========

    public int getSwordCount() { return swordCount; }
    public float getSwordHitChance() { return swordHitChance; }

    public void updateSwordConfig(int level) {
        // Integer division steps the values every ten levels from 60. Level 75 gives 15/10 = 1, so
        // 6 swords at 0.45; level 59 truncates −1/10 to 0 and keeps 5 at 0.40; level 50 gives −1,
        // so 4 at 0.35.
        swordCount = 5 + (level - 60) / 10;
        swordHitChance = 0.4f + (level - 60) / 10 * 0.05f;
    }

    // ========== 序列化 ==========

    public CompoundTag serialize() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Level", level);
        tag.putInt("Xp", xp);
        tag.putInt("XpToNext", xpToNext);

        // 保存技能冷却
        CompoundTag cooldowns = new CompoundTag();
        for (var e : skillCooldowns.entrySet()) {
            cooldowns.putLong(e.getKey(), e.getValue());
        }
        tag.put("Cooldowns", cooldowns);

        // 保存状态效果
        CompoundTag effects = new CompoundTag();
        for (var e : activeEffects.entrySet()) {
            effects.putInt(e.getKey(), e.getValue());
        }
        tag.put("Effects", effects);

        // 保存复苏时间
        tag.putLong("ReviveTime", reviveAvailableTime);

        // 保存黎明之刃状态
        tag.putBoolean("DawnActive", dawnActive);
        tag.putBoolean("DawnBuffsActive", dawnBuffsActive);
        tag.putLong("DawnEndTime", dawnEndTime);

        // 保存圣盾状态
        tag.putLong("ShieldNextTime", shieldNextTime);
        tag.putInt("ShieldTicks", shieldRemainingTicks);

        // 保存圣剑配置
        tag.putInt("SwordCount", swordCount);
        tag.putFloat("SwordChance", swordHitChance);

        return tag;
    }

    public void deserialize(CompoundTag tag) {
        // Missing keys read as 0 or false, so a partial tag still loads; a level of 0 is lifted to
        // 1 below.
        level = tag.getInt("Level");
        // 安全检查：确保 level 在有效范围 [1, 100] 内
        if (level < 1) level = 1;
        if (level > 100) level = 100;
        xp = tag.getInt("Xp");
        xpToNext = tag.getInt("XpToNext");
        // Level 100 data saved after addXp, with xpToNext 0, reloads with 5120 here, the cost for
        // level 101. It stays 5120 until the next addXp sets it back to 0.
        if (xpToNext <= 0) xpToNext = getXpRequiredForLevel(level + 1);

        // 加载技能冷却
        skillCooldowns.clear();
        if (tag.contains("Cooldowns")) {
            CompoundTag cooldowns = tag.getCompound("Cooldowns");
            for (String key : cooldowns.getAllKeys()) {
                skillCooldowns.put(key, cooldowns.getLong(key));
            }
        }

        // 加载状态效果
        activeEffects.clear();
        if (tag.contains("Effects")) {
            CompoundTag effects = tag.getCompound("Effects");
            for (String key : effects.getAllKeys()) {
                activeEffects.put(key, effects.getInt(key));
            }
        }

        // 加载复苏时间
        reviveAvailableTime = tag.getLong("ReviveTime");

        // 加载黎明之刃状态
        dawnActive = tag.getBoolean("DawnActive");
        dawnBuffsActive = tag.getBoolean("DawnBuffsActive");
        dawnEndTime = tag.getLong("DawnEndTime");

        // 加载圣盾状态
        shieldNextTime = tag.getLong("ShieldNextTime");
        shieldRemainingTicks = tag.getInt("ShieldTicks");

        // 加载圣剑配置
        swordCount = tag.getInt("SwordCount");
        // Zero values, as from a missing key, restore the defaults of 5 swords and 0.40.
        if (swordCount <= 0) swordCount = 5;
        swordHitChance = tag.getFloat("SwordChance");
        if (swordHitChance <= 0) swordHitChance = 0.40f;
    }

    /**
     * 直接应用同步数据
     */
    public void applySync(int level, int xp, int xpToNext, boolean dawnActive,
                           long dawnEndTime, long reviveAvailableTime,
                           long cdHolyLight, long cdBlessing, long cdSilence, long cdLove, long cdDawn) {
        this.level = Math.max(1, Math.min(100, level));
        this.xp = xp;
        this.xpToNext = xpToNext > 0 ? xpToNext : getXpRequiredForLevel(this.level + 1);
        this.dawnActive = dawnActive;
        this.dawnEndTime = dawnEndTime;
        this.reviveAvailableTime = reviveAvailableTime;
        // Only these five skill ids are touched, and zero values are skipped by
        // setSkillCooldownTimestamp. Effects, shield state, sword settings and dawnBuffsActive
        // keep their current values.
        setSkillCooldownTimestamp("holy_light", cdHolyLight);
        setSkillCooldownTimestamp("blessing", cdBlessing);
        setSkillCooldownTimestamp("silence", cdSilence);
        setSkillCooldownTimestamp("love", cdLove);
        setSkillCooldownTimestamp("dawn", cdDawn);
    }

    /**
     * 获取玩家的 persistent NBT 中的骑士数据
     * @param player 玩家
     * @return 骑士数据实例
     */
    public static DawnKnightPlayerData get(Player player) {
        // getCompound yields an empty tag when the key is absent, so a player with no saved data
        // gets a default instance.
        CompoundTag persistent = player.getPersistentData();
        CompoundTag data = persistent.getCompound(DATA_KEY);
        DawnKnightPlayerData result = new DawnKnightPlayerData();
        if (!data.isEmpty()) {
            result.deserialize(data);
        }
        return result;
    }

    /**
     * 将骑士数据保存到玩家的 persistent NBT
     */
    public static void save(Player player, DawnKnightPlayerData data) {
        player.getPersistentData().put(DATA_KEY, data.serialize());
    }
}
