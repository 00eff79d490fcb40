/*
 * Client-only registration of how this mod's six swords and eight armor pieces are drawn.
 * registerModels runs during model loading and adds each item's inventory model to the set that
 * gets baked. onClientSetup runs later and queues registerDamageProperties onto the main thread.
 * That method attaches a "dawnsword:damage" property to the same fourteen items, whose value is
 * the fraction of durability used. Item model overrides can test that value to swap textures as
 * the item wears down. The ModItems entries must already be registered when client setup fires,
 * since each registration calls get() on them.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.items.ModItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client dist and MOD bus, because both handled events are mod lifecycle events fired only on the
 * physical client.
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModelRegistry {

    /**
     * RegisterAdditional asks the model manager to load and bake these locations even if nothing
     * else references them; each is the namespace/path with the "inventory" variant.
     */
    @SubscribeEvent
    public static void registerModels(ModelEvent.RegisterAdditional event) {
        // 注册剑的物品模型
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/healing_sword")));
        // Each path has to match a model shipped in the mod's assets for it to resolve to a real
        // model.
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/yu_iron_sword")));
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/shining_sword")));
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/glory_sword")));
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/dawn_sword")));
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/corrupted_sword")));

        // 注册盔甲的物品模型
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/dawn_helmet")));
        // The armor section follows the same pattern as the swords, one location per piece.
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/dawn_chestplate")));
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/dawn_leggings")));
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/dawn_boots")));

        // The corrupted set mirrors the dawn set piece for piece; adding a piece to one set does
        // not add it to the other.
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/corrupted_helmet")));
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/corrupted_chestplate")));
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/corrupted_leggings")));
        event.register(ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("dawnsword", "item/corrupted_boots")));
    }

    /**
     * FMLClientSetupEvent handlers may run in parallel with other mods' setup, so the property
     * registration is deferred with enqueueWork to run on the main thread.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            registerDamageProperties();
        });
    }

    /**
     * Registers the same property name on fourteen items, one call each; the name is what a model
     * override predicate refers to, so it must stay in step with the model JSON.
     */
    private static void registerDamageProperties() {
        // 每个物品注册 "damage" 属性：已损耗耐久占最大耐久的比例

        // 1. 治愈之剑
        ItemProperties.register(ModItems.HEALING_SWORD.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    // The damage value is widened to float so the division below is fractional: 30
                    // used out of 120 gives 0.25, and a fresh stack gives 0.0.
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    // Float division does not throw; if max were 0 the result would be NaN or
                    // infinity instead of an exception.
                    return damage / max;
                });

        // 2. 御铁剑
        ItemProperties.register(ModItems.YU_IRON_SWORD.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });

        // 3. 闪耀剑
        ItemProperties.register(ModItems.SHINING_SWORD.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });

        // 4. 荣耀剑
        ItemProperties.register(ModItems.GLORY_SWORD.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });

        // 5. 旭日剑
        ItemProperties.register(ModItems.DAWN_SWORD.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });

        // 6. 堕落剑
        ItemProperties.register(ModItems.CORRUPTED_SWORD.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });

        // 7. 旭日头盔
        ItemProperties.register(ModItems.DAWN_HELMET.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    // Armor uses the identical formula, so its value also runs from 0 on a new
                    // piece toward 1 as durability is used up.
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });

        // 8. 旭日胸甲
        ItemProperties.register(ModItems.DAWN_CHESTPLATE.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });

        // 9. 旭日护腿
        ItemProperties.register(ModItems.DAWN_LEGGINGS.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });

        // 10. 旭日靴
        ItemProperties.register(ModItems.DAWN_BOOTS.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });

        // 11. 堕落头盔
        ItemProperties.register(ModItems.CORRUPTED_HELMET.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });

        // 12. 堕落胸甲
        ItemProperties.register(ModItems.CORRUPTED_CHESTPLATE.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });

        // 13. 堕落护腿
        ItemProperties.register(ModItems.CORRUPTED_LEGGINGS.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });

        // 14. 堕落靴
        ItemProperties.register(ModItems.CORRUPTED_BOOTS.get(),
                ResourceLocation.fromNamespaceAndPath("dawnsword", "damage"),
                (stack, world, entity, seed) -> {
                    // Last of the fourteen; a new item needs an entry here and in registerModels
                    // to get both its property and its extra model.
                    float damage = stack.getDamageValue();
                    float max = stack.getMaxDamage();
                    return damage / max;
                });
    }
}
