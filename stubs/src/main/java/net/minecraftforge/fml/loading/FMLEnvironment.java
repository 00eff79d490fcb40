// Stand-in for the host's net.minecraftforge.fml.loading.FMLEnvironment: the running side.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The stand-in plays a client with its server, so CLIENT unless the host changes it. */
    public static Dist dist = Dist.CLIENT;
}
