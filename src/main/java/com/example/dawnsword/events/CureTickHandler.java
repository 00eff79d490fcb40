/*
 * Each server tick, this counts down a cure timer on every zombie villager in every loaded
 * dimension whose persistent data marks it as curing. The timer is kept in the zombie's persistent
 * data. While it counts down, the zombie gives off happy-villager particles once every 20 ticks.
 * When the timer reaches zero, completeCuring replaces the zombie with a new adult villager. The
 * curing flag, timer and player UUID are only read here, and the only write is the decrement.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.DawnSwordMod;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 僵尸村民治疗逻辑处理器
 * 监听服务器tick事件，处理僵尸村民的治疗计时
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class CureTickHandler {
    
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the timer drops by one per server tick rather than
        // once per phase.
        if (event.phase == TickEvent.Phase.END) {
            // 遍历所有维度
            for (ServerLevel level : event.getServer().getAllLevels()) {
                // 创建无限范围AABB，遍历整个维度
                AABB infiniteAABB = new AABB(
                    Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
                    Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY
                );
                
                // 查找所有僵尸村民
                List<ZombieVillager> zombieVillagers = level.getEntitiesOfClass(ZombieVillager.class, infiniteAABB);
                
                for (ZombieVillager zombieVillager : zombieVillagers) {
                    CompoundTag persistentData = zombieVillager.getPersistentData();
                    
                    // 检查是否在治疗中
                    if (persistentData.getBoolean("DawnSword_Curing")) {
                        // A missing timer key reads as 0, so a zombie flagged as curing without a
                        // timer fails the check below and never converts.
                        int cureTime = persistentData.getInt("DawnSword_CureTime");
                        
                        if (cureTime > 0) {
                            // 减少计时器
                            cureTime--;
                            persistentData.putInt("DawnSword_CureTime", cureTime);
                            
                            // 每20 tick（1秒）生成快乐村民粒子
                            if (cureTime % 20 == 0) {
                                // Particles fire when the value after decrementing is a multiple
                                // of 20. Starting from 100, they appear at 80, 60, 40, 20 and 0,
                                // and the burst at 0 comes on the same tick as the conversion.
                                for (int i = 0; i < 5; i++) {
                                    level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                                        zombieVillager.getX() + (level.random.nextDouble() - 0.5) * 0.5,
                                        zombieVillager.getY() + level.random.nextDouble() + 1.0,
                                        zombieVillager.getZ() + (level.random.nextDouble() - 0.5) * 0.5,
                                        1, 0.0, 0.0, 0.0, 0.1);
                                }
                            }
                            
                            // 检查是否完成治疗
                            if (cureTime <= 0) {
                                // The check runs after the decrement, so a stored value of 1
                                // converts on the very next tick.
                                completeCuring(zombieVillager, level, persistentData);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 完成僵尸村民的治疗
     */
    private static void completeCuring(ZombieVillager zombieVillager, ServerLevel level, CompoundTag persistentData) {
        // Any exception during conversion is caught, so the tick loop goes on with the remaining
        // zombie villagers.
        try {
            // 获取治疗玩家的UUID
            UUID playerUUID = null;
            if (persistentData.hasUUID("DawnSword_CurePlayer")) {
                playerUUID = persistentData.getUUID("DawnSword_CurePlayer");
            }
            
            // 保存村民数据
            VillagerData villagerData = zombieVillager.getVillagerData();
            // The villager data (type, profession, level) and trading experience are captured
            // before the zombie is removed, since they are read from it.
            int xp = zombieVillager.getVillagerXp();
            
            // 创建新的村民实体
            Villager villager = new Villager(EntityType.VILLAGER, level);
            // Copying position and rotation places the villager exactly where the zombie stood.
            villager.copyPosition(zombieVillager);
            villager.setVillagerData(villagerData);
            villager.setVillagerXp(xp);
            villager.setAge(0); // 设置为成年
            // The villager starts at full health whatever damage the zombie had. The step after
            // this overwrites the copied level with 1 + nextInt(5), which gives 1 to 5, so the
            // Math.min cap never changes the value. For example, nextInt returning 4 gives level
            // 5.
            villager.setHealth(villager.getMaxHealth());
            
            // 使用随机等级
            villager.setVillagerData(villager.getVillagerData().setLevel(Math.min(5, 1 + level.random.nextInt(5))));
            
            // 移除僵尸村民
            zombieVillager.remove(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
            
            // 添加新村民
            level.addFreshEntity(villager);
            
            // 播放转换音效
            level.playSound(null, villager.getX(), villager.getY(), villager.getZ(), 
                SoundEvents.ZOMBIE_VILLAGER_CONVERTED, SoundSource.NEUTRAL, 1.0F, 1.0F);
            
            // 生成快乐村民粒子
            for (int i = 0; i < 20; i++) {
                // There are twenty bursts of five particles each, centered within one block of the
                // villager horizontally and spread 0.5 blocks on each axis.
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    villager.getX() + (level.random.nextDouble() - 0.5) * 2.0,
                    villager.getY() + level.random.nextDouble() + 0.5,
                    villager.getZ() + (level.random.nextDouble() - 0.5) * 2.0,
                    5, 0.5, 0.5, 0.5, 0.0);
            }
            
            DawnSwordMod.LOGGER.info("Successfully completed curing zombie villager to villager");
        } catch (Exception e) {
            // Only the exception message is logged, and any steps that ran before the failure are
            // not undone.
            DawnSwordMod.LOGGER.error("Failed to complete curing: " + e.getMessage());
        }
    }
}
