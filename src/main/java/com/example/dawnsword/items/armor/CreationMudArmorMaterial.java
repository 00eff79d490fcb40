package com.example.dawnsword.items.armor;

import com.example.dawnsword.items.ModItems;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * 创世泥土护腿材质
 * - 只有护腿一件；护腿槽的属性由 CreationMudArmorItem 覆盖为固定 +1000 护甲
 * - 无限耐久，因此不提供耐久表
 */
public final class CreationMudArmorMaterial {
    /**
     * Also used as the layer texture name, giving dawnsword:creation_mud.
     */
    private static final String NAME = "creation_mud";

    /**
     * Only the leggings exist. This value only feeds ArmorItem's defaults, which the item replaces
     * for the legs slot.
     */
    private static final int LEGGINGS_PROTECTION = 15;
    private static final int ENCHANTABILITY = 25;
    private static final float TOUGHNESS = 7.5F;
    /**
     * On the 0 to 1 knockback resistance scale, 0.0625 is one sixteenth, or 6.25%.
     */
    private static final float KNOCKBACK_RESISTANCE = 0.0625F;

    /**
     * Same repair item as the mud essence set; resolved only when the supplier runs, after the
     * items are registered.
     */
    private static final Supplier<Ingredient> REPAIR_INGREDIENT =
            () -> Ingredient.of(ModItems.EARTH_ESSENCE.get());

    /**
     * Never instantiated. Each create() call builds a new ArmorMaterial.
     */
    private CreationMudArmorMaterial() {
    }

    public static ArmorMaterial create() {
        // Only the leggings entry is set, so every other armour type has no defense value in this
        // map.
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.LEGGINGS, LEGGINGS_PROTECTION);

        return new ArmorMaterial(defense, ENCHANTABILITY,
                SoundEvents.ARMOR_EQUIP_NETHERITE,
                REPAIR_INGREDIENT,
                List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("dawnsword", NAME))),
                TOUGHNESS,
                KNOCKBACK_RESISTANCE);
    }
}
