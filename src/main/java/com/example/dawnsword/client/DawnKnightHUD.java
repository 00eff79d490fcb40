/*
 * Draws the knight HUD after every rendered frame, but only for a client player wearing the full
 * armor set. It reads level, XP, skill cooldowns, revive cooldown and the dawn timer from
 * DawnKnightPlayerData. It sets its own orthographic projection and pushes a model-view matrix,
 * draws through one GuiGraphics, then flushes before popping the matrix. The level and XP bar sit
 * centred near the bottom, cooldowns stack in a column on the right, and the dawn timer appears
 * bottom-left only while dawn is active.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.dawnknight.DawnKnightPlayerData;
import com.example.dawnsword.items.armor.DawnKnightArmorItem;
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
 * 圣骑士 HUD（等级经验 + 技能CD + 黎明计时器）
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DawnKnightHUD {

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;
        if (!player.level().isClientSide) return;

        if (!DawnKnightArmorItem.isWearingFullSet(player)) return;

        DawnKnightPlayerData data = DawnKnightPlayerData.get(player);

        // 设置正确的GUI投影矩阵
        Window window = mc.getWindow();
        // The projection spans the GUI-scaled width and height with y growing downward (bottom =
        // height, top = 0), matching the coordinates used by fill and drawString; a 1920x1080
        // window at GUI scale 3 gives 640x360 units.
        Matrix4f orthoMatrix = new Matrix4f()
            .ortho(0.0F, (float)(window.getWidth() / window.getGuiScale()),
                (float)(window.getHeight() / window.getGuiScale()), 0.0F,
                1000.0F, ForgeHooksClient.getGuiFarPlane());
        RenderSystem.setProjectionMatrix(orthoMatrix, VertexSorting.ORTHOGRAPHIC_Z);
        Matrix4fStack mvStack = RenderSystem.getModelViewStack();
        mvStack.pushMatrix();
        // translation replaces the pushed matrix instead of multiplying it, placing the HUD at a
        // fixed depth set from the GUI far plane; the pop at the end restores the previous matrix.
        mvStack.translation(0.0F, 0.0F, 10000.0F - ForgeHooksClient.getGuiFarPlane());
        RenderSystem.applyModelViewMatrix();

        GuiGraphics gui = new GuiGraphics(mc, mc.renderBuffers().bufferSource());

        // 确保渲染状态
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth testing is off so the HUD draws over the scene, and it is turned back on after the
        // flush.
        RenderSystem.disableDepthTest();

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // === 等级和经验条（上方居中）===
        int x = screenWidth / 2 - 100;
        int y = screenHeight - 52;

        // 等级颜色前缀
        String levelColor = getLevelColor(data.getLevel());
        String levelText = String.format("%s骑士 Lv.%d", levelColor, data.getLevel());
        int levelTextColor = getLevelTextColor(data.getLevel());
        gui.drawString(mc.font, levelText, x, y - 12, levelTextColor, true);

        // 经验条
        if (data.getLevel() < 100) {
            // A target of zero or less gives progress 0 instead of dividing by zero, and progress
            // is clamped to 1 when drawn; 150 of 600 XP gives 0.25 and a bar 50 units wide.
            float xpProgress = data.getXpToNext() > 0 ? (float) data.getXp() / data.getXpToNext() : 0;
            gui.fill(x, y, x + 200, y + 5, 0xFF333333);
            int barWidth = (int)(200 * Math.min(1.0f, xpProgress));
            gui.fill(x, y, x + barWidth, y + 5, 0xFFFF9900);
            String xpText = String.format("%d/%d", data.getXp(), data.getXpToNext());
            gui.drawString(mc.font, xpText, x + 100 - mc.font.width(xpText) / 2, y - 2, 0xFFFFFFFF, true);
        } else {
            // From level 100 the bar and numbers are replaced by a fixed label.
            gui.drawString(mc.font, "\u00a76\u00a7lMAX", x + 80, y - 2, 0xFFFFD700, true);
        }

        // === 技能冷却显示（右侧）===
        int cdX = screenWidth - 120;
        int cdY = screenHeight - 60;
        int line = 0;

        // The three arrays are parallel, pairing at index i a skill id, its label and the level
        // that unlocks it, so they must keep the same length and order.
        String[] activeSkills = {"holy_light", "blessing", "silence", "love", "dawn"};
        String[] skillNames = {"圣光[Z]", "祝福[X]", "沉默[C]", "爱[V]", "黎明[B]"};
        int[] requiredLevels = {20, 40, 60, 80, 100};

        for (int i = 0; i < activeSkills.length; i++) {
            if (data.getLevel() >= requiredLevels[i]) {
                // Integer division by 1000 rounds down, so 2500 shows as 2s and anything under
                // 1000 hides the row.
                long cdRemaining = data.getSkillCooldownRemaining(activeSkills[i]) / 1000;
                if (cdRemaining > 0) {
                    String text = String.format("\u00a7c%s \u00a7f%ds", skillNames[i], cdRemaining);
                    // line counts only rows actually drawn, so each entry sits 12 below the
                    // previous one and skipped skills leave no gap.
                    gui.drawString(mc.font, text, cdX, cdY + line * 12, 0xFFFF5555, true);
                    line++;
                }
            }
        }

        // 复活冷却（70+级）
        if (data.getLevel() >= 70) {
            long reviveCd = data.getReviveCooldownSeconds();
            if (reviveCd > 0) {
                String text = String.format("\u00a7c复活冷却: %ds", reviveCd);
                gui.drawString(mc.font, text, cdX, cdY + line * 12, 0xFFFF5555, true);
                line++;
            } else {
                gui.drawString(mc.font, "\u00a7a复活就绪", cdX, cdY + line * 12, 0xFF55FF55, true);
                line++;
            }
        }

        // === 黎明状态（左下角）===
        if (data.isDawnActive()) {
            long remaining = data.getDawnRemainingSeconds();
            gui.fill(5, screenHeight - 38, 160, screenHeight - 22, 0x88000000);
            String dawnText = String.format("\u00a76\u00a7l\u2726 黎明时刻  \u00a7e%d \u00a76秒", remaining);
            gui.drawString(mc.font, dawnText, 10, screenHeight - 35, 0xFFFFD700, true);

            int barTotal = 140;
            // The bar treats 120 seconds as full: 60 seconds left fills 140 × 0.5 = 70 units, and
            // anything over 120 clamps to the full 140.
            int barFill = (int)(barTotal * Math.min(1.0, remaining / 120.0));
            gui.fill(10, screenHeight - 25, 10 + barTotal, screenHeight - 22, 0xFF555500);
            gui.fill(10, screenHeight - 25, 10 + barFill, screenHeight - 22, 0xFFFFCC00);
        }

        // flush draws the buffered text and fills now, while the projection and model-view set
        // above are still in place, so it must come before the pop.
        gui.flush();
        RenderSystem.enableDepthTest();
        mvStack.popMatrix();
        RenderSystem.applyModelViewMatrix();
    }

    /**
     * Uses the same thresholds as getLevelTextColor (20, 40, 60, 80, 100): this one returns a
     * formatting-code prefix embedded in the label, the other the ARGB value passed to drawString.
     */
    private static String getLevelColor(int level) {
        if (level >= 100) return "\u00a7c";
        if (level >= 80) return "\u00a76";
        if (level >= 60) return "\u00a7d";
        if (level >= 40) return "\u00a7b";
        if (level >= 20) return "\u00a7a";
        return "\u00a7f";
    }

    private static int getLevelTextColor(int level) {
        if (level >= 100) return 0xFFFF5555;
        if (level >= 80) return 0xFFFFD700;
        if (level >= 60) return 0xFFFF55FF;
        if (level >= 40) return 0xFF55FFFF;
        if (level >= 20) return 0xFF55FF55;
        return 0xFFFFFFFF;
    }
}
