/*
 * Shows a small panel with two buttons for deciding what happens to a target entity. Pressing
 * either button sends a DarkCorruptInteractPacket to the server, carrying the entity id read from
 * the menu at construction and the action string "follow" or "sacrifice", and then closes the
 * screen. renderBg draws the panel and border, renderLabels draws the text, and Escape closes the
 * screen directly.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.equip.DarkCorruptChoiceMenu;
import com.example.dawnsword.network.DarkCorruptInteractPacket;
import com.example.dawnsword.network.DawnKnightNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class DarkCorruptChoiceScreen extends AbstractContainerScreen<DarkCorruptChoiceMenu> {

    private static final int PANEL_WIDTH = 180;
    private static final int PANEL_HEIGHT = 100;

    private final int targetEntityId;

    public DarkCorruptChoiceScreen(DarkCorruptChoiceMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // The id is copied once here, so both buttons send the id the menu held when the screen
        // opened.
        this.targetEntityId = menu.getTargetEntityId();
        this.imageWidth = PANEL_WIDTH;
        this.imageHeight = PANEL_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();

        // With a 180-wide panel, centerX is leftPos + 90, placing the first 80-wide button at
        // leftPos..leftPos+80 and the second at leftPos+100..leftPos+180, both 40 pixels below the
        // panel top.
        int centerX = leftPos + PANEL_WIDTH / 2;
        int baseY = topPos + 40;

        // 按钮1：跟随
        addRenderableWidget(Button.builder(
                Component.literal("§a【跟随】"),
                btn -> {
                    // The action string is what the packet carries to the server, so it must match
                    // the name the server side expects.
                    sendAction("follow");
                    onClose();
                }
        ).bounds(centerX - 90, baseY, 80, 20).build());

        // 按钮2：祭祀
        addRenderableWidget(Button.builder(
                Component.literal("§c【祭祀】"),
                btn -> {
                    sendAction("sacrifice");
                    onClose();
                }
        ).bounds(centerX + 10, baseY, 80, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: the dimmed background goes first, then super.render draws the panel,
        // widgets and labels, and tooltips come last so they sit on top.
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        // 半透明深色背景
        graphics.fill(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xD0200020);

        // 紫色边框
        int borderColor = 0xFF8B008B; // 紫色
        graphics.fill(x, y, x + PANEL_WIDTH, y + 1, borderColor);
        graphics.fill(x, y + PANEL_HEIGHT - 1, x + PANEL_WIDTH, y + PANEL_HEIGHT, borderColor);
        graphics.fill(x, y, x + 1, y + PANEL_HEIGHT, borderColor);
        graphics.fill(x + PANEL_WIDTH - 1, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, borderColor);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // 标题
        graphics.drawString(font, Component.literal("§5✦ 如何处置这个生物？"), 8, 10, 0xFFFFFF, true);
        // 简要说明
        graphics.drawString(font, Component.literal("§7跟随：令其跟随你  §7祭祀：获得双倍经验+1腐败度"), 8, 24, 0xAAAAAA, false);
    }

    private void sendAction(String action) {
        DawnKnightNetwork.DARK_CHANNEL.send(
                new DarkCorruptInteractPacket(targetEntityId, action),
                PacketDistributor.SERVER.noArg()
        );
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Handling Escape here closes the screen before the parent class sees it.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            // Returning true marks the key as consumed.
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
