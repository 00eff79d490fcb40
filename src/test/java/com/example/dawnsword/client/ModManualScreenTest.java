/*
 * Opens the mod manual by using the item in the client player's hand. The test then turns its
 * pages with the two buttons, the D and left-arrow keys and the mouse wheel, reading the drawn "n
 * / 23" page number after each step. It also checks where page 11's text sits against the page
 * number, that navigation stops at both ends with the buttons set inactive, and that Escape closes
 * the screen. A finally block empties the hand and clears the screen even when an assertion fails.
 */
package com.example.dawnsword.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.example.dawnsword.items.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class ModManualScreenTest {

    /** The page number the open manual draws, e.g. "2 / 23". */
    private static String page(Host host) {
        // The §7 colour code is stripped before matching. orElseThrow makes a screen that draws no
        // page number fail the test.
        return host.drawScreen().getDrawnStrings().stream().map(s -> s.text().replace("§7", ""))
                .filter(s -> s.matches("\\d+ / \\d+")).findFirst().orElseThrow();
    }

    private static void click(ModManualScreen screen, Button button) {
        // The click lands one pixel inside the button's top-left corner with mouse button 0, the
        // left button.
        screen.mouseClicked(button.getX() + 1, button.getY() + 1, 0);
    }

    @Test
    void usingTheManualOpensItAndButtonsKeysAndWheelTurnItsPages() throws Exception {
        Host host = Host.get();
        LocalPlayer reader = host.client.player;
        reader.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOD_MANUAL.get()));
        try {
            host.useItem(reader, InteractionHand.MAIN_HAND);
            ModManualScreen screen = assertInstanceOf(ModManualScreen.class, host.client.screen);
            // The first child is the previous button and the second is the next button.
            Button prev = screen.children().get(0);
            Button next = screen.children().get(1);
            assertEquals("1 / 23", page(host));
            // On page 1 the previous button is inactive.
            assertFalse(prev.active);

            click(screen, next);
            assertEquals("2 / 23", page(host));
            // Trace: the next button gives 2, D gives 3, left arrow gives 2, and a wheel step of
            // -1 gives 3.
            host.pressKey(GLFW.GLFW_KEY_D);
            assertEquals("3 / 23", page(host));
            host.pressKey(GLFW.GLFW_KEY_LEFT);
            assertEquals("2 / 23", page(host));
            host.scrollMouse(-1);
            assertEquals("3 / 23", page(host));
            // A wheel step of 1 goes back to 2, and the previous button then gives 1.
            host.scrollMouse(1);
            click(screen, prev);
            assertEquals("1 / 23", page(host));

            // Ten clicks from page 1 reach page 11.
            for (int i = 0; i < 10; i++) click(screen, next);
            List<GuiGraphics.DrawnString> drawn = host.drawScreen().getDrawnStrings();
            // The raw text still carries its §7 prefix here, because this list is not passed
            // through page().
            int numberY = drawn.stream().filter(s -> s.text().equals("§711 / 23")).findFirst().orElseThrow().y();
            // Page 11's eighteen lines all end above its page number; the buttons lie below the page.
            assertTrue(drawn.stream().filter(s -> s.y() < next.getY() && s.y() != numberY)
                    .allMatch(s -> s.y() + host.client.font.lineHeight <= numberY));

            // Thirty clicks from page 11 would pass 23, so landing on 23 shows that forward paging
            // stops at the last page.
            for (int i = 0; i < 30; i++) click(screen, next);
            assertEquals("23 / 23", page(host));
            assertFalse(next.active);
            host.pressKey(GLFW.GLFW_KEY_ESCAPE);
            assertNull(host.client.screen);
        } finally {
            // Emptying the hand and screen here keeps the manual from staying open or held after a
            // failure.
            reader.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            host.client.setScreen(null);
        }
    }
}
