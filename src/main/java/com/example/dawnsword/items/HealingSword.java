/*
 * A sword that acts like a normal sword except against zombie villagers, where it skips the
 * default hit handling. A static helper starts a cure on a zombie villager on the server. It marks
 * the mob's persistent data with a curing flag, a 1200-tick timer and the player's UUID, then
 * applies regeneration and weakness and plays a sound and particles. It returns true only when a
 * cure was started, not when it finished.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.DawnSwordMod;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class HealingSword extends SwordItem {
    public HealingSword(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties
            .attributes(SwordItem.createAttributes(tier, attackDamage, attackSpeed)));
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Returning false skips SwordItem's hit handling for this target and reports to the caller
        // that the hit was not handled.
        if (target instanceof ZombieVillager) {
            // 僵尸村民不走默认的命中处理
            return false;
        }
        return super.hurtEnemy(stack, target, attacker);
    }

    public static boolean cureZombieVillagerManually(ZombieVillager zombieVillager, Player player) {
        if (zombieVillager.level().isClientSide()) {
            return false;
        }

        // The cast holds because a level that is not client side is a ServerLevel.
        ServerLevel level = (ServerLevel) zombieVillager.level();
        
        try {
            // 检查是否已经在治疗中
            CompoundTag persistentData = zombieVillager.getPersistentData();
            // The flag makes repeat calls return false while a cure is marked. It is set before
            // the effects are added, so if a later step throws, the flag stays true and later
            // calls also return false.
            if (persistentData.getBoolean("DawnSword_Curing")) {
                return false; // 已经在治疗中
            }

            // 设置治疗状态
            persistentData.putBoolean("DawnSword_Curing", true);
            persistentData.putInt("DawnSword_CureTime", 1200); // 60秒 = 1200 ticks
            if (player != null) {
                persistentData.putUUID("DawnSword_CurePlayer", player.getUUID());
            }

            // 添加药水效果
            zombieVillager.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 1200, 1, false, false));
            zombieVillager.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 1200, 1, false, false));

            // 添加治疗开始的声音效果
            level.playSound(null, zombieVillager.getX(), zombieVillager.getY(), zombieVillager.getZ(), 
                SoundEvents.ZOMBIE_VILLAGER_CURE, SoundSource.NEUTRAL, 1.0F, 1.0F);

            // 显示开始治疗的粒子效果
            for (int i = 0; i < 20; i++) {
                // Each particle lands within one block of the mob horizontally and up to two
                // blocks above its feet. Twenty single particles are sent with zero spread and
                // speed 0.1.
                double offsetX = (level.random.nextDouble() - 0.5) * 2.0;
                double offsetY = level.random.nextDouble() * 2.0;
                double offsetZ = (level.random.nextDouble() - 0.5) * 2.0;
                
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    zombieVillager.getX() + offsetX, 
                    zombieVillager.getY() + offsetY, 
                    zombieVillager.getZ() + offsetZ, 
                    1, 0, 0, 0, 0.1);
            }

            DawnSwordMod.LOGGER.info("Started manual curing of zombie villager");
            return true;

        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            DawnSwordMod.LOGGER.error("Failed to manually cure zombie villager: " + e.getMessage());
            return false;
        }
    }
}
