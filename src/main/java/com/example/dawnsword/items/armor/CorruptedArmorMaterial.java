/*
 * Builds the corrupted armor material from fixed constants: defense per slot, enchantability, the
 * netherite equip sound, a repair ingredient, one texture layer, toughness and knockback
 * resistance. create() keeps no state, so each call returns a new ArmorMaterial with identical
 * values.
 */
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

public class CorruptedArmorMaterial {
    private static final String NAME = "corrupted";

    // 腐败套：护甲值 5/12/9/5 (总共31点)
    private static final int[] PROTECTION = {5, 12, 9, 5}; // 头/胸/腿/脚
    private static final int ENCHANTABILITY = 20; // 附魔能力不错
    private static final float TOUGHNESS = 2.0f; // 韧性也不错
    private static final float KNOCKBACK_RESISTANCE = 0.05f;

    // 修复材料：腐化之剑
    private static final Supplier<Ingredient> REPAIR_INGREDIENT = () -> Ingredient.of(ModItems.CORRUPTED_SWORD.get());

    public static ArmorMaterial create() {
        // Each PROTECTION index maps to one armor type in head, chest, legs, feet order, so index
        // 1 gives the chestplate 12 and reordering the array moves values between slots.
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, PROTECTION[0]);
        defense.put(ArmorItem.Type.CHESTPLATE, PROTECTION[1]);
        defense.put(ArmorItem.Type.LEGGINGS, PROTECTION[2]);
        defense.put(ArmorItem.Type.BOOTS, PROTECTION[3]);

        // The repair ingredient stays a supplier, so ModItems.CORRUPTED_SWORD is only read when it
        // is invoked, not at class load. The single layer resolves to "dawnsword:corrupted", which
        // the texture assets must match.
        return new ArmorMaterial(
                defense,
                ENCHANTABILITY,
                SoundEvents.ARMOR_EQUIP_NETHERITE,
                REPAIR_INGREDIENT,
                List.of(
                        new ArmorMaterial.Layer(
                                ResourceLocation.fromNamespaceAndPath("dawnsword", NAME)
                        )
                ),
                TOUGHNESS,
                KNOCKBACK_RESISTANCE
        );
    }
}
