// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlotGroup: plain enum, no game.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    /**
     * The game also has a BODY group, absent here.
     */
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR;

    public boolean test(EquipmentSlot slot) {
        return switch (this) {
            case ANY -> true;
            case HAND -> slot.getType() == EquipmentSlot.Type.HAND;
            case ARMOR -> slot.isArmor();
            default -> this == bySlot(slot);
        };
    }

    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
        return valueOf(slot.name());
    }
}
