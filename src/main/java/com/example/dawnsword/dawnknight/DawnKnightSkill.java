package com.example.dawnsword.dawnknight;

/**
 * 黎明骑士技能一览（被动 + 主动），按解锁等级排列。
 * 名称与解锁等级同指南书（ModManualScreen）一致；主动技能按键 Z/X/C/V/B 见 DawnKnightKeyRegistration。
 */
public enum DawnKnightSkill {
    /**
     * Declared in unlock order, so a multi-level gain announces the unlocked skills from the
     * lowest level up.
     */
    KNIGHT_SPIRIT("骑士的精神", 10, SkillType.PASSIVE),
    HOLY_LIGHT("圣光", 20, SkillType.ACTIVE),
    KNIGHT_INVINCIBLE("骑士的不败", 30, SkillType.PASSIVE),
    BLESSING("祝福", 40, SkillType.ACTIVE),
    KNIGHT_UNYIELDING("骑士的不屈", 50, SkillType.PASSIVE),
    SILENCE("沉默", 60, SkillType.ACTIVE),
    KNIGHT_WAY("骑士之道", 70, SkillType.PASSIVE),
    LOVE("骑士之爱", 80, SkillType.ACTIVE),
    FINAL_STEP("最后一步", 90, SkillType.PASSIVE),
    DAWN("黎明时刻", 100, SkillType.ACTIVE);

    /** 技能类型：被动 / 主动 */
    public enum SkillType {
        PASSIVE,
        ACTIVE
    }

    private final String displayName;
    /**
     * The values go 10, 20, …, 100, with passive and active alternating and passive first. The
     * level is only read through isUnlocked.
     */
    private final int unlockLevel;
    private final SkillType type;

    DawnKnightSkill(String displayName, int unlockLevel, SkillType type) {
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
        // Level 55 unlocks the first five skills, up to KNIGHT_UNYIELDING; levels of 100 or more
        // unlock all ten.
        return level >= unlockLevel;
    }
}
