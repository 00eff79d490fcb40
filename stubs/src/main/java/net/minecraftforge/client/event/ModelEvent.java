// Stand-in for Forge's net.minecraftforge.client.event.ModelEvent: extra model registration.
package net.minecraftforge.client.event;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public abstract class ModelEvent extends Event {
    public static class RegisterAdditional extends ModelEvent {
        private final Set<ModelResourceLocation> models = new LinkedHashSet<>();

        public void register(ModelResourceLocation model) {
            models.add(model);
        }

        /** Stand-in only: the models registered. */
        public Set<ModelResourceLocation> getModels() {
            return models;
        }
    }
}
