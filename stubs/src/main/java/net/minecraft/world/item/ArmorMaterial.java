// Stand-in for the host's net.minecraft.world.item.ArmorMaterial.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, Holder<SoundEvent> equipSound,
                            Supplier<Ingredient> repairIngredient, List<Layer> layers, float toughness,
                            float knockbackResistance) {
    /**
     * Unlike the game's layer, this one has no suffix or dye flag, so texture paths never carry a
     * suffix.
     */
    public record Layer(ResourceLocation assetName) {
        /** The armour texture: layer_2 for the inner (leggings) model, layer_1 for the outer one. */
        public ResourceLocation texture(boolean inner) {
            return ResourceLocation.fromNamespaceAndPath(assetName.getNamespace(),
                    "textures/models/armor/" + assetName.getPath() + (inner ? "_layer_2" : "_layer_1") + ".png");
        }
    }
}
