// Stand-in for Forge's net.minecraftforge.client.ForgeHooksClient: the GUI depth range.
package net.minecraftforge.client;

public class ForgeHooksClient {
    /**
     * Fixed here; Forge adds depth for each open GUI layer.
     */
    public static float getGuiFarPlane() {
        return 11000.0F;
    }
}
