/*
 * Turns fixed constants into the dawn_knight ArmorMaterial: per-slot defense, enchantability, the
 * netherite equip sound, netherite ingot repair, one texture layer, toughness and knockback
 * resistance. Each create() call returns a new instance.
 */
package com.example.dawnsword.items.armor;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * 黎明骑士盔甲材质
 */
public class DawnKnightArmorMaterial {
    private static final String NAME = "dawn_knight";

    /**
     * Defense per piece in the order helmet, chestplate, leggings, boots; create() reads by index,
     * so reordering swaps slots.
     */
    private static final int[] PROTECTION = new int[]{5, 12, 9, 5};

    private static final int ENCHANTABILITY = 20;

    private static final float TOUGHNESS = 4.5F;
    /**
     * 0.15F means 15% knockback resistance.
     */
    private static final float KNOCKBACK_RESISTANCE = 0.15F;

    /**
     * Kept as a Supplier so the Ingredient is built only when it is asked for.
     */
    private static final Supplier<Ingredient> REPAIR_INGREDIENT =
            () -> Ingredient.of(Items.NETHERITE_INGOT);

    public static ArmorMaterial create() {
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, PROTECTION[0]);
        defense.put(ArmorItem.Type.CHESTPLATE, PROTECTION[1]);
        defense.put(ArmorItem.Type.LEGGINGS, PROTECTION[2]);
        defense.put(ArmorItem.Type.BOOTS, PROTECTION[3]);

        return new ArmorMaterial(defense, ENCHANTABILITY,
                SoundEvents.ARMOR_EQUIP_NETHERITE,
                REPAIR_INGREDIENT,
                List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("dawnsword", NAME))),
                TOUGHNESS,
                KNOCKBACK_RESISTANCE);
    }
}
