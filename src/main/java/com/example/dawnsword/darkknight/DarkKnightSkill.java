package com.example.dawnsword.darkknight;

/**
 * 黑暗骑士技能一览（被动 + 主动），按解锁等级排列。
 * 名称与解锁等级同指南书（ModManualScreen）一致；主动技能按键 Z/X/C/V/B 见 DarkKnightKeyRegistration。
 */
public enum DarkKnightSkill {
    /**
     * Declared in unlock order, so a multi-level gain announces the unlocked skills from the
     * lowest level up.
     */
    FALLEN_CORRUPTION("堕落的腐败", 10, SkillType.PASSIVE),
    DARK_SCOUT("腐败的侦查", 20, SkillType.ACTIVE),
    DARK_DRAIN("黑暗吸取", 30, SkillType.PASSIVE),
    CORROSIVE_GAS("腐蚀之气", 40, SkillType.ACTIVE),
    DARK_UNYIELDING("黑暗的不屈", 50, SkillType.PASSIVE),
    NECRO_SUMMON("死灵召唤", 60, SkillType.ACTIVE),
    DARK_BLESSING("黑暗的加护", 70, SkillType.PASSIVE),
    DARK_DESCENT("黑暗降临", 80, SkillType.ACTIVE),
    DIVINE_STEP("距离神最近的一步", 90, SkillType.PASSIVE),
    DARK_HOUR("黑暗时刻", 100, SkillType.ACTIVE);

    /** 技能类型：被动 / 主动 */
    public enum SkillType {
        PASSIVE,
        ACTIVE
    }

    private final String displayName;
    /**
     * Unlock levels run from 10 to 100 in steps of 10. Passives sit at 10, 30, 50, 70 and 90, and
     * actives at 20 through 100. There is no getter for the level, so callers go through
     * isUnlocked.
     */
    private final int unlockLevel;
    private final SkillType type;

    DarkKnightSkill(String displayName, int unlockLevel, SkillType type) {
        this.displayName = displayName;
        this.unlockLevel = unlockLevel;
        this.type = type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public SkillType getType() {
        return type;
    }

    /** 等级达到解锁等级即视为已解锁（与各处理器的 level >= N 判断一致） */
    public boolean isUnlocked(int level) {
        // A level of 0 or below unlocks nothing; any level of 100 or more unlocks all ten skills.
        return level >= unlockLevel;
    }
}
