/*
 * Keeps one player's dark knight level, XP, corruption and ability timers as a compound tag in the
 * player's persistent data under one fixed key. get builds a fresh instance from that tag, callers
 * change it, and save writes the whole serialized tag back, so nothing changes unless save follows
 * the changes. Two copies read at different times can overwrite each other on save, which reloadXp
 * works around for progression. Most timers are absolute wall-clock milliseconds, effects count
 * down per tickEffects call, and the dawn and corrupted cooldowns are stored as passed in and
 * never compared here.
 */
package com.example.dawnsword.darkknight;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class DarkKnightPlayerData {
    /**
     * Key of the sub-tag inside the player's persistent data; changing it makes existing saves
     * unreadable by get.
     */
    private static final String DATA_KEY = "dawnsword_dark_knight_data";

    private int level = 1;
    private int xp = 0;
    /**
     * Starts at the level-2 cost, which is 5.
     */
    private int xpToNext = getXpRequiredForLevel(2);
    private int corruption = 0;
    /**
     * Matches 50 + (level / 10) * 50 for level 1.
     */
    private int maxCorruption = 50;
    /**
     * Skill id to the wall-clock millisecond at which the skill becomes ready; a missing key means
     * ready.
     */
    private final Map<String, Long> skillCooldowns = new HashMap<>();
    /**
     * Effect id to remaining ticks; tickEffects drops entries once they reach zero.
     */
    private final Map<String, Integer> activeEffects = new HashMap<>();

    private long reviveAvailableTime = 0;

    private boolean darkHourActive = false;
    private long darkHourEndTime = 0;

    private boolean cloneActive = false;
    private long cloneEndTime = 0;

    private long drainNextTime = 0;

    /**
     * Nothing in this class counts this down; it changes only through setShieldTicks or loading.
     */
    private int shieldRemainingTicks = 0;

    private long nextDivineStepTime = 0;
    private boolean divineStepActive = false;
    private long divineStepEndTime = 0;

    private long dawnAbsorptionCooldown = 0;
    private long dawnInvincibleCooldown = 0;
    private long dawnThornsCooldown = 0;

    private long corruptedImmuneCooldown = 0;

    public int getLevel() { return level; }
    public int getXp() { return xp; }
    public int getXpToNext() { return xpToNext; }

    /**
     * Cost doubles every ten levels: targets 2 to 10 cost 5, 11 to 20 cost 10, and target 100
     * falls in tier 9 and costs 5 * 512 = 2560. Targets of 1 or less cost 0.
     */
    public static int getXpRequiredForLevel(int targetLevel) {
        if (targetLevel <= 1) return 0;
        int tier = (targetLevel - 1) / 10;
        return 5 * (1 << tier);
    }

    /**
     * Loops so one large gain can cross several levels, carrying the remainder each time. Example:
     * level 9, xp 3, xpToNext 5, add 10 gives xp 13, level 10, xp 8, xpToNext 10, maxCorruption
     * 100, and returns 1. Corruption is not lowered here when max changes.
     */
    public int addXp(int amount) {
        int levelUps = 0;
        xp += amount;
        while (level < 100 && xp >= xpToNext) {
            xp -= xpToNext;
            level++;
            levelUps++;
            xpToNext = getXpRequiredForLevel(level + 1);
            maxCorruption = 50 + (level / 10) * 50;
        }
        // At the cap both are zeroed. deserialize turns a saved 0 back into the cost of level 101,
        // which the next addXp zeroes again.
        if (level >= 100) {
            xp = 0;
            xpToNext = 0;
        }
        return levelUps;
    }

    /**
     * Picks up the level, XP and corruption that the kill handlers saved while this copy was held,
     * so that saving this older copy does not overwrite them. loadedCorruption is this copy's
     * corruption when it was read.
     */
    public void reloadXp(Player player, int loadedCorruption) {
        // Reads a separate copy from the player tag; this copy's other fields are kept. The
        // corruption difference goes through addCorruption, so it is capped at the max just read.
        // Example: read at 10, saved now 25, this copy at 12 gives 12 + 15 = 27.
        DarkKnightPlayerData saved = get(player);
        level = saved.level;
        xp = saved.xp;
        xpToNext = saved.xpToNext;
        maxCorruption = saved.maxCorruption;
        addCorruption(saved.corruption - loadedCorruption);
    }

    /**
     * Linear in level: level 20 gives 20 health, 20 armor and 30 attack.
     */
    public float getBonusHealth() { return level * 1.0f; }
    public float getBonusArmor() { return level * 1.0f; }
    public float getBonusAttack() { return level * 1.5f; }

    public int getCorruption() { return corruption; }
    public int getMaxCorruption() { return maxCorruption; }

    /**
     * Capped only at maxCorruption; a negative amount lowers the value with no floor here.
     */
    public void addCorruption(int amount) {
        corruption = Math.min(maxCorruption, corruption + amount);
    }

    /**
     * Floors at zero, so removing more than is held leaves 0.
     */
    public void consumeCorruption(int amount) {
        corruption = Math.max(0, corruption - amount);
    }

    public boolean hasCorruption(int amount) {
        return corruption >= amount;
    }

    /**
     * Unlike addXp, this also clamps the current corruption down to the new max.
     */
    public void updateMaxCorruption() {
        maxCorruption = 50 + (level / 10) * 50;
        corruption = Math.min(corruption, maxCorruption);
    }

    public boolean isSkillReady(String skillId) {
        return !skillCooldowns.containsKey(skillId) ||
               System.currentTimeMillis() >= skillCooldowns.get(skillId);
    }

    public long getSkillCooldownRemaining(String skillId) {
        if (!skillCooldowns.containsKey(skillId)) return 0;
        long remaining = skillCooldowns.get(skillId) - System.currentTimeMillis();
        return Math.max(0, remaining);
    }

    /**
     * The 1000L makes the product a long, so large second counts cannot overflow int.
     */
    public void setSkillCooldown(String skillId, int cooldownSeconds) {
        skillCooldowns.put(skillId, System.currentTimeMillis() + cooldownSeconds * 1000L);
    }

    public long getSkillCooldownTimestamp(String skillId) {
        return skillCooldowns.getOrDefault(skillId, 0L);
    }

    /**
     * Values of zero or less are skipped, so a zero from applySync leaves any existing cooldown in
     * place.
     */
    public void setSkillCooldownTimestamp(String skillId, long timestamp) {
        if (timestamp > 0) {
            skillCooldowns.put(skillId, timestamp);
        }
    }

    public boolean hasEffect(String effectId) {
        return activeEffects.getOrDefault(effectId, 0) > 0;
    }

    public int getEffectTicks(String effectId) {
        return activeEffects.getOrDefault(effectId, 0);
    }

    public void setEffect(String effectId, int ticks) {
        activeEffects.put(effectId, ticks);
    }

    /**
     * Decrements first, then removes; an effect set to 1 ticks is gone after one call, and one set
     * to 0 or less is removed on the next call.
     */
    public void tickEffects() {
        activeEffects.replaceAll((k, v) -> Math.max(0, v - 1));
        activeEffects.entrySet().removeIf(e -> e.getValue() <= 0);
    }

    public boolean isReviveReady() {
        return System.currentTimeMillis() >= reviveAvailableTime;
    }

    /**
     * Integer division truncates, so 2500 ms remaining reports 2.
     */
    public long getReviveCooldownSeconds() {
        long remaining = (reviveAvailableTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    public void triggerReviveCooldown() {
        // Revive becomes ready again 3 seconds from now.
        reviveAvailableTime = System.currentTimeMillis() + 3000L;
    }

    public long getReviveAvailableTimeRaw() {
        return reviveAvailableTime;
    }

    public boolean isDarkHourActive() {
        return darkHourActive;
    }

    public void setDarkHourActive(boolean active) {
        this.darkHourActive = active;
    }

    /**
     * Separate from darkHourActive: startDarkHour sets both, but endDarkHour clears only
     * darkHourActive, so this flag stays set until setDarkHourBuffsActive changes it.
     */
    private boolean darkHourBuffsActive = false;

    public boolean isDarkHourBuffsActive() {
        return darkHourBuffsActive;
    }

    public void setDarkHourBuffsActive(boolean active) {
        this.darkHourBuffsActive = active;
    }

    public long getDarkHourEndTimeRaw() {
        return darkHourEndTime;
    }

    public long getDarkHourRemainingSeconds() {
        if (!darkHourActive) return 0;
        long remaining = (darkHourEndTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    /**
     * Runs 120 seconds, with the cooldown counted from the start: 300 seconds later, i.e. 180
     * seconds after a natural end.
     */
    public void startDarkHour() {
        darkHourActive = true;
        darkHourBuffsActive = true;
        darkHourEndTime = System.currentTimeMillis() + 120000L;
        skillCooldowns.put("dark_hour", System.currentTimeMillis() + 300000L);
    }

    /**
     * A manual end replaces the cooldown with 15 seconds from now; otherwise the 300-second
     * cooldown set at start stays.
     */
    public void endDarkHour(boolean manual) {
        darkHourActive = false;
        if (manual) {
            skillCooldowns.put("dark_hour", System.currentTimeMillis() + 15000L);
        }
    }

    public boolean canStartDarkHour() {
        return isSkillReady("dark_hour");
    }

    public long getDarkHourCooldownSeconds() {
        return getSkillCooldownRemaining("dark_hour") / 1000;
    }

    public boolean isCloneActive() {
        return cloneActive;
    }

    public void setCloneActive(boolean active) {
        this.cloneActive = active;
    }

    public long getCloneRemainingSeconds() {
        if (!cloneActive) return 0;
        long remaining = (cloneEndTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    /**
     * Lasts 60 seconds; this class sets no cooldown for the clone.
     */
    public void startClone() {
        cloneActive = true;
        cloneEndTime = System.currentTimeMillis() + 60000;
    }

    public void endClone() {
        cloneActive = false;
    }

    public long getCloneEndTimeRaw() {
        return cloneEndTime;
    }

    public boolean canDrain() {
        return System.currentTimeMillis() >= drainNextTime;
    }

    public void triggerDrainCooldown() {
        drainNextTime = System.currentTimeMillis() + 60000L;
    }

    public boolean isShieldActive() {
        return shieldRemainingTicks > 0;
    }

    public int getShieldTicks() {
        return shieldRemainingTicks;
    }

    public void setShieldTicks(int ticks) {
        this.shieldRemainingTicks = ticks;
    }

    public boolean isDivineStepActive() {
        return divineStepActive;
    }

    public void setDivineStepActive(boolean active) {
        this.divineStepActive = active;
    }

    public long getDivineStepRemainingSeconds() {
        if (!divineStepActive) return 0;
        long remaining = (divineStepEndTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    public long getNextDivineStepTimeRaw() {
        return nextDivineStepTime;
    }

    /**
     * Requires both the cooldown to have passed and no run in progress. startDivineStep sets a
     * 30-second run and a next start 120 seconds after the start.
     */
    public boolean canStartDivineStep() {
        return System.currentTimeMillis() >= nextDivineStepTime && !divineStepActive;
    }

    public void startDivineStep() {
        divineStepActive = true;
        divineStepEndTime = System.currentTimeMillis() + 30000;
        nextDivineStepTime = System.currentTimeMillis() + 120000;
    }

    public void endDivineStep() {
        divineStepActive = false;
    }

    public long getDawnAbsorptionCooldown() {
        return dawnAbsorptionCooldown;
    }

    /**
     * Stored as given and never compared against a clock in this class; the same holds for the
     * three setters below.
     */
    public void setDawnAbsorptionCooldown(long gameTime) {
        this.dawnAbsorptionCooldown = gameTime;
    }

    public long getDawnInvincibleCooldown() {
        return dawnInvincibleCooldown;
    }

    public void setDawnInvincibleCooldown(long gameTime) {
        this.dawnInvincibleCooldown = gameTime;
    }

    public long getDawnThornsCooldown() {
        return dawnThornsCooldown;
    }

    public void setDawnThornsCooldown(long gameTime) {
        this.dawnThornsCooldown = gameTime;
    }

    public long getCorruptedImmuneCooldown() {
        return corruptedImmuneCooldown;
    }

    public void setCorruptedImmuneCooldown(long gameTime) {
        this.corruptedImmuneCooldown = gameTime;
    }

    /**
     * Timestamps in milliseconds are saved as absolute wall-clock values, so cooldowns keep
     * running while the player is offline.
     */
    public CompoundTag serialize() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Level", level);
        tag.putInt("Xp", xp);
        tag.putInt("XpToNext", xpToNext);
        tag.putInt("Corruption", corruption);
        tag.putInt("MaxCorruption", maxCorruption);

        // Every entry is written, including cooldowns that have already expired.
        CompoundTag cooldowns = new CompoundTag();
        for (var e : skillCooldowns.entrySet()) {
            cooldowns.putLong(e.getKey(), e.getValue());
        }
        tag.put("Cooldowns", cooldowns);

        CompoundTag effects = new CompoundTag();
        for (var e : activeEffects.entrySet()) {
            effects.putInt(e.getKey(), e.getValue());
        }
        tag.put("Effects", effects);

        tag.putLong("ReviveTime", reviveAvailableTime);
        tag.putBoolean("DarkHourActive", darkHourActive);
        tag.putBoolean("DarkHourBuffsActive", darkHourBuffsActive);
        tag.putLong("DarkHourEndTime", darkHourEndTime);
        tag.putBoolean("CloneActive", cloneActive);
        tag.putLong("CloneEndTime", cloneEndTime);
        tag.putLong("DrainNextTime", drainNextTime);
        tag.putInt("ShieldTicks", shieldRemainingTicks);
        tag.putLong("DivineStepNextTime", nextDivineStepTime);
        tag.putBoolean("DivineStepActive", divineStepActive);
        tag.putLong("DivineStepEndTime", divineStepEndTime);
        tag.putLong("DawnAbsorptionCd", dawnAbsorptionCooldown);
        tag.putLong("DawnInvincibleCd", dawnInvincibleCooldown);
        tag.putLong("DawnThornsCd", dawnThornsCooldown);
        tag.putLong("CorruptedImmuneCd", corruptedImmuneCooldown);

        return tag;
    }

    /**
     * Missing keys read as 0 or false from CompoundTag. Level is clamped to 1..100, and a zero
     * xpToNext or maxCorruption is recalculated from level. Corruption is not clamped to the max.
     */
    public void deserialize(CompoundTag tag) {
        level = tag.getInt("Level");
        if (level < 1) level = 1;
        if (level > 100) level = 100;

        xp = tag.getInt("Xp");
        xpToNext = tag.getInt("XpToNext");
        if (xpToNext <= 0) xpToNext = getXpRequiredForLevel(level + 1);

        corruption = tag.getInt("Corruption");
        maxCorruption = tag.getInt("MaxCorruption");
        if (maxCorruption <= 0) maxCorruption = 50 + (level / 10) * 50;

        // Cleared first so entries from earlier state do not survive a load.
        skillCooldowns.clear();
        if (tag.contains("Cooldowns")) {
            CompoundTag cooldowns = tag.getCompound("Cooldowns");
            for (String key : cooldowns.getAllKeys()) {
                skillCooldowns.put(key, cooldowns.getLong(key));
            }
        }

        activeEffects.clear();
        if (tag.contains("Effects")) {
            CompoundTag effects = tag.getCompound("Effects");
            for (String key : effects.getAllKeys()) {
                activeEffects.put(key, effects.getInt(key));
            }
        }

        reviveAvailableTime = tag.getLong("ReviveTime");
        darkHourActive = tag.getBoolean("DarkHourActive");
        darkHourBuffsActive = tag.getBoolean("DarkHourBuffsActive");
        darkHourEndTime = tag.getLong("DarkHourEndTime");
        cloneActive = tag.getBoolean("CloneActive");
        cloneEndTime = tag.getLong("CloneEndTime");
        drainNextTime = tag.getLong("DrainNextTime");
        shieldRemainingTicks = tag.getInt("ShieldTicks");
        nextDivineStepTime = tag.getLong("DivineStepNextTime");
        divineStepActive = tag.getBoolean("DivineStepActive");
        divineStepEndTime = tag.getLong("DivineStepEndTime");
        dawnAbsorptionCooldown = tag.getLong("DawnAbsorptionCd");
        dawnInvincibleCooldown = tag.getLong("DawnInvincibleCd");
        dawnThornsCooldown = tag.getLong("DawnThornsCd");
        corruptedImmuneCooldown = tag.getLong("CorruptedImmuneCd");
    }

    /**
     * Overwrites only the listed fields; effects, shield, divine step, drain, the buffs flag and
     * the dawn and corrupted values keep their current values. Level is clamped to 1..100, and a
     * non-positive xpToNext or maxCorruption is recomputed as in deserialize.
     */
    public void applySync(int level, int xp, int xpToNext, int corruption, int maxCorruption, boolean darkHourActive, long darkHourEndTime, long reviveAvailableTime, boolean cloneActive, long cloneEndTime,
                          long cdScout, long cdGas, long cdNecro, long cdDescent, long cdDarkHour) {
        this.level = Math.max(1, Math.min(100, level));
        this.xp = xp;
        this.xpToNext = xpToNext > 0 ? xpToNext : getXpRequiredForLevel(this.level + 1);
        this.corruption = corruption;
        this.maxCorruption = maxCorruption > 0 ? maxCorruption : 50 + (this.level / 10) * 50;
        this.darkHourActive = darkHourActive;
        this.darkHourEndTime = darkHourEndTime;
        this.reviveAvailableTime = reviveAvailableTime;
        this.cloneActive = cloneActive;
        this.cloneEndTime = cloneEndTime;
        // Only these five skill cooldowns are synced, each skipped when not positive.
        setSkillCooldownTimestamp("dark_scout", cdScout);
        setSkillCooldownTimestamp("corrosive_gas", cdGas);
        setSkillCooldownTimestamp("necro_summon", cdNecro);
        setSkillCooldownTimestamp("dark_descent", cdDescent);
        setSkillCooldownTimestamp("dark_hour", cdDarkHour);
    }

    /**
     * Returns a new instance on each call, so changes to it reach the player only through save. A
     * missing key gives an empty compound, which leaves the defaults.
     */
    public static DarkKnightPlayerData get(Player player) {
        CompoundTag persistent = player.getPersistentData();
        CompoundTag data = persistent.getCompound(DATA_KEY);
        DarkKnightPlayerData result = new DarkKnightPlayerData();
        if (!data.isEmpty()) {
            result.deserialize(data);
        }
        return result;
    }

    /**
     * Replaces the whole stored tag, so whatever another copy saved earlier is overwritten.
     */
    public static void save(Player player, DarkKnightPlayerData data) {
        player.getPersistentData().put(DATA_KEY, data.serialize());
    }
}
