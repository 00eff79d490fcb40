// Stand-in for the host's net.minecraftforge.registries.ForgeRegistry: a plain id <-> value map.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements Iterable<V> {
    private final ResourceLocation name;
    private final Class<?> vanillaHolder;
    private final Class<?> valueType;
    private final BiConsumer<V, ResourceLocation> onRegister;
    private final Function<V, ResourceLocation> ownName;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private boolean vanillaLoaded;

    /**
     * vanillaHolder: a class whose public static fields of valueType are the vanilla entries, named
     * by the value's own name (ownName) or else minecraft:field_name, loaded on first use;
     * onRegister: tells a value its id. Each may be null.
     */
    ForgeRegistry(ResourceLocation name, @Nullable Class<?> vanillaHolder, @Nullable Class<?> valueType,
                  @Nullable Function<V, ResourceLocation> ownName, @Nullable BiConsumer<V, ResourceLocation> onRegister) {
        this.name = name;
        this.vanillaHolder = vanillaHolder;
        this.valueType = valueType;
        this.onRegister = onRegister;
        this.ownName = ownName;
    }

    public ResourceLocation getRegistryName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    private synchronized void loadVanilla() {
        if (vanillaLoaded || vanillaHolder == null) return;
        vanillaLoaded = true;
        for (Field f : vanillaHolder.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !valueType.isAssignableFrom(f.getType())) continue;
            try {
                V value = (V) f.get(null);
                if (value == null) continue;
                ResourceLocation id = ownName == null ? null : ownName.apply(value);
                // A value with no name of its own takes its field's name, so a field FOO_BAR
                // becomes minecraft:foo_bar; the real registry holds the ids the game itself
                // registered.
                if (id == null) id = ResourceLocation.fromNamespaceAndPath("minecraft", f.getName().toLowerCase(Locale.ROOT));
                if (!byValue.containsKey(value) && !byId.containsKey(id)) put(id, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void put(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
        if (onRegister != null) onRegister.accept(value, id);
    }

    /** Stand-in: adds one entry (DeferredRegister calls this when registration fires). */
    public synchronized void register(ResourceLocation id, V value) {
        loadVanilla();
        // This registry never locks, so entries can be added at any time, whereas real Forge
        // registries refuse additions after registration ends.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in registry " + name);
        put(id, value);
    }

    @Nullable
    public synchronized ResourceLocation getKey(V value) {
        loadVanilla();
        return byValue.get(value);
    }

    @Nullable
    public synchronized V getValue(ResourceLocation id) {
        loadVanilla();
        // An unknown id gives null here, while the real block and item registries return their
        // default value, air.
        return byId.get(id);
    }

    public synchronized boolean containsKey(ResourceLocation id) {
        loadVanilla();
        return byId.containsKey(id);
    }

    public synchronized boolean containsValue(V value) {
        loadVanilla();
        return byValue.containsKey(value);
    }

    public synchronized Set<ResourceLocation> getKeys() {
        loadVanilla();
        return Collections.unmodifiableSet(byId.keySet());
    }

    public synchronized Collection<V> getValues() {
        loadVanilla();
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }
}
