// Stand-in for the host's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: the current mod bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    /**
     * One shared bus, not one per mod.
     */
    private IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Stand-in: the host sets the mod's bus before constructing the mod. */
    public static void setModEventBus(IEventBus bus) {
        INSTANCE.modEventBus = bus;
    }
}
