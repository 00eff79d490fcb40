// Stand-in for the host's net.minecraft.tags.TagKey: a named tag holding its members.
package net.minecraft.tags;

import java.util.Collections;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceLocation location;
    /**
     * Holds members itself; Minecraft's TagKey only names a tag.
     */
    private final Set<T> members = Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    public TagKey(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation location() {
        return location;
    }

    public boolean contains(T value) {
        return members.contains(value);
    }

    /** Stand-in: puts values in this tag (the vanilla content does this for its blocks and items). */
    @SafeVarargs
    public final void add(T... values) {
        Collections.addAll(members, values);
    }

    @Override
    public String toString() {
        return "TagKey[" + location + "]";
    }
}
