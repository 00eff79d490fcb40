/*
 * Checks, through a simulated host, that the N key does nothing unless the operator wears all four
 * mud essence pieces. With the full set it opens a MudScreen on the client and a MudContainerMenu
 * on the server, and the screen's menu is the client player's open menu. Pickup clicks then move
 * dirt between the inventory and menu slot 0, the stored count changes with them, and the drawn
 * text shows the new count. The finally block undoes every change to the shared operator: dirt
 * count, open menu, armour, inventory and the set's health modifier.
 */
package com.example.dawnsword.equip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.client.MudScreen;
import com.example.dawnsword.events.MudSupplementHandler;
import com.example.dawnsword.items.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.host.Host;

class MudStorageScreenTest {

    @Test
    void pressingNWithTheSetOpensTheMudMenuToDepositAndWithdrawDirtWithItsCountShown() throws Exception {
        Host host = Host.get();
        ServerPlayer operator = host.operator;
        MudData data = MudData.get(operator);
        try {
            // Without the set, the key must open neither a client screen nor a server menu.
            host.pressKey(GLFW.GLFW_KEY_N);
            assertNull(host.client.screen);
            assertNull(operator.containerMenu);

            operator.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.MUD_ESSENCE_HELMET.get()));
            operator.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.MUD_ESSENCE_CHESTPLATE.get()));
            operator.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.MUD_ESSENCE_LEGGINGS.get()));
            operator.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.MUD_ESSENCE_BOOTS.get()));
            // The store starts at 100, and a stack of 10 dirt goes in inventory slot 9 to be
            // deposited.
            data.setDirtCount(100);
            operator.getInventory().setItem(9, new ItemStack(Items.DIRT, 10));
            host.pressKey(GLFW.GLFW_KEY_N);
            MudScreen screen = assertInstanceOf(MudScreen.class, host.client.screen);
            assertInstanceOf(MudContainerMenu.class, operator.containerMenu);
            assertSame(screen.getMenu(), host.client.player.containerMenu);

            // Picking up menu slot 1 takes the 10 dirt from inventory slot 9. Clicking slot 0 with
            // them deposits them all: 100 + 10 = 110, and the cursor ends empty.
            host.clickSlot(operator, 1, 0, ClickType.PICKUP);
            host.clickSlot(operator, 0, 0, ClickType.PICKUP);
            assertEquals(110, data.getDirtCount());
            assertTrue(operator.containerMenu.getCarried().isEmpty());
            // Button 1 (right click) on slot 0 withdraws a single dirt, 110 - 1 = 109, and that
            // one dirt is left on the cursor.
            host.clickSlot(operator, 0, 1, ClickType.PICKUP);
            assertEquals(109, data.getDirtCount());
            assertEquals(1, operator.containerMenu.getCarried().getCount());
            // The screen draws the stored count against a cap of 1000.
            assertTrue(host.drawScreen().getDrawnStrings().stream().anyMatch(s -> s.text().equals("泥土: 109 / 1000")));
        } finally {
            data.setDirtCount(0);
            operator.closeContainer();
            for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                operator.setItemSlot(slot, ItemStack.EMPTY);
            }
            operator.getInventory().clearContent();
            // The set's max-health modifier is removed by its id, so the operator does not keep
            // the extra health in later tests.
            operator.getAttribute(Attributes.MAX_HEALTH).removeModifier(MudSupplementHandler.MUD_HEALTH_ID);
        }
    }
}
