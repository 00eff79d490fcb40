// Stand-in for the host's net.minecraft.world.item.enchantment.Enchantments: enchantment keys.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only FORTUNE exists here, unlike vanilla's full set of keys.
 */
public class Enchantments {
    public static final ResourceKey<Enchantment> FORTUNE =
            ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("minecraft", "fortune"));
}
