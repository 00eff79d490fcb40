/*
 * Builds the dawn armor material from constants, and create() returns a new instance each time a
 * DawnArmorItem is constructed. Repair takes the glory sword through a supplier, so ModItems is
 * only read when the supplier is invoked.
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

public class DawnArmorMaterial {
    private static final String NAME = "dawn";

    // 黎明套：护甲值 6/16/12/6 (总共40点)
    private static final int[] PROTECTION = {6, 16, 12, 6}; // 头/胸/腿/脚
    private static final int ENCHANTABILITY = 15; // 中等附魔能力
    private static final float TOUGHNESS = 3.0f; // 韧性中等
    private static final float KNOCKBACK_RESISTANCE = 0.1f;

    private static final Supplier<Ingredient> REPAIR_INGREDIENT = () -> Ingredient.of(ModItems.GLORY_SWORD.get());

    public static ArmorMaterial create() {
        // PROTECTION indexes map to head, chest, legs and feet as 6, 16, 12 and 6, which sums to
        // the 40 noted above.
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, PROTECTION[0]);
        defense.put(ArmorItem.Type.CHESTPLATE, PROTECTION[1]);
        defense.put(ArmorItem.Type.LEGGINGS, PROTECTION[2]);
        defense.put(ArmorItem.Type.BOOTS, PROTECTION[3]);

        // The single layer resolves to "dawnsword:dawn", which the armor texture assets must
        // match. Toughness 3.0 and knockback resistance 0.1 fill the last two record fields in
        // that order.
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
