// Stand-in for the host's net.minecraft.util.Mth.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float sin(float value) {
        // Exact here; Minecraft reads sine from a lookup table.
        return (float) Math.sin(value);
    }
}
