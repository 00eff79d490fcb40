/*
 * Checks hover tooltips. Each tooltip starts with the item's name, followed by the item's own
 * lines and then the lines the handler adds. The test checks exact lines for a few swords and the
 * staff. It then hovers every item registered by the mod and fails if any line is a bare
 * translation key.
 */
package com.example.dawnsword.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.blocks.ModBlocks;
import com.example.dawnsword.items.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class TooltipHandlerTest {

    private static List<String> hover(Host host, ItemStack stack) {
        return host.hoverItem(stack).stream().map(Component::getString).toList();
    }

    @Test
    void hoveredItemsShowTheirNameThenTheirOwnLinesThenTheHandlersLines() throws Exception {
        Host host = Host.get();
        // The healing sword shows only its name and one line of its own.
        assertEquals(List.of("Healing Sword", "§7可治愈僵尸村民"), hover(host, new ItemStack(ModItems.HEALING_SWORD.get())));
        // subList(1, 4) skips the name and takes the next three lines.
        assertEquals(List.of("§d拥有闪耀之剑所有能力", "§d攻击时有10%概率回复生命", "§d手持时获得不死图腾效果，损耗15%耐久"),
                hover(host, new ItemStack(ModItems.GLORY_SWORD.get())).subList(1, 4));

        ItemStack sword = new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get());
        // The damage is done through hurtAndBreak with a newly joined player, so the durability
        // line reads 250.
        sword.hurtAndBreak(250, host.join("TooltipSmith"), EquipmentSlot.MAINHAND);
        assertEquals(List.of("Earth Essence Sword", "Durability consumed: 250", "Armour bonus: +502"), hover(host, sword));
        assertEquals(List.of("Right-click mode: hoe", "Chain mining off"),
                hover(host, new ItemStack(ModItems.MUD_ESSENCE_STAFF.get())).subList(3, 5));

        Stream.concat(ModItems.ITEMS.getEntries().stream(), ModBlocks.ITEMS.getEntries().stream()).forEach(item -> {
            for (String line : hover(host, new ItemStack(item.get()))) {
                // The pattern matches a line made only of lowercase words joined by dots, such as
                // item.dawnsword.some_sword, which means a key was shown untranslated.
                assertFalse(line.matches("[a-z_]+(\\.[a-z_]+)+"), item.getId() + " shows the key " + line);
            }
        });
    }
}
