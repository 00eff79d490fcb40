// Stand-in for the host's net.minecraft.world.entity.monster.ZombieVillager.
package net.minecraft.world.entity.monster;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.Level;

public class ZombieVillager extends Zombie {
    private VillagerData villagerData = new VillagerData(VillagerProfession.NONE, 1);
    private int villagerXp;
    private int villagerConversionTime;
    @Nullable
    private UUID conversionStarter;

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData villagerData) {
        this.villagerData = villagerData;
    }

    public int getVillagerXp() {
        return villagerXp;
    }

    public void setVillagerXp(int villagerXp) {
        this.villagerXp = villagerXp;
    }

    public boolean isConverting() {
        return villagerConversionTime > 0;
    }

    private void startConverting(@Nullable UUID starter, int time) {
        this.conversionStarter = starter;
        this.villagerConversionTime = time;
    }

    @Override
    public void tick() {
        super.tick();
        // Counts down by exactly one each tick. The game can speed this up with nearby beds and
        // iron bars, and on finishing it also carries over gossip, trades and equipment.
        if (!level().isClientSide() && isAlive() && isConverting() && --villagerConversionTime == 0) {
            Villager villager = convertTo(EntityType.VILLAGER, false);
            if (villager != null) {
                villager.setVillagerData(villagerData);
                villager.setVillagerXp(villagerXp);
            }
        }
    }
}
