// Stand-in for the host's net.minecraftforge.registries.RegisterEvent: registration of one registry.
package net.minecraftforge.registries;

import java.util.ArrayList;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public ForgeRegistry<?> getRegistry() {
        return registry;
    }

    /** Stand-in: the host calls this once on the mod bus; blocks, then items, then every other registry. */
    public static void fireAll(IEventBus modBus) {
        for (ForgeRegistry<?> registry : new ArrayList<>(ForgeRegistries.ALL)) {
            modBus.post(new RegisterEvent(registry));
        }
    }
}
