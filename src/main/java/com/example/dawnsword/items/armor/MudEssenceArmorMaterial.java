/*
 * Holds the mud_essence armor numbers and turns them into an ArmorMaterial and per-type durability
 * values. create() maps the four PROTECTION entries to piece types and builds a new material on
 * each call. The item constructor calls getDurabilityForType to set durability on its properties.
 * The private constructor stops instances from being made.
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

/**
 * 泥土精华盔甲材质
 */
public final class MudEssenceArmorMaterial {
    private static final String NAME = "mud_essence";

    /**
     * Both this array and PROTECTION use the order helmet, chestplate, leggings, boots, which
     * create() and getDurabilityForType rely on.
     */
    private static final int[] DURABILITY = new int[]{2000, 2500, 2300, 2100};
    private static final int[] PROTECTION = new int[]{8, 20, 15, 8};
    private static final int ENCHANTABILITY = 25;
    private static final float TOUGHNESS = 7.5F;
    /**
     * 0.0625F is 6.25% knockback resistance.
     */
    private static final float KNOCKBACK_RESISTANCE = 0.0625F;

    /**
     * The supplier delays ModItems.EARTH_ESSENCE.get() until the repair ingredient is asked for,
     * not when this class loads.
     */
    private static final Supplier<Ingredient> REPAIR_INGREDIENT =
            () -> Ingredient.of(ModItems.EARTH_ESSENCE.get());

    private MudEssenceArmorMaterial() {
    }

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

    public static int getDurabilityForType(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> DURABILITY[0];
            case CHESTPLATE -> DURABILITY[1];
            case LEGGINGS -> DURABILITY[2];
            case BOOTS -> DURABILITY[3];
            // Any piece type other than the four listed yields 0.
            default -> 0;
        };
    }
}
