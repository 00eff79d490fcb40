/*
 * Keeps tagged monsters following a player for a limited time, checked about once a second on the
 * server. A monster counts as a follower while its persistent data holds the followed player's
 * UUID string and an end time. The tick handler walks, teleports or retargets each follower. When
 * time runs out or the player is gone, it clears both keys and the glowing effect, and the death
 * handler clears the keys when a follower dies. Whatever sets these keys must set both, since a
 * missing end time reads as 0 and ends the follow on the next check.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.darkknight.DarkKnightAllyChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DarkKnightFollowHandler {
    
    private static final String KEY_FOLLOW_PLAYER = "dark_knight_follow_player";
    private static final String KEY_FOLLOW_END = "dark_knight_follow_end";
    
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;
        // Runs only on ticks whose game time is divisible by 20, so at normal speed the follow
        // logic runs once per second rather than every tick.
        if (serverLevel.getGameTime() % 20 != 0) return;
        
        // The stored end time is compared against this wall clock, so it must be in
        // System.currentTimeMillis milliseconds rather than game ticks.
        long now = System.currentTimeMillis();
        // Followers are gathered first, so the teleports and tag edits below happen outside the
        // live entity iteration.
        List<net.minecraft.world.entity.monster.Monster> followers = new ArrayList<>();
        
        for (Entity entity : serverLevel.getAllEntities()) {
            if (entity instanceof net.minecraft.world.entity.monster.Monster monster) {
                if (monster.getPersistentData().contains(KEY_FOLLOW_PLAYER)) {
                    followers.add(monster);
                }
            }
        }
        
        for (var monster : followers) {
            CompoundTag tag = monster.getPersistentData();
            if (!tag.contains(KEY_FOLLOW_PLAYER)) {
                continue;
            }
            
            // CompoundTag.getLong yields 0 for a missing key, so a follower without an end time is
            // released here.
            long endTime = tag.getLong(KEY_FOLLOW_END);
            if (now >= endTime) {
                tag.remove(KEY_FOLLOW_PLAYER);
                tag.remove(KEY_FOLLOW_END);
                monster.removeEffect(MobEffects.GLOWING);
                continue;
            }
            
            // The stored string must parse as a UUID, since UUID.fromString throws on anything
            // else; getPlayer returns null for a player who is not online.
            String playerUUID = tag.getString(KEY_FOLLOW_PLAYER);
            ServerPlayer targetPlayer = serverLevel.getServer().getPlayerList()
                .getPlayer(UUID.fromString(playerUUID));
            // A player in another dimension is not followed there; the follow waits for their return.
            if (targetPlayer != null && targetPlayer.level() != serverLevel) continue;
            
            if (targetPlayer != null && targetPlayer.isAlive()) {
                double dist = monster.distanceTo(targetPlayer);
                
                // Beyond 64 blocks the monster is teleported to within 2 blocks of the player on
                // each horizontal axis, at the player's height. For example, a random value of
                // 0.75 gives 0.75*4-2 = 1.0 block. Between 3 and 64 blocks it walks toward the
                // player at speed factor 1.0, and within 3 blocks it is left where it is.
                if (dist > 64) {
                    Vec3 offset = new Vec3(
                        (serverLevel.random.nextDouble() * 4 - 2),
                        0,
                        (serverLevel.random.nextDouble() * 4 - 2)
                    );
                    monster.teleportTo(targetPlayer.getX() + offset.x, 
                                      targetPlayer.getY(), 
                                      targetPlayer.getZ() + offset.z);
                } else if (dist > 3) {
                    monster.getMoveControl().setWantedPosition(
                        targetPlayer.getX(), 
                        targetPlayer.getY(), 
                        targetPlayer.getZ(), 
                        1.0
                    );
                }
                
                // A follower must not keep attacking its own player, or anyone the ally check
                // accepts for that player, so such a target is cleared on each check.
                LivingEntity currentTarget = monster.getTarget();
                if (currentTarget != null) {
                    if (currentTarget.getUUID().equals(targetPlayer.getUUID()) || 
                        DarkKnightAllyChecker.isAllyOf(currentTarget, targetPlayer)) {
                        monster.setTarget(null);
                    }
                }
                
                // The first living, non-player monster within 6 blocks of the follower's box that
                // is not an ally of the player becomes the new target; if none is found, the
                // current target stays.
                serverLevel.getEntitiesOfClass(LivingEntity.class, 
                    monster.getBoundingBox().inflate(6),
                    e -> e != monster && e.isAlive() 
                        && !(e instanceof Player)
                        && e instanceof net.minecraft.world.entity.monster.Monster
                        && !DarkKnightAllyChecker.isAllyOf(e, targetPlayer)
                ).stream().findFirst().ifPresent(enemy -> {
                    monster.setTarget(enemy);
                });
            } else {
                // Reached when the player is offline or dead: the follow ends at once instead of
                // waiting for the end time.
                tag.remove(KEY_FOLLOW_PLAYER);
                tag.remove(KEY_FOLLOW_END);
                monster.removeEffect(MobEffects.GLOWING);
            }
        }
    }
    
    @SubscribeEvent
    public static void onFollowerDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        // Only monsters carry follow tags, so other deaths are ignored.
        if (!(event.getEntity() instanceof net.minecraft.world.entity.monster.Monster monster)) return;
        CompoundTag tag = monster.getPersistentData();
        if (tag.contains(KEY_FOLLOW_PLAYER)) {
            tag.remove(KEY_FOLLOW_PLAYER);
            tag.remove(KEY_FOLLOW_END);
        }
    }
}
