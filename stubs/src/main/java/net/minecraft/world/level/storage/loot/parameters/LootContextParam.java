// Stand-in for the host's net.minecraft.world.level.storage.loot.parameters.LootContextParam: a typed key.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
    private final String name;

    public LootContextParam(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
