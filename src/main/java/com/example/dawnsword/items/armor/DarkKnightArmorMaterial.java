/*
 * Supplies the dark-knight armor material from fixed constants, and create() keeps no state and
 * returns a new ArmorMaterial on every call. Repair uses netherite ingots, and the texture layer
 * is "dawnsword:dark_knight".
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

public class DarkKnightArmorMaterial {
    private static final String NAME = "dark_knight";

    // 黑暗骑士套：护甲值 4/11/8/4 (总共27点)
    private static final int[] PROTECTION = {4, 11, 8, 4}; // 头/胸/腿/脚
    private static final int ENCHANTABILITY = 18; // 中等附魔能力
    private static final float TOUGHNESS = 3.9f; // 韧性高
    private static final float KNOCKBACK_RESISTANCE = 0.12f;

    // 修复材料：下界合金锭
    private static final Supplier<Ingredient> REPAIR_INGREDIENT = () -> Ingredient.of(Items.NETHERITE_INGOT);

    public static ArmorMaterial create() {
        // EnumMap keeps one entry per type, and the four puts take PROTECTION in head, chest,
        // legs, feet order, giving 4, 11, 8 and 4.
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, PROTECTION[0]);
        defense.put(ArmorItem.Type.CHESTPLATE, PROTECTION[1]);
        defense.put(ArmorItem.Type.LEGGINGS, PROTECTION[2]);
        defense.put(ArmorItem.Type.BOOTS, PROTECTION[3]);

        // Arguments follow the ArmorMaterial record order: defense, enchantability, equip sound,
        // repair, layers, toughness, knockback resistance. Swapping the two floats would give 0.12
        // toughness and 3.9 knockback resistance.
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
