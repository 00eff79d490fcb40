/*
 * Draws the equipment menu as a 176×222 panel of filled rectangles, with the target entity
 * rendered in a box on the left. The entity's gaze is aimed at the last point the mouse was
 * dragged to. The target is read from the menu's private field by reflection on every background
 * pass, and the preview is skipped when that read fails or gives null. Slot labels are drawn in
 * panel-relative coordinates beside the equipment column.
 */
package com.example.dawnsword.equip;

import java.lang.reflect.Field;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;

/**
 * 骑士装备GUI界面 + 实体预览
 * 左侧实体预览显示目标生物及其装备
 */
public class KnightEquipScreen extends AbstractContainerScreen<KnightEquipMenu> {

    private float previewMouseX, previewMouseY;

    public KnightEquipScreen(KnightEquipMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 222;
        // 222 − 94 = 128, which places the inventory label just above the inventory background
        // that starts at y+131.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = 8;
        this.titleLabelY = 5;
        // Until the first drag the preview looks at a point near its own head, that is straight ahead.
        previewMouseX = this.leftPos + 35;
        previewMouseY = this.topPos + 40;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn last so they appear above slots and items.
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        // 外层背景
        graphics.fill(x, y, x + imageWidth, y + imageHeight, 0xFFC6C6C6);

        // 3D 边框
        graphics.fill(x, y, x + imageWidth, y + 1, 0xFF373737);
        graphics.fill(x, y + imageHeight - 1, x + imageWidth, y + imageHeight, 0xFF373737);
        graphics.fill(x, y, x + 1, y + imageHeight, 0xFF373737);
        graphics.fill(x + imageWidth - 1, y, x + imageWidth, y + imageHeight, 0xFF373737);

        // 装备栏区域背景 (X=60..97)
        graphics.fill(x + 60, y + 6, x + 97, y + 118, 0xFF8B8B8B);

        // 玩家物品栏区域背景 (Y=131..215)
        graphics.fill(x + 7, y + 131, x + 169, y + 215, 0xFF8B8B8B);

        // ===== 实体预览 (左侧) =====
        LivingEntity entity = this.getTargetEntity();
        if (entity != null) {
            // 28 is the model scale in the box, and 0.0625F is passed as the vertical offset.
            int entityScale = 28;
            // The preview box spans x+7 to x+63 and y+35 to y+125, left of the equipment column.
            // The look point is in screen coordinates; the call measures it from the box itself.
            InventoryScreen.renderEntityInInventoryFollowsMouse(
                    graphics, x + 7, y + 35, x + 63, y + 125, entityScale, 0.0625F,
                    previewMouseX, previewMouseY, entity);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
        graphics.drawString(this.font, this.playerInventoryTitle, 8, this.inventoryLabelY, 0x404040, false);

        // 装备槽位标签
        graphics.drawString(this.font, "头", 64, 20, 0x555555, false);
        graphics.drawString(this.font, "胸", 64, 40, 0x555555, false);
        graphics.drawString(this.font, "腿", 64, 60, 0x555555, false);
        graphics.drawString(this.font, "脚", 64, 80, 0x555555, false);
        graphics.drawString(this.font, "武", 64, 104, 0x555555, false);
    }

    @Override
    public boolean mouseDragged(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
        // A drag with any button moves the look point; plain hovering does not, so the entity
        // keeps facing the last drag position. The event still goes to the superclass.
        previewMouseX = (float) pMouseX;
        previewMouseY = (float) pMouseY;
        return super.mouseDragged(pMouseX, pMouseY, pButton, pDragX, pDragY);
    }

    // 通过反射读取菜单中的私有目标实体
    private LivingEntity getTargetEntity() {
        try {
            // Runs every frame; any exception gives null, which turns the preview off.
            Field f = KnightEquipMenu.class.getDeclaredField("targetEntity");
            f.setAccessible(true);
            return (LivingEntity) f.get(this.menu);
        } catch (Exception e) {
            return null;
        }
    }
}
