/*
 * When any living entity dies on the server, this reads a necro_owner tag holding a player UUID.
 * If that player is found alive in the same level, it spawns a zombie in corrupted gear at the
 * spot where the victim died. The tag is removed before any other check, so each tagged death is
 * handled at most once. The zombie is given follow-target persistent data with a 120-second
 * wall-clock end time, along with effects that mark and protect it, and then the owner gets a chat
 * message.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.items.ModItems;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class NecroSummonHandler {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) return;
        if (!(victim.level() instanceof ServerLevel serverLevel)) return;

        // getString returns an empty string when the key is missing, so a victim without the tag
        // exits here.
        String ownerUUIDStr = victim.getPersistentData().getString("necro_owner");
        if (ownerUUIDStr.isEmpty()) return;

        // The tag is removed before parsing, so a malformed UUID or a missing owner still uses it
        // up.
        victim.getPersistentData().remove("necro_owner");

        UUID ownerUUID;
        try { ownerUUID = UUID.fromString(ownerUUIDStr); }
        catch (IllegalArgumentException e) { return; }

        Player ownerPlayer = serverLevel.getPlayerByUUID(ownerUUID);
        if (ownerPlayer == null || !ownerPlayer.isAlive()) return;
        if (!(ownerPlayer instanceof ServerPlayer serverPlayer)) return;

        Zombie necro = EntityType.ZOMBIE.create(serverLevel);
        if (necro == null) return;

        // The yaw is copied from the victim and the pitch is set to 0.
        necro.moveTo(victim.getX(), victim.getY(), victim.getZ(), victim.getYRot(), 0);
        necro.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.CORRUPTED_HELMET.get()));
        necro.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.CORRUPTED_CHESTPLATE.get()));
        necro.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.CORRUPTED_LEGGINGS.get()));
        necro.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.CORRUPTED_BOOTS.get()));
        necro.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.CORRUPTED_SWORD.get()));

        // A drop chance of zero in every slot, including the offhand, means killing the summon
        // drops none of its equipment.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            necro.setDropChance(slot, 0.0f);
        }

        // 让怨灵跟随玩家（使用 dark_knight 的跟随系统）
        necro.getPersistentData().putString("dark_knight_follow_player", ownerUUID.toString());
        // The end time is in wall-clock milliseconds, not ticks, so the 120-second window keeps
        // running even if the server stalls.
        necro.getPersistentData().putLong("dark_knight_follow_end", System.currentTimeMillis() + 120_000L);

        // Fire resistance with an Integer.MAX_VALUE duration stops the zombie burning in daylight.
        // Glowing lasts 2400 ticks, which matches the 120 seconds.
        necro.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, Integer.MAX_VALUE, 0, false, false));
        necro.addEffect(new MobEffectInstance(MobEffects.GLOWING, 2400, 0, false, false));

        // The zombie is fully set up before it is added to the level, so it appears already
        // equipped.
        serverLevel.addFreshEntity(necro);

        serverLevel.sendParticles(ParticleTypes.REVERSE_PORTAL,
                victim.getX(), victim.getY() + 1.0, victim.getZ(),
                20, 0.5, 0.5, 0.5, 0.2);

        serverPlayer.sendSystemMessage(Component.literal("§4✦ 死灵召唤：亡灵已召唤，将跟随你120秒！"));
    }
}
