// Stand-in for the host's net.minecraft.world.entity.npc.VillagerData.
package net.minecraft.world.entity.npc;

/**
 * Unlike the game's, carries no villager type.
 */
public class VillagerData {
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    public VillagerProfession getProfession() {
        return profession;
    }

    public int getLevel() {
        return level;
    }

    public VillagerData setLevel(int level) {
        return new VillagerData(profession, level);
    }
}
