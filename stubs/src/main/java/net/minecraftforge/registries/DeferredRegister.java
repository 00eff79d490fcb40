// Stand-in for the host's net.minecraftforge.registries.DeferredRegister: entries made when registration fires.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(ForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(ForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(ForgeRegistries.byName(key.location()), modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries after registration fired");
        RegistryObject<I> obj = new RegistryObject<>(ResourceLocation.fromNamespaceAndPath(modid, name));
        entries.put((RegistryObject<T>) obj, sup);
        return obj;
    }

    public void register(IEventBus bus) {
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::onRegister);
    }

    public Collection<RegistryObject<T>> getEntries() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    private void onRegister(RegisterEvent event) {
        if (event.getRegistry() != registry) return;
        seenRegisterEvent = true;
        List<Map.Entry<RegistryObject<T>, Supplier<? extends T>>> todo = new ArrayList<>(entries.entrySet());
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : todo) {
            T value = e.getValue().get();
            if (value == null) throw new NullPointerException("Supplier for " + e.getKey().getId() + " returned null");
            registry.register(e.getKey().getId(), value);
            e.getKey().set(value);
        }
    }
}
