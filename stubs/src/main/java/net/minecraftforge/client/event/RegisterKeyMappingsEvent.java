// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent: collects key mappings.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping mapping) {
        mappings.add(mapping);
    }

    /** Stand-in only: the mappings registered. */
    public List<KeyMapping> getMappings() {
        return mappings;
    }
}
