// Stand-in for the host's net.minecraft.core.RegistryAccess: data-driven registries (enchantments).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    private final Map<ResourceKey<?>, HolderLookup.RegistryLookup<?>> lookups = new HashMap<>();

    private RegistryAccess() {
        // Only the enchantment registry exists here, and its entries are made on demand from the
        // key.
        lookups.put(Registries.ENCHANTMENT, new HolderLookup.RegistryLookup<Enchantment>(Enchantment::new));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry) {
        HolderLookup.RegistryLookup<?> lookup = lookups.get(registry);
        if (lookup == null) {
            throw new IllegalStateException("Missing registry: " + registry);
        }
        return (HolderLookup.RegistryLookup<T>) lookup;
    }
}
