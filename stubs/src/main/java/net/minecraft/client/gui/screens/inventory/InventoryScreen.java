// Stand-in for the host's net.minecraft.client.gui.screens.inventory.InventoryScreen: entity preview is not drawn.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics graphics, int x1, int y1, int x2, int y2,
            int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
    }
}
