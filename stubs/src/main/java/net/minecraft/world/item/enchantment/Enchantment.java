// Stand-in for the host's net.minecraft.world.item.enchantment.Enchantment: an enchantment named by its key.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceKey;

public class Enchantment {
    private final ResourceKey<Enchantment> key;

    public Enchantment(ResourceKey<Enchantment> key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "Enchantment{" + key + "}";
    }
}
