/*
 * Registers a custom creative-mode tab for the mod and also adds the same items to two vanilla
 * tabs. The tab is built inside a supplier held by a deferred register, so its title, icon and
 * contents are resolved only when the game builds tabs, after items and blocks are registered. The
 * static handler runs separately for each tab being filled and adds items only when the tab key is
 * the combat or ingredients tab. Because of this, one item can appear in both the custom tab and a
 * vanilla one.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.blocks.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The MOD bus is required here because BuildCreativeModeTabContentsEvent is fired on the mod event
 * bus. On the default game bus the handler below would never be called.
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.MOD)
public class DawnSwordTab {
    /**
     * Holds the tab registration under the mod id. It adds nothing to the game until its register
     * method is given the mod event bus during setup.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = 
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "dawnsword");

    /**
     * The registry name combines with the mod id into dawnsword:dawnsword_tab. The builder, the
     * icon and the item list are all suppliers or callbacks, because each RegistryObject holds no
     * item until registration has finished, and calling get() while this class loads would throw.
     * The title is a translation key, so the lang file must define itemGroup.dawnsword_swords or
     * the raw key is shown.
     */
    public static final RegistryObject<CreativeModeTab> DAWNSWORD_TAB = CREATIVE_MODE_TABS.register("dawnsword_tab",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.dawnsword_swords"))
                    .icon(() -> new ItemStack(ModItems.DAWN_SWORD.get()))
                    .displayItems((parameters, output) -> {
                        // Add all mod items to the creative tab
                        output.accept(ModItems.HEALING_SWORD.get());
                        // The order of accept calls is the order shown in the tab: swords first,
                        // then the armor sets, shards, manual and essence, then blocks. Each stack
                        // may be accepted only once per tab, because the vanilla display builder
                        // throws when the same item is added twice.
                        output.accept(ModItems.YU_IRON_SWORD.get());
                        output.accept(ModItems.SHINING_SWORD.get());
                        output.accept(ModItems.GLORY_SWORD.get());
                        output.accept(ModItems.DAWN_SWORD.get());
                        output.accept(ModItems.CORRUPTED_SWORD.get());
                        
                        output.accept(ModItems.DAWN_HELMET.get());
                        output.accept(ModItems.DAWN_CHESTPLATE.get());
                        output.accept(ModItems.DAWN_LEGGINGS.get());
                        output.accept(ModItems.DAWN_BOOTS.get());
                        
                        output.accept(ModItems.CORRUPTED_HELMET.get());
                        output.accept(ModItems.CORRUPTED_CHESTPLATE.get());
                        output.accept(ModItems.CORRUPTED_LEGGINGS.get());
                        output.accept(ModItems.CORRUPTED_BOOTS.get());

                        output.accept(ModItems.DAWN_SHARD.get());
                        output.accept(ModItems.CORRUPTED_SHARD.get());
                        
                        output.accept(ModItems.KNIGHT_HELMET.get());
                        output.accept(ModItems.KNIGHT_CHESTPLATE.get());
                        output.accept(ModItems.KNIGHT_LEGGINGS.get());
                        output.accept(ModItems.KNIGHT_BOOTS.get());
                        
                        output.accept(ModItems.DAWN_KNIGHT_HELMET.get());
                        output.accept(ModItems.DAWN_KNIGHT_CHESTPLATE.get());
                        output.accept(ModItems.DAWN_KNIGHT_LEGGINGS.get());
                        output.accept(ModItems.DAWN_KNIGHT_BOOTS.get());
                        
                        output.accept(ModItems.DARK_KNIGHT_HELMET.get());
                        output.accept(ModItems.DARK_KNIGHT_CHESTPLATE.get());
                        output.accept(ModItems.DARK_KNIGHT_LEGGINGS.get());
                        output.accept(ModItems.DARK_KNIGHT_BOOTS.get());
                        
                        output.accept(ModItems.MUD_ESSENCE_HELMET.get());
                        output.accept(ModItems.MUD_ESSENCE_CHESTPLATE.get());
                        output.accept(ModItems.MUD_ESSENCE_LEGGINGS.get());
                        output.accept(ModItems.MUD_ESSENCE_BOOTS.get());
                        output.accept(ModItems.CREATION_MUD_LEGGINGS.get());
                        output.accept(ModItems.MOD_MANUAL.get());
                        // EARTH_ESSENCE is listed here, while its stick, sword and staff come
                        // after the block items.
                        output.accept(ModItems.EARTH_ESSENCE.get());
                        
                        // Block items
                        output.accept(ModBlocks.COMPRESSED_SOIL_ITEM.get());
                        // These entries come from ModBlocks rather than ModItems, so they depend
                        // on the block items having been registered too.
                        output.accept(ModBlocks.SINGLE_COMPRESSED_SOIL_ITEM.get());
                        output.accept(ModBlocks.DOUBLE_COMPRESSED_SOIL_ITEM.get());
                        output.accept(ModBlocks.EARTH_ESSENCE_BLOCK_ITEM.get());
                        output.accept(ModBlocks.EARTH_ESSENCE_WORKBENCH_ITEM.get());
                        output.accept(ModBlocks.GENESIS_WORKBENCH_ITEM.get());
                        
                        // Earth Essence Series
                        output.accept(ModItems.EARTH_ESSENCE_STICK.get());
                        output.accept(ModItems.EARTH_ESSENCE_SWORD.get());
                        output.accept(ModItems.MUD_ESSENCE_STAFF.get());
                    })
                    .build());

    /**
     * Called once for every creative tab being populated, including tabs from other mods. Any tab
     * that matches neither key is left unchanged.
     */
    @SubscribeEvent
    public static void buildCreativeModeTabContents(BuildCreativeModeTabContentsEvent event) {
        // ResourceKey instances are interned, so the reference comparison matches the vanilla
        // constant. This list repeats the custom tab's entries but leaves out EARTH_ESSENCE, the
        // block items and the stick.
        if (event.getTabKey() == CreativeModeTabs.COMBAT) {
            event.accept(ModItems.HEALING_SWORD.get());
            event.accept(ModItems.YU_IRON_SWORD.get());
            event.accept(ModItems.SHINING_SWORD.get());
            event.accept(ModItems.GLORY_SWORD.get());
            event.accept(ModItems.DAWN_SWORD.get());
            event.accept(ModItems.CORRUPTED_SWORD.get());
            
            event.accept(ModItems.DAWN_HELMET.get());
            event.accept(ModItems.DAWN_CHESTPLATE.get());
            event.accept(ModItems.DAWN_LEGGINGS.get());
            event.accept(ModItems.DAWN_BOOTS.get());
            
            event.accept(ModItems.CORRUPTED_HELMET.get());
            event.accept(ModItems.CORRUPTED_CHESTPLATE.get());
            event.accept(ModItems.CORRUPTED_LEGGINGS.get());
            event.accept(ModItems.CORRUPTED_BOOTS.get());

            event.accept(ModItems.DAWN_SHARD.get());
            event.accept(ModItems.CORRUPTED_SHARD.get());
            
            event.accept(ModItems.KNIGHT_HELMET.get());
            event.accept(ModItems.KNIGHT_CHESTPLATE.get());
            event.accept(ModItems.KNIGHT_LEGGINGS.get());
            event.accept(ModItems.KNIGHT_BOOTS.get());
            
            event.accept(ModItems.DAWN_KNIGHT_HELMET.get());
            event.accept(ModItems.DAWN_KNIGHT_CHESTPLATE.get());
            event.accept(ModItems.DAWN_KNIGHT_LEGGINGS.get());
            event.accept(ModItems.DAWN_KNIGHT_BOOTS.get());
            
            event.accept(ModItems.DARK_KNIGHT_HELMET.get());
            event.accept(ModItems.DARK_KNIGHT_CHESTPLATE.get());
            event.accept(ModItems.DARK_KNIGHT_LEGGINGS.get());
            event.accept(ModItems.DARK_KNIGHT_BOOTS.get());
            
            event.accept(ModItems.MUD_ESSENCE_HELMET.get());
            event.accept(ModItems.MUD_ESSENCE_CHESTPLATE.get());
            event.accept(ModItems.MUD_ESSENCE_LEGGINGS.get());
            event.accept(ModItems.MUD_ESSENCE_BOOTS.get());
            event.accept(ModItems.CREATION_MUD_LEGGINGS.get());
            event.accept(ModItems.MOD_MANUAL.get());
            
            // Earth Essence Series Weapons in Combat Tab
            event.accept(ModItems.EARTH_ESSENCE_SWORD.get());
            // Only the weapons of the earth essence series go to combat. The stick is sent to
            // ingredients instead.
            event.accept(ModItems.MUD_ESSENCE_STAFF.get());
        }
        
        // This check is separate from the combat one, but a single event carries only one key, so
        // at most one of the two branches runs per call.
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            // Earth Essence Series Materials in Ingredients Tab
            event.accept(ModItems.EARTH_ESSENCE_STICK.get()); // 大地精华棍
        }
    }
}
