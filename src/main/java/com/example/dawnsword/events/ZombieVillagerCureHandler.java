/*
 * Turns a player's hit on a zombie villager with the healing or dawn sword into a cure instead of
 * damage. On the server, a villager that is not already converting gets weakness and regeneration,
 * a cure sound, particles and a 1200-tick conversion, and the sword loses one durability unless
 * the player is in creative mode. The conversion first tries the villager's own startConverting
 * method through reflection. If that throws for any reason, a fallback writes the conversion state
 * and a countdown into the villager's persistent data.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.DawnSwordMod;
import com.example.dawnsword.items.ModItems;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class ZombieVillagerCureHandler {
    
    @SubscribeEvent
    public static void onEntityHurt(LivingHurtEvent event) {
        // 当玩家用治愈剑或黎明重剑攻击僵尸村民时
        if (event.getSource().getEntity() instanceof Player player &&
            event.getEntity() instanceof ZombieVillager zombieVillager) {
            
            // Only the main hand counts, so a sword held in the offhand does not start a cure.
            ItemStack heldItem = player.getMainHandItem();
            
            // 检查是否手持治愈剑或黎明重剑
            if (heldItem.is(ModItems.HEALING_SWORD.get()) || 
                heldItem.is(ModItems.DAWN_SWORD.get())) {
                
                // 取消真实伤害
                event.setCanceled(true);
                
                // 只在服务器端执行治愈操作
                if (!zombieVillager.level().isClientSide()) {
                    // The cast is reached only after the client-side check above.
                    ServerLevel serverLevel = (ServerLevel) zombieVillager.level();
                    
                    // 检查僵尸村民是否已经在转化过程中
                    if (zombieVillager.isConverting()) {
                        // The damage was already cancelled, so a villager that is already
                        // converting takes no harm but gets no new effects, and the sword loses no
                        // durability.
                        return;
                    }
                    
                    // 添加虚弱和再生效果
                    zombieVillager.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 1200, 1, false, false)); // 60秒虚弱
                    // Amplifier 1 is level II of each effect.
                    zombieVillager.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 1200, 1, false, false)); // 60秒再生
                    
                    // 播放治愈音效
                    serverLevel.playSound(null, zombieVillager.getX(), zombieVillager.getY(), zombieVillager.getZ(),
                        SoundEvents.ZOMBIE_VILLAGER_CURE, SoundSource.NEUTRAL, 1.0F, 1.0F);
                    
                    // 启动僵尸村民治愈计时器
                    startCuringZombieVillager(zombieVillager, player.getUUID(), 1200); // 60秒转化时间
                    
                    // 粒子效果
                    for (int i = 0; i < 20; i++) {
                        // Each call sends a single particle with no spread at a random point
                        // within half a block sideways and one to two blocks up, so the 20
                        // iterations scatter the burst.
                        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            zombieVillager.getX() + (serverLevel.getRandom().nextDouble() - 0.5),
                            zombieVillager.getY() + 1.0 + serverLevel.getRandom().nextDouble(),
                            zombieVillager.getZ() + (serverLevel.getRandom().nextDouble() - 0.5),
                            1, 0, 0, 0, 0.1);
                    }
                    
                    // 消耗工具耐久（主手物品）
                    if (!player.isCreative()) {
                        // This damages the same main-hand stack that was checked above.
                        heldItem.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
                    }
                }
            }
        }
    }
    
    private static void startCuringZombieVillager(ZombieVillager zombieVillager, UUID playerUUID, int conversionTime) {
        if (zombieVillager.level() instanceof ServerLevel serverLevel) {
            // 使用反射调用startConverting方法，以兼容不同版本的Minecraft
            boolean reflectionSuccess = false;
            // Any exception from the lookup, the access change or the call leaves
            // reflectionSuccess false, so the fallback runs.
            try {
                // 尝试直接查找并调用startConverting方法
                Method startConvertingMethod = 
                    ZombieVillager.class.getDeclaredMethod("startConverting", UUID.class, int.class);
                // setAccessible lets the call go through even if the declared method is not
                // public.
                startConvertingMethod.setAccessible(true);
                // If the target method itself throws, invoke wraps the exception in
                // InvocationTargetException, which the generic catch handles.
                startConvertingMethod.invoke(zombieVillager, playerUUID, conversionTime);
                reflectionSuccess = true;
                DawnSwordMod.LOGGER.info("通过反射成功调用startConverting方法");
            } catch (NoSuchMethodException e) {
                DawnSwordMod.LOGGER.warn("ZombieVillager.startConverting方法不存在，可能是Minecraft版本不匹配");
            } catch (Exception e) {
                DawnSwordMod.LOGGER.error("反射调用startConverting方法失败: " + e.getMessage());
            }
            
            // 如果反射失败，使用备用方法
            if (!reflectionSuccess) {
                DawnSwordMod.LOGGER.info("使用备用治愈方法");
                // The fallback gets the same UUID and tick count, so both paths use the 1200-tick
                // conversion.
                backupCureMethod(zombieVillager, serverLevel, playerUUID, conversionTime);
            } else {
                DawnSwordMod.LOGGER.info("Started curing zombie villager with UUID: " + zombieVillager.getUUID() + 
                                   ", Conversion time: " + conversionTime + " ticks");
            }
        }
    }
    
    /**
     * The fallback stores the conversion time and the player's UUID in persistent data and adds
     * weakness and regeneration lasting conversionTime ticks. A failure is only logged.
     */
    private static void backupCureMethod(ZombieVillager zombieVillager, ServerLevel serverLevel, UUID playerUUID, int conversionTime) {
        // 备用治愈方法 - 手动实现治愈逻辑
        try {
            // 设置转换时间
            zombieVillager.getPersistentData().putInt("ConversionTime", conversionTime);
            // The backup path keeps its state in persistent data; the countdown reads only the
            // DawnSword_ tags below.
            zombieVillager.getPersistentData().putBoolean("IsConverting", true);
            // A null UUID is skipped rather than written.
            if (playerUUID != null) {
                zombieVillager.getPersistentData().putUUID("ConversionPlayer", playerUUID);
            }
            
            // 添加虚弱效果
            zombieVillager.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, conversionTime, 1, false, false));
            
            // 添加再生效果
            zombieVillager.addEffect(new MobEffectInstance(MobEffects.REGENERATION, conversionTime, 1, false, false));
            
            // 安排服务器任务进行倒计时并转换
            // CureTickHandler counts these down once per server tick and converts at zero.
            zombieVillager.getPersistentData().putBoolean("DawnSword_Curing", true);
            zombieVillager.getPersistentData().putInt("DawnSword_CureTime", conversionTime);
            
        } catch (Exception e) {
            DawnSwordMod.LOGGER.error("Failed to cure zombie villager: " + e.getMessage());
        }
    }
    
    /**
     * Sets the villager's converting state, using reflection first and falling back to a
     * DawnSword_Converting tag if the field cannot be found or written.
     */
    private static void setConverting(ZombieVillager zombieVillager, boolean converting) {
        // 尝试通过反射设置转换状态
        try {
            // getDeclaredField finds only a field declared on ZombieVillager itself, not one it
            // inherits, so an inherited field would go to the tag fallback.
            Field isConvertingField = ZombieVillager.class.getDeclaredField("isConverting");
            isConvertingField.setAccessible(true);
            // On success the real field is set; on failure only the fallback tag is written, which
            // the countdown does not read.
            isConvertingField.set(zombieVillager, converting);
        } catch (Exception e) {
            // 反射失败时使用NBT来存储状态
            CompoundTag tag = zombieVillager.getPersistentData();
            tag.putBoolean("DawnSword_Converting", converting);
        }
    }
}
