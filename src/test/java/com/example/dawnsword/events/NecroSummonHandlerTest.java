/*
 * Checks the necro summon skill end to end on the shared Host. The first test places the operator
 * at a known spot in the full dark knight set, saves level 60 data and presses C. It then expects
 * the zombie in its path to die and rise as one equipped, glowing, fire-resistant follower tied to
 * the knight's UUID. The second test marks a zombie with an owner UUID that matches no one in the
 * level, kills it, and expects nothing to rise. Both expect the "necro_owner" mark to be gone
 * after the death.
 */
package com.example.dawnsword.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.Host;

class NecroSummonHandlerTest {

    @Test
    void aMonsterSlainByNecroSummonRisesAsACorruptedZombieFollowingItsSummoner() throws Exception {
        Host host = Host.get();
        ServerPlayer knight = host.operator;
        Vec3 home = knight.position();
        // The victim stands 6 blocks along +Z from where the knight is placed, in the direction
        // the skill travels.
        Zombie victim = zombie(host, 3200, 6);
        try {
            knight.moveTo(3200, 64, 0, 0, 0); // facing +Z: the skill leaps 5 blocks forward
            wearDarkSet(knight, true);
            DarkKnightPlayerData data = new DarkKnightPlayerData();
            data.addXp(3145); // level 60 unlocks necro_summon
            // The finally block removes the "dawnsword_dark_knight_data" persistent key, so later
            // tests that use the shared operator start without this level.
            DarkKnightPlayerData.save(knight, data);

            host.pressKey(GLFW.GLFW_KEY_C);

            assertFalse(victim.isAlive());
            // The mark is expected to be used up by the death, whether or not anything rises.
            assertFalse(victim.getPersistentData().contains("necro_owner"));
            List<Zombie> risen = risen(host);
            // Exactly one zombie in the box means the dead victim is not counted and no second
            // body was raised.
            assertEquals(1, risen.size());
            Zombie undead = risen.get(0);
            assertTrue(undead.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.CORRUPTED_HELMET.get()));
            assertTrue(undead.getMainHandItem().is(ModItems.CORRUPTED_SWORD.get()));
            // A zero drop chance keeps the undead's sword from dropping when it dies.
            assertEquals(0.0F, undead.getEquipmentDropChance(EquipmentSlot.MAINHAND));
            // The follower link is stored as the knight's UUID string under
            // "dark_knight_follow_player".
            assertEquals(knight.getUUID().toString(), undead.getPersistentData().getString("dark_knight_follow_player"));
            assertTrue(undead.hasEffect(MobEffects.FIRE_RESISTANCE) && undead.hasEffect(MobEffects.GLOWING));
            assertTrue(knight.getReceivedMessages().stream().anyMatch(m -> m.getString().contains("死灵召唤：亡灵已召唤")));
            // The undead is discarded inside the try so it does not linger in the shared level;
            // the victim is discarded in finally even if an assertion fails.
            undead.discard();
        } finally {
            victim.discard();
            wearDarkSet(knight, false);
            knight.getPersistentData().remove("dawnsword_dark_knight_data");
            knight.moveTo(home.x, home.y, home.z);
            knight.getReceivedMessages().clear();
            host.tick(); // the level's modifiers come off with the set
            // Health is reset after the tick, so it fills up to the max that applies once the
            // set's modifiers are gone.
            knight.setHealth(knight.getMaxHealth());
        }
    }

    @Test
    void aMarkWhoseSummonerIsNotInTheLevelRaisesNothingAndIsDropped() throws Exception {
        Host host = Host.get();
        Zombie victim = zombie(host, 3300, 0);
        // A fresh random UUID belongs to no player in the level, so the owner lookup cannot
        // succeed.
        victim.getPersistentData().putString("necro_owner", UUID.randomUUID().toString());

        // 1000 generic-kill damage makes sure the zombie dies from this one call.
        host.hurt(victim, victim.damageSources().genericKill(), 1000.0F);

        assertFalse(victim.isAlive());
        assertFalse(victim.getPersistentData().contains("necro_owner"));
        // The box spans 10 blocks on every side of the victim's spot, so an empty result means the
        // body is gone and nothing rose nearby.
        assertTrue(host.level.getEntitiesOfClass(Zombie.class, new AABB(3290, 54, -10, 3310, 74, 10)).isEmpty());
    }

    private static Zombie zombie(Host host, double x, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(host.level);
        zombie.moveTo(x, 64, z);
        host.level.addFreshEntity(zombie);
        return zombie;
    }

    private static List<Zombie> risen(Host host) {
        // The box spans z from -10 to 20 around x 3200, covering both the knight's start and the
        // victim's spot ahead.
        return host.level.getEntitiesOfClass(Zombie.class, new AABB(3190, 54, -10, 3210, 74, 20));
    }

    /**
     * Passing false clears all four armour slots with ItemStack.EMPTY rather than putting anything
     * back.
     */
    private static void wearDarkSet(ServerPlayer player, boolean on) {
        player.setItemSlot(EquipmentSlot.HEAD, on ? new ItemStack(ModItems.DARK_KNIGHT_HELMET.get()) : ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.CHEST, on ? new ItemStack(ModItems.DARK_KNIGHT_CHESTPLATE.get()) : ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.LEGS, on ? new ItemStack(ModItems.DARK_KNIGHT_LEGGINGS.get()) : ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.FEET, on ? new ItemStack(ModItems.DARK_KNIGHT_BOOTS.get()) : ItemStack.EMPTY);
    }
}
