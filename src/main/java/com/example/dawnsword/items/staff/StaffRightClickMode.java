/*
 * Names the two tools a plain right-click can hand off to, each with the translation key used in
 * the toggle message and the tooltip.
 */
package com.example.dawnsword.items.staff;

/**
 * 法杖右键使用时的委托工具（不潜行右键）：锄或锹。
 */
public enum StaffRightClickMode {
    HOE("message.dawnsword.staff.mode_hoe"),
    SHOVEL("message.dawnsword.staff.mode_shovel");

    private final String messageKey;

    StaffRightClickMode(String messageKey) {
        this.messageKey = messageKey;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public StaffRightClickMode next() {
        // With two constants this alternates, so two toggles return to the starting mode.
        return this == HOE ? SHOVEL : HOE;
    }
}
