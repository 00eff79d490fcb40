// Stand-in for the host's net.minecraft.core.HolderLookup: one registry's holders by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface Provider {
        <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry);
    }

    class RegistryLookup<T> {
        private final Map<ResourceKey<T>, Holder<T>> holders = new HashMap<>();
        private final Function<ResourceKey<T>, T> factory;

        public RegistryLookup(Function<ResourceKey<T>, T> factory) {
            this.factory = factory;
        }

        /**
         * Any key gets a new holder from the factory, while the host throws for an unregistered
         * key.
         */
        public Holder<T> getOrThrow(ResourceKey<T> key) {
            return holders.computeIfAbsent(key, k -> Holder.direct(factory.apply(k)));
        }
    }
}
