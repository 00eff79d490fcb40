// Stand-in for the host's net.minecraft.world.item.ArmorItem: armour of a material for one slot.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public class ArmorItem extends Item {
    private final Holder<ArmorMaterial> material;
    private final Type type;

    public ArmorItem(Holder<ArmorMaterial> material, Type type, Item.Properties properties) {
        super(withDefaultModifiers(properties, material.value(), type));
        this.material = material;
        this.type = type;
    }

    private static Item.Properties withDefaultModifiers(Item.Properties properties, ArmorMaterial material, Type type) {
        properties.components.putIfAbsent(DataComponents.ATTRIBUTE_MODIFIERS, defaultModifiers(material, type));
        return properties;
    }

    /** Armour, toughness and knockback resistance of the material, for this piece's slot. */
    private static ItemAttributeModifiers defaultModifiers(ArmorMaterial material, Type type) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", "armor." + type.getName());
        EquipmentSlotGroup group = switch (type) {
            case HELMET -> EquipmentSlotGroup.HEAD;
            // BODY shares the chest group here because its Type uses the chest slot. The game
            // gives BODY its own body slot and group, which animal armour uses.
            case CHESTPLATE, BODY -> EquipmentSlotGroup.CHEST;
            case LEGGINGS -> EquipmentSlotGroup.LEGS;
            case BOOTS -> EquipmentSlotGroup.FEET;
        };
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder()
                .add(Attributes.ARMOR, new AttributeModifier(id, material.defense().getOrDefault(type, 0),
                        AttributeModifier.Operation.ADD_VALUE), group)
                .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id, material.toughness(),
                        AttributeModifier.Operation.ADD_VALUE), group);
        if (material.knockbackResistance() > 0) {
            builder.add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(id, material.knockbackResistance(),
                    AttributeModifier.Operation.ADD_VALUE), group);
        }
        return builder.build();
    }

    public Type getType() {
        return type;
    }

    public Holder<ArmorMaterial> getMaterial() {
        return material;
    }

    public EquipmentSlot getEquipmentSlot() {
        return type.getSlot();
    }

    @Override
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        return material.value().repairIngredient().get().test(repair);
    }

    @Override
    public int getEnchantmentValue() {
        return material.value().enchantmentValue();
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet", 11),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate", 16),
        LEGGINGS(EquipmentSlot.LEGS, "leggings", 15),
        BOOTS(EquipmentSlot.FEET, "boots", 13),
        BODY(EquipmentSlot.CHEST, "body", 16);

        private final EquipmentSlot slot;
        private final String name;
        private final int unitDurability;

        Type(EquipmentSlot slot, String name, int unitDurability) {
            this.slot = slot;
            this.name = name;
            this.unitDurability = unitDurability;
        }

        /** The piece's durability for a material's multiplier: the slot's unit times the multiplier. */
        public int getDurability(int multiplier) {
            return unitDurability * multiplier;
        }

        public EquipmentSlot getSlot() {
            return slot;
        }

        public String getName() {
            return name;
        }
    }
}
