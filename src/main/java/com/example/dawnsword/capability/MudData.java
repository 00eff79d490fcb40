/*
 * Tracks two separate mud stores per player, a normal one and a creation one, each with a dirt
 * count, a capacity grown from lifetime consumption totals, and emergency timers measured in
 * ticks. Consumption is added through the add methods, which recompute capacity. The clamping
 * setters and the recalculations raise change flags that callers poll with the check-and-clear
 * methods, and each of those resets its flag when read. serialize and deserialize move every
 * persisted field to and from one CompoundTag under fixed keys, leaving out the change flags and
 * the static client fields.
 */
package com.example.dawnsword.capability;

import com.example.dawnsword.mud.MudFormulas;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public class MudData {

    /**
     * The normal store keeps capacity within BASE_CAPACITY..HARD_CAP and dirt within 0..HARD_CAP;
     * the creation store uses the CREATION_ pair the same way.
     */
    public static final int BASE_CAPACITY = 1000;
    public static final int HARD_CAP = 25000;
    public static final int CREATION_BASE_CAPACITY = 10000;
    public static final int CREATION_HARD_CAP = 250000;

    // ---- 客户端镜像字段 ----
    public static int CLIENT_MAX_CAPACITY = BASE_CAPACITY;
    public static int CLIENT_DIRT_COUNT = 0;
    public static long CLIENT_EMERGENCY_UNTIL = 0;
    public static long CLIENT_EMERGENCY_COOLDOWN_UNTIL = 0;
    public static int CLIENT_CREATION_MAX_CAPACITY = CREATION_BASE_CAPACITY;
    public static int CLIENT_CREATION_DIRT_COUNT = 0;
    public static long CLIENT_CREATION_EMERGENCY_UNTIL = 0;
    public static long CLIENT_CREATION_EMERGENCY_COOLDOWN_UNTIL = 0;

    // ---- NBT 持久化字段 ----
    private int dirtCount = 0;
    private int maxCapacity = BASE_CAPACITY;
    private int totalSelfConsumed = 0;
    private int totalCraftConsumed = 0;
    private long lastPassiveTick = 0;
    private long emergencyUntil = 0;
    private long emergencyCooldownUntil = 0;
    private int creationDirtCount = 0;
    private int creationMaxCapacity = CREATION_BASE_CAPACITY;
    private int creationTotalSelfConsumed = 0;
    private int creationTotalCraftConsumed = 0;
    private long emergencyUntilCreation = 0;
    private long lastEmergencyTriggerCreationTick = 0;
    private long invulnerableUntilCreation = 0;
    private long lastCreationPassiveTick = 0;

    // 运行时标志（不持久化）
    private transient boolean capacityChanged = false;
    private transient boolean dirtCountChanged = false;
    private transient boolean creationCapacityChanged = false;
    private transient boolean creationDirtCountChanged = false;

    public static MudData get(Player player) {
        // If the player has no attached capability, a new default instance is returned that the
        // player does not hold, so writes to it are not kept.
        return player.getCapability(MudCapabilityHandler.MUD_DATA).orElseGet(MudData::new);
    }

    // ---- 基础访问器 ----

    public int getDirtCount() { return dirtCount; }
    public void setDirtCount(int dirtCount) {
        // Out-of-range values are clamped, e.g. 30000 becomes 25000 and -5 becomes 0; the change
        // flag is raised only when the stored value actually differs.
        int clamped = Math.max(0, Math.min(dirtCount, HARD_CAP));
        if (clamped != this.dirtCount) { this.dirtCount = clamped; dirtCountChanged = true; }
    }

    public int getMaxCapacity() { return maxCapacity; }
    public void setMaxCapacity(int maxCapacity) {
        // The floor is BASE_CAPACITY, not 0. A value set here lasts only until the next add call,
        // because recalculateCapacity derives capacity from the totals alone.
        int clamped = Math.max(BASE_CAPACITY, Math.min(maxCapacity, HARD_CAP));
        if (clamped != this.maxCapacity) { this.maxCapacity = clamped; capacityChanged = true; }
    }

    public void recalculateCapacityPublic() { recalculateCapacity(); }

    public int getTotalSelfConsumed() { return totalSelfConsumed; }
    public int getTotalCraftConsumed() { return totalCraftConsumed; }
    public long getLastPassiveTick() { return lastPassiveTick; }
    public void setLastPassiveTick(long tick) { this.lastPassiveTick = tick; }
    public long getEmergencyUntil() { return emergencyUntil; }
    public long getEmergencyCooldownUntil() { return emergencyCooldownUntil; }

    public void addSelfConsumed(int amount) {
        // Zero or negative amounts are ignored, so totals only grow and no recalculation runs.
        if (amount <= 0) return;
        totalSelfConsumed += amount;
        recalculateCapacity();
    }

    public void addCraftConsumed(int amount) {
        if (amount <= 0) return;
        totalCraftConsumed += amount;
        recalculateCapacity();
    }

    private void recalculateCapacity() {
        int old = maxCapacity;
        // Integer division drops remainders: 2500 self-consumed and 3000 craft-consumed give 1000
        // + 250 + 30 = 1280, capped at HARD_CAP.
        int selfBonus = totalSelfConsumed / 10;
        int craftBonus = totalCraftConsumed / 100;
        maxCapacity = Math.min(HARD_CAP, BASE_CAPACITY + selfBonus + craftBonus);
        if (maxCapacity != old) capacityChanged = true;
    }

    public boolean checkAndClearCapacityChanged() {
        // Reports whether capacity changed since the last call and clears the flag, so each change
        // is reported once, to whichever caller asks first.
        boolean changed = capacityChanged;
        capacityChanged = false;
        return changed;
    }

    public boolean checkAndClearDirtCountChanged() {
        boolean changed = dirtCountChanged;
        dirtCountChanged = false;
        return changed;
    }

    // ---- 紧急模式 ----

    public boolean isEmergencyActive(long currentTick) { return currentTick < emergencyUntil; }

    public boolean canTriggerEmergency(long currentTick) {
        // Both conditions are needed: the cooldown tick must have passed and at least 100 dirt
        // must be stored.
        return currentTick >= emergencyCooldownUntil && dirtCount >= 100;
    }

    public void triggerEmergency(long currentTick) {
        // Triggered at tick 1000, the emergency is active while the tick is below 1300 and can
        // fire again from tick 1600; no dirt is spent here.
        emergencyUntil = currentTick + 300;
        emergencyCooldownUntil = currentTick + 600;
    }

    // ---- 创造模式泥土 ----

    public int getCreationDirtCount() { return creationDirtCount; }
    public void setCreationDirtCount(int count) {
        int clamped = Math.max(0, Math.min(count, CREATION_HARD_CAP));
        if (clamped != creationDirtCount) { creationDirtCount = clamped; creationDirtCountChanged = true; }
    }
    public int getCreationMaxCapacity() { return creationMaxCapacity; }
    public void setCreationMaxCapacity(int cap) {
        int clamped = Math.max(CREATION_BASE_CAPACITY, Math.min(cap, CREATION_HARD_CAP));
        if (clamped != creationMaxCapacity) { creationMaxCapacity = clamped; creationCapacityChanged = true; }
    }
    public int getCreationTotalSelfConsumed() { return creationTotalSelfConsumed; }
    public int getCreationTotalCraftConsumed() { return creationTotalCraftConsumed; }

    public void addCreationSelfConsumed(int amount) {
        if (amount <= 0) return;
        creationTotalSelfConsumed += amount;
        recalculateCreationCapacity();
    }

    public void addCreationCraftConsumed(int amount) {
        if (amount <= 0) return;
        creationTotalCraftConsumed += amount;
        recalculateCreationCapacity();
    }

    private void recalculateCreationCapacity() {
        int old = creationMaxCapacity;
        // Division binds before addition, so only the craft total is divided: 500 self-consumed
        // and 2500 craft-consumed give 10000 + 500 + 2 = 10502, capped at CREATION_HARD_CAP.
        int bonus = creationTotalSelfConsumed + creationTotalCraftConsumed / 1000;
        creationMaxCapacity = Math.min(CREATION_HARD_CAP, CREATION_BASE_CAPACITY + bonus);
        if (creationMaxCapacity != old) creationCapacityChanged = true;
    }

    public boolean checkAndClearCreationCapacityChanged() {
        boolean changed = creationCapacityChanged;
        creationCapacityChanged = false;
        return changed;
    }

    public boolean checkAndClearCreationDirtCountChanged() {
        boolean changed = creationDirtCountChanged;
        creationDirtCountChanged = false;
        return changed;
    }

    public long getEmergencyUntilCreation() { return emergencyUntilCreation; }
    public long getLastEmergencyTriggerCreationTick() { return lastEmergencyTriggerCreationTick; }
    public long getInvulnerableUntilCreation() { return invulnerableUntilCreation; }
    public long getLastCreationPassiveTick() { return lastCreationPassiveTick; }
    public void setLastCreationPassiveTick(long tick) { this.lastCreationPassiveTick = tick; }

    public boolean isCreationEmergencyActive(long currentTick) {
        // Active only while the tick is below both end ticks; triggerCreationEmergency sets them
        // to the same value.
        return currentTick < emergencyUntilCreation && currentTick < invulnerableUntilCreation;
    }

    public boolean canTriggerCreationEmergency(long currentTick) {
        // A last-trigger tick of zero or less counts as never triggered, so the first use has no
        // cooldown; otherwise the cooldown length comes from MudFormulas.
        boolean cdOk = lastEmergencyTriggerCreationTick <= 0
                || currentTick - lastEmergencyTriggerCreationTick >= MudFormulas.getCreationEmergencyCooldown();
        return cdOk && creationDirtCount >= 100;
    }

    public void triggerCreationEmergency(long currentTick) {
        long dur = MudFormulas.getCreationEmergencyDuration();
        // The trigger tick is recorded so the cooldown check can measure elapsed ticks from it.
        lastEmergencyTriggerCreationTick = currentTick;
        emergencyUntilCreation = currentTick + dur;
        invulnerableUntilCreation = currentTick + dur;
    }

    // ---- 序列化 ----

    public CompoundTag serialize() {
        // Key names here must match those read in deserialize; a key renamed on one side loads as
        // zero.
        CompoundTag tag = new CompoundTag();
        tag.putInt("DirtCount", dirtCount);
        tag.putInt("MaxCapacity", maxCapacity);
        tag.putInt("TotalSelfConsumed", totalSelfConsumed);
        tag.putInt("TotalCraftConsumed", totalCraftConsumed);
        tag.putLong("LastPassiveTick", lastPassiveTick);
        tag.putLong("EmergencyUntil", emergencyUntil);
        tag.putLong("EmergencyCooldownUntil", emergencyCooldownUntil);
        tag.putInt("CreationDirtCount", creationDirtCount);
        tag.putInt("CreationMaxCapacity", creationMaxCapacity);
        tag.putInt("CreationTotalSelfConsumed", creationTotalSelfConsumed);
        tag.putInt("CreationTotalCraftConsumed", creationTotalCraftConsumed);
        tag.putLong("EmergencyUntilCreation", emergencyUntilCreation);
        tag.putLong("LastEmergencyTriggerCreationTick", lastEmergencyTriggerCreationTick);
        tag.putLong("InvulnerableUntilCreation", invulnerableUntilCreation);
        tag.putLong("LastCreationPassiveTick", lastCreationPassiveTick);
        return tag;
    }

    public void deserialize(CompoundTag tag) {
        // Missing keys read as zero, so an empty tag yields 0 dirt and capacities raised to their
        // base values by the clamps; no change flag is raised while loading.
        this.dirtCount = Math.max(0, Math.min(tag.getInt("DirtCount"), HARD_CAP));
        this.maxCapacity = Math.min(HARD_CAP, Math.max(BASE_CAPACITY, tag.getInt("MaxCapacity")));
        this.totalSelfConsumed = Math.max(0, tag.getInt("TotalSelfConsumed"));
        this.totalCraftConsumed = Math.max(0, tag.getInt("TotalCraftConsumed"));
        this.lastPassiveTick = tag.getLong("LastPassiveTick");
        this.emergencyUntil = tag.getLong("EmergencyUntil");
        this.emergencyCooldownUntil = tag.getLong("EmergencyCooldownUntil");
        this.creationDirtCount = Math.max(0, tag.getInt("CreationDirtCount"));
        this.creationMaxCapacity = Math.min(CREATION_HARD_CAP, Math.max(CREATION_BASE_CAPACITY, tag.getInt("CreationMaxCapacity")));
        this.creationTotalSelfConsumed = Math.max(0, tag.getInt("CreationTotalSelfConsumed"));
        this.creationTotalCraftConsumed = Math.max(0, tag.getInt("CreationTotalCraftConsumed"));
        this.emergencyUntilCreation = tag.getLong("EmergencyUntilCreation");
        this.lastEmergencyTriggerCreationTick = tag.getLong("LastEmergencyTriggerCreationTick");
        this.invulnerableUntilCreation = tag.getLong("InvulnerableUntilCreation");
        // The other tick fields are read as stored, without clamping.
        this.lastCreationPassiveTick = Math.max(0, tag.getLong("LastCreationPassiveTick"));
    }
}
