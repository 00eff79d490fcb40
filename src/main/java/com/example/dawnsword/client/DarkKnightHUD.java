/*
 * Draws the dark knight overlay after each rendered frame, but only while the local player wears
 * the full armor set. It sets its own orthographic projection and pushes a model-view matrix, then
 * draws the level and experience bar, the corruption bar, active cooldowns, revive status and the
 * dark hour timer into one GuiGraphics. It then flushes the batch and pops the matrix, so the push
 * and pop must stay paired around all drawing.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.armor.DarkKnightArmorItem;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/**
 * 黑暗骑士 HUD —— 显示等级、经验条、腐败度、技能冷却、黑暗时刻、复活状态
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DarkKnightHUD {

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;
        // Returns before any render state changes, so nothing has to be restored on this path.
        if (!DarkKnightArmorItem.isWearingFullSet(player)) return;

        DarkKnightPlayerData data = DarkKnightPlayerData.get(player);

        // 设置正交投影
        Window window = mc.getWindow();
        // Dividing the raw window size by the GUI scale gives roughly the same scaled coordinate
        // space as getGuiScaledWidth and getGuiScaledHeight used below.
        Matrix4f orthoMatrix = new Matrix4f().ortho(
                0, (float)(window.getWidth() / window.getGuiScale()),
                (float)(window.getHeight() / window.getGuiScale()), 0,
                1000.0F, ForgeHooksClient.getGuiFarPlane());
        RenderSystem.setProjectionMatrix(orthoMatrix, VertexSorting.ORTHOGRAPHIC_Z);

        Matrix4fStack mvStack = RenderSystem.getModelViewStack();
        mvStack.pushMatrix();
        mvStack.translation(0.0F, 0.0F, 10000.0F - ForgeHooksClient.getGuiFarPlane());
        RenderSystem.applyModelViewMatrix();

        GuiGraphics gui = new GuiGraphics(mc, mc.renderBuffers().bufferSource());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth testing is off so the overlay draws over whatever the frame already holds; it is
        // turned back on after the flush.
        RenderSystem.disableDepthTest();

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // === 0. 屏幕中央偏下：经验条 + 等级 ===
        int x = screenWidth / 2 - 100;
        int y = screenHeight - 52;

        // 等级文字
        String levelText = String.format("§5黑暗骑士 Lv.%d", data.getLevel());
        gui.drawString(mc.font, levelText, x, y - 12, 0xAA00FF, true);

        if (data.getLevel() < 100) {
            // 经验条
            float xpProgress = data.getXpToNext() > 0 ?
                    (float) data.getXp() / data.getXpToNext() : 0;
            gui.fill(x, y, x + 200, y + 5, 0xFF333333);
            int barWidth = (int)(200 * Math.min(1.0f, xpProgress));
            gui.fill(x, y, x + barWidth, y + 5, 0xFF8800AA);

            // 经验数值
            String xpText = String.format("%d/%d", data.getXp(), data.getXpToNext());
            gui.drawString(mc.font, xpText,
                    x + 100 - mc.font.width(xpText) / 2,
                    y - 2,
                    0xFFFFFFFF, true);
        } else {
            gui.drawString(mc.font, "§5§lMAX", x + 80, y - 2, 0xFFAA00FF, true);
        }

        // === 1. 右侧：腐败度 ===
        int corrX = screenWidth - 130;
        int corrY = screenHeight - 75;
        String corrLabel = String.format("§5腐败度: %d/%d", data.getCorruption(), data.getMaxCorruption());
        gui.drawString(mc.font, corrLabel, corrX, corrY, 0xFFAA00FF, true);

        int corrBarWidth = 120;
        // Same guard as the xp bar; 60 of 100 corruption fills 72 of 120 pixels.
        float corrProgress = data.getMaxCorruption() > 0 ?
                (float) data.getCorruption() / data.getMaxCorruption() : 0;
        gui.fill(corrX, corrY + 12, corrX + corrBarWidth, corrY + 17, 0xFF333333);
        int corrFill = (int)(corrBarWidth * Math.min(1.0f, corrProgress));
        gui.fill(corrX, corrY + 12, corrX + corrFill, corrY + 17, 0xFF660099);

        // === 2. 技能冷却 ===
        int cdX = screenWidth - 130;
        int cdY = corrY + 24;
        int line = 0;

        // 主动技能冷却显示
        String[] activeSkills = {"dark_scout", "corrosive_gas", "necro_summon", "dark_descent", "dark_hour"};
        String[] skillNames = {"侦查[Z]", "腐蚀[X]", "死灵[C]", "降临[V]", "黑暗[B]"};
        int[] requiredLevels = {20, 40, 60, 80, 100};

        for (int i = 0; i < activeSkills.length; i++) {
            if (data.getLevel() >= requiredLevels[i]) {
                // The remaining value is divided by 1000 and truncated, so anything under 1000
                // gives 0 and that skill's row is hidden.
                long cdRemaining = data.getSkillCooldownRemaining(activeSkills[i]) / 1000;
                if (cdRemaining > 0) {
                    String text = String.format("§c%s §f%ds", skillNames[i], cdRemaining);
                    // line counts the rows already drawn, stacking each row 12 pixels below the
                    // previous one from cdY; the revive row continues the same count.
                    gui.drawString(mc.font, text, cdX, cdY + line * 12, 0xFFFF5555, true);
                    line++;
                }
            }
        }

        // 复活冷却（Lv.50+）
        if (data.getLevel() >= 50) {
            long reviveCd = data.getReviveCooldownSeconds();
            if (reviveCd > 0) {
                String text = String.format("§c复活冷却: %ds", reviveCd);
                gui.drawString(mc.font, text, cdX, cdY + line * 12, 0xFFFF5555, true);
                line++;
            } else {
                gui.drawString(mc.font, "§a复活就绪(需100腐败度)", cdX, cdY + line * 12, 0xFF55FF55, true);
                line++;
            }
        }

        // === 3. 黑暗时刻状态 ===
        if (data.isDarkHourActive()) {
            long remaining = data.getDarkHourRemainingSeconds();
            // 背景条
            gui.fill(5, screenHeight - 38, 170, screenHeight - 22, 0x88000000);
            String darkText = String.format("§5§l✦ 黑暗时刻  §d%d §5秒", remaining);
            gui.drawString(mc.font, darkText, 10, screenHeight - 35, 0xFFAA00FF, true);

            int barTotal = 150;
            // The bar treats 120 seconds as full: 60 seconds remaining fills 75 of 150 pixels, and
            // longer times stay at full width.
            int barFill = (int)(barTotal * Math.min(1.0, remaining / 120.0));
            gui.fill(10, screenHeight - 25, 10 + barTotal, screenHeight - 22, 0xFF550055);
            gui.fill(10, screenHeight - 25, 10 + barFill, screenHeight - 22, 0xFFAA00FF);
        }

        // Text and fills are buffered until this flush, so it comes before depth testing is
        // restored and the model-view matrix is popped.
        gui.flush();
        RenderSystem.enableDepthTest();
        mvStack.popMatrix();
        RenderSystem.applyModelViewMatrix();
    }
}
