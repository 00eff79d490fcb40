/*
 * Screen for MudContainerMenu. It draws a flat grey panel with solid fills instead of a texture,
 * plus the standard player inventory. Labels show stored dirt against capacity and an emergency
 * invincibility or cooldown countdown. menu.isCreation() picks which set of static client-side
 * MudData fields the values are read from.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.equip.MudContainerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * 囤泥Screen
 * - 显示泥土数量和最大容量
 * - 显示玩家背包
 */
public class MudScreen extends AbstractContainerScreen<MudContainerMenu> {

    /**
     * 176x166 is the usual container size; the inventory label sits at 166 - 94 = 72, above the
     * inventory area drawn from y 83.
     */
    public MudScreen(MudContainerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: background first, then super draws the panel, slots and labels, and the
        // tooltip last so it sits on top.
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    /**
     * Coordinates here are absolute screen pixels from leftPos/topPos; colours are ARGB with full
     * alpha.
     */
    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        // 绘制背景
        graphics.fill(x, y, x + this.imageWidth, y + this.imageHeight, 0xFFC6C6C6);

        // 绘制边框
        graphics.fill(x, y, x + this.imageWidth, y + 1, 0xFF373737);
        // Four one-pixel strips along the top, bottom, left and right edges form the border.
        graphics.fill(x, y + this.imageHeight - 1, x + this.imageWidth, y + this.imageHeight, 0xFF373737);
        graphics.fill(x, y, x + 1, y + this.imageHeight, 0xFF373737);
        graphics.fill(x + this.imageWidth - 1, y, x + this.imageWidth, y + this.imageHeight, 0xFF373737);

        // 绘制泥土信息区域（简单的框）
        graphics.fill(x + 7, y + 7, x + 42, y + 42, 0xFF8B8B8B);

        // 绘制玩家背包区域
        graphics.fill(x + 7, y + 83, x + 169, y + 161, 0xFF8B8B8B);
    }

    /**
     * Coordinates in renderLabels are relative to the panel's top-left corner.
     */
    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // 绘制标题
        graphics.drawString(this.font, this.title, 44, 5, 0x404040, false);

        // 绘制玩家背包标签
        graphics.drawString(this.font, this.playerInventoryTitle, 8, this.inventoryLabelY, 0x404040, false);

        // 绘制泥土信息 - 根据类型显示不同的数据
        boolean isCreation = this.menu.isCreation();

        int dirt;
        int max;
        long emergencyUntil;
        long emergencyCooldownUntil;

        if (isCreation) {
            dirt = MudData.CLIENT_CREATION_DIRT_COUNT;
            // The larger of the menu's capacity and the synced static value is shown, e.g. menu 64
            // and synced 128 gives 128.
            max = Math.max(this.menu.getMaxCapacity(), MudData.CLIENT_CREATION_MAX_CAPACITY);
            emergencyUntil = MudData.CLIENT_CREATION_EMERGENCY_UNTIL;
            emergencyCooldownUntil = MudData.CLIENT_CREATION_EMERGENCY_COOLDOWN_UNTIL;
        } else {
            dirt = MudData.CLIENT_DIRT_COUNT;
            max = Math.max(this.menu.getMaxCapacity(), MudData.CLIENT_MAX_CAPACITY);
            emergencyUntil = MudData.CLIENT_EMERGENCY_UNTIL;
            emergencyCooldownUntil = MudData.CLIENT_EMERGENCY_COOLDOWN_UNTIL;
        }

        Component dirtLabel = Component.literal("泥土: " + dirt + " / " + max);
        graphics.drawString(this.font, dirtLabel, 26, 30, 0x404040, false);
        graphics.drawString(this.font, "泥土", 8, 26, 0x555555, false);

        // 显示紧急无敌状态
        if (this.minecraft != null && this.minecraft.level != null) {
            long gameTime = this.minecraft.level.getGameTime();
            // Timestamps are in game ticks; an active emergency is shown in preference to its
            // cooldown, and nothing is shown when both are past.
            if (emergencyUntil - gameTime > 0) {
                // 20 ticks per second plus one, so 41 ticks left shows 3 s and 1 tick left shows 1
                // s.
                long remaining = (emergencyUntil - gameTime) / 20 + 1;
                // The leading § code sets the colour, gold here and grey for cooldown, in place of
                // the white passed to drawString.
                Component emergencyLabel = Component.literal("§6紧急无敌中: 剩余 " + remaining + " 秒");
                graphics.drawString(this.font, emergencyLabel, 8, 46, 0xFFFFFF, false);
            } else if (emergencyCooldownUntil > gameTime) {
                // 显示冷却中
                long cooldownRemaining = (emergencyCooldownUntil - gameTime) / 20 + 1;
                Component cooldownLabel = Component.literal("§7紧急无敌冷却: 剩余 " + cooldownRemaining + " 秒");
                graphics.drawString(this.font, cooldownLabel, 8, 46, 0xFFFFFF, false);
            }
        }
    }
}
