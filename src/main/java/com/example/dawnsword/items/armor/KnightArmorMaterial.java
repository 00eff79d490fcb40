/*
 * Builds the knight ArmorMaterial: per-slot defense from PROTECTION, enchantability 10, the iron
 * equip sound, iron ingot repair, one texture layer, toughness 2 and no knockback resistance.
 * create() makes a new instance per call and keeps no shared state.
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
 * 骑士套装盔甲材质
 */
public class KnightArmorMaterial {
    /**
     * Also serves as the path of the texture layer id, giving dawnsword:knight.
     */
    private static final String NAME = "knight";

    // 防御值: 头盔, 胸甲, 护腿, 靴子
    private static final int[] PROTECTION = new int[]{4, 9, 7, 4};

    // 附魔能力
    private static final int ENCHANTABILITY = 10;

    // 韧性
    private static final float TOUGHNESS = 2.0F;

    // 击退抗性
    private static final float KNOCKBACK_RESISTANCE = 0.0F;

    // 修复材料 (铁锭)
    private static final Supplier<Ingredient> REPAIR_INGREDIENT =
            () -> Ingredient.of(Items.IRON_INGOT);

    public static ArmorMaterial create() {
        // Only the four worn-piece types get values, e.g. CHESTPLATE maps to PROTECTION[1] = 9.
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, PROTECTION[0]);
        defense.put(ArmorItem.Type.CHESTPLATE, PROTECTION[1]);
        defense.put(ArmorItem.Type.LEGGINGS, PROTECTION[2]);
        defense.put(ArmorItem.Type.BOOTS, PROTECTION[3]);

        // Arguments follow the ArmorMaterial record order: defense, enchantability, equip sound,
        // repair ingredient, layers, toughness, knockback resistance.
        return new ArmorMaterial(defense, ENCHANTABILITY,
                SoundEvents.ARMOR_EQUIP_IRON,
                REPAIR_INGREDIENT,
                List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("dawnsword", NAME))),
                TOUGHNESS,
                KNOCKBACK_RESISTANCE);
    }
}
