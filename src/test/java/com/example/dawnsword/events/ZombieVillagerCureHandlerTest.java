/*
 * Checks that striking a zombie villager with the healing sword or the dawn sword starts a cure
 * rather than dealing damage. Each test joins its own player, spawns the patient one block east
 * and attacks through the Host. It expects the attack to report false, health to stay the same,
 * weakness and regeneration to be applied and conversion to begin. Exactly one point of sword
 * durability is used, and a second hit on a patient already converting costs nothing more.
 */
package com.example.dawnsword.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.items.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class ZombieVillagerCureHandlerTest {

    @Test
    void healingSwordHitStartsTheCureInsteadOfHurting() throws Exception {
        Host host = Host.get();
        ServerPlayer healer = host.join("Healer");
        ItemStack sword = new ItemStack(ModItems.HEALING_SWORD.get());
        healer.setItemInHand(InteractionHand.MAIN_HAND, sword);
        ZombieVillager patient = spawnNear(host, healer);
        float health = patient.getHealth();

        // A false result means the hit did not go through as damage.
        assertFalse(host.attack(healer, patient));
        assertEquals(health, patient.getHealth());
        assertTrue(patient.hasEffect(MobEffects.WEAKNESS));
        assertTrue(patient.hasEffect(MobEffects.REGENERATION));
        assertTrue(patient.isConverting());
        // Starting the cure wears the sword by a single point.
        assertEquals(1, sword.getDamageValue());
        patient.discard();
    }

    @Test
    void dawnSwordCuresTooAndAConvertingPatientCostsNoMoreDurability() throws Exception {
        Host host = Host.get();
        ServerPlayer healer = host.join("DawnHealer");
        ItemStack sword = new ItemStack(ModItems.DAWN_SWORD.get());
        healer.setItemInHand(InteractionHand.MAIN_HAND, sword);
        ZombieVillager patient = spawnNear(host, healer);

        assertFalse(host.attack(healer, patient));
        assertTrue(patient.isConverting());
        // The second hit still reports false, and the damage value stays at 1 because the patient
        // is already converting.
        assertFalse(host.attack(healer, patient));
        assertEquals(1, sword.getDamageValue());
        patient.discard();
    }

    private static ZombieVillager spawnNear(Host host, ServerPlayer player) {
        ZombieVillager patient = EntityType.ZOMBIE_VILLAGER.create(host.level);
        // The patient spawns one block east of the player, within reach of the attack.
        patient.moveTo(player.getX() + 1, player.getY(), player.getZ());
        host.level.addFreshEntity(patient);
        return patient;
    }
}
