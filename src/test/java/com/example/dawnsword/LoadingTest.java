/*
 * Tests that loading the mod through a Host test harness registers what the mod declares and fills
 * creative tabs. The first test checks the deferred entry counts and that each item and block
 * resolves to the same object in the Forge registry. It then checks menu types, the clone entity
 * type with its attributes and renderer, the tab id, four channel names in order, and the mud key
 * mapping. The second test compares the mod tab's display items and the extras recorded for the
 * vanilla combat and ingredients tabs.
 */
package com.example.dawnsword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.blocks.ModBlocks;
import com.example.dawnsword.client.MudKeyRegistration;
import com.example.dawnsword.items.DawnSwordTab;
import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.network.DawnKnightNetwork;
import com.example.dawnsword.network.MudNetwork;
import com.example.dawnsword.network.StaffNetwork;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

class LoadingTest {

    @Test
    void loadingRegistersItemsBlocksMenusCloneTabAndChannels() throws Exception {
        Host host = Host.get();
        // These counts are fixed, so adding or removing a registration changes the 38 and 6
        // expected here.
        assertEquals(38, ModItems.ITEMS.getEntries().size());
        for (RegistryObject<Item> item : ModItems.ITEMS.getEntries()) {
            // assertSame checks identity: the registry must hold the exact object the
            // RegistryObject returns.
            assertSame(item.get(), ForgeRegistries.ITEMS.getValue(item.getId()));
        }
        assertEquals(6, ModBlocks.BLOCKS.getEntries().size());
        assertEquals(6, ModBlocks.ITEMS.getEntries().size());
        ModBlocks.BLOCKS.getEntries().forEach(block ->
                assertSame(block.get(), ForgeRegistries.BLOCKS.getValue(block.getId())));
        assertEquals(3, DawnSwordMod.MENU_TYPES.getEntries().size());
        DawnSwordMod.MENU_TYPES.getEntries().forEach(menu ->
                assertTrue(ForgeRegistries.MENU_TYPES.containsKey(menu.getId())));
        assertSame(DawnSwordMod.DARK_KNIGHT_CLONE.get(),
                ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.fromNamespaceAndPath("dawnsword", "dark_knight_clone")));
        // hasSupplier fails unless default attributes were registered for the clone entity type.
        assertTrue(DefaultAttributes.hasSupplier(DawnSwordMod.DARK_KNIGHT_CLONE.get()));
        assertEquals("dawnsword:dawnsword_tab", DawnSwordTab.DAWNSWORD_TAB.getId().toString());
        // The channels are compared as a list, so both their names and their stream order must
        // match.
        assertEquals(List.of("dawnsword:dawn_knight", "dawnsword:dark_knight", "dawnsword:mud_essence", "dawnsword:mud_essence_staff"),
                Stream.of(DawnKnightNetwork.CHANNEL, DawnKnightNetwork.DARK_CHANNEL, MudNetwork.CHANNEL, StaffNetwork.CHANNEL)
                        .map(channel -> channel.getName().toString()).toList());
        // The harness records registered key mappings and entity renderers, so these assertions
        // read its collections rather than game state.
        assertTrue(host.keyMappings.contains(MudKeyRegistration.KEY_MUD));
        assertNotNull(host.renderers.get(DawnSwordMod.DARK_KNIGHT_CLONE.get()));
    }

    @Test
    void creativeTabListsEveryItemAndVanillaTabsGetTheExtras() throws Exception {
        Host host = Host.get();
        // Stacks are reduced to their Item, so counts and components do not affect the comparison.
        List<Item> shown = DawnSwordTab.DAWNSWORD_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
        // Every item and block item must appear in the tab, and the failure message names the id
        // that is missing.
        Stream.concat(ModItems.ITEMS.getEntries().stream(), ModBlocks.ITEMS.getEntries().stream())
                .forEach(item -> assertTrue(shown.contains(item.get()), item.getId().toString()));

        List<Item> combat = host.tabContents.get(CreativeModeTabs.COMBAT).stream().map(ItemStack::getItem).toList();
        assertTrue(combat.contains(ModItems.GLORY_SWORD.get()));
        assertTrue(combat.contains(ModItems.MUD_ESSENCE_STAFF.get()));
        // The stick belongs only in ingredients: the next assertion requires that recorded list to
        // be exactly this one item.
        assertFalse(combat.contains(ModItems.EARTH_ESSENCE_STICK.get()));
        assertEquals(List.of(ModItems.EARTH_ESSENCE_STICK.get()),
                host.tabContents.get(CreativeModeTabs.INGREDIENTS).stream().map(ItemStack::getItem).toList());
    }
}
