// Stand-in for the host's net.minecraft.world.entity.npc.VillagerProfession.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
    public static final VillagerProfession NONE = new VillagerProfession("none");
}
