// Stand-in for the host's net.minecraft.client.gui.Font: fixed-width glyphs, formatting codes skipped.
package net.minecraft.client.gui;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        int chars = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                chars++;
            }
        }
        // Unlike the host, every glyph counts six pixels wide.
        return chars * GLYPH_WIDTH;
    }
}
