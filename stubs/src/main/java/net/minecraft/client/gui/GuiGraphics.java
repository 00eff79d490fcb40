// Stand-in for the host's net.minecraft.client.gui.GuiGraphics: records each string drawn, ignores fills and blits.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.joml.Vector3f;

public class GuiGraphics {
    /** Stand-in only: one drawn string, at screen position (after the pose's translation). */
    public record DrawnString(String text, int x, int y, int colour) {}

    private static final List<DrawnString> RECORDED = new ArrayList<>();

    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final List<DrawnString> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public PoseStack pose() {
        return pose;
    }

    public int drawString(Font font, String text, int x, int y, int colour, boolean dropShadow) {
        Vector3f at = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        DrawnString s = new DrawnString(text, Math.round(at.x), Math.round(at.y), colour);
        drawn.add(s);
        RECORDED.add(s);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, String text, int x, int y, int colour) {
        return drawString(font, text, x, y, colour, true);
    }

    public int drawString(Font font, Component text, int x, int y, int colour, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, colour, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int colour) {
        return drawString(font, text.getString(), x, y, colour, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int colour) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, colour, true);
    }

    /**
     * Empty here, so nothing is drawn; the host fills the rectangle with the colour.
     */
    public void fill(int x1, int y1, int x2, int y2, int colour) {
    }

    public void flush() {
        bufferSource.endBatch();
    }

    /** Stand-in only: the strings drawn through this GuiGraphics, in order. */
    public List<DrawnString> getDrawnStrings() {
        return drawn;
    }

    /** Stand-in only: every string drawn through any GuiGraphics since the last clearRecorded(). */
    public static List<DrawnString> recorded() {
        return new ArrayList<>(RECORDED);
    }

    public static void clearRecorded() {
        RECORDED.clear();
    }
}
