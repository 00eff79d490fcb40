/*
 * Tests the mud essence set on freshly joined players. The full set adds one dirt and 2 max health
 * on each 100-tick cycle and scales damage down. It cancels a lethal hit for 100 dirt and gives
 * regeneration. Three pieces only cut damage by 10% per piece and never save a player, and a
 * second lethal hit within 300 ticks of the first is not cancelled.
 */
package com.example.dawnsword.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.items.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class MudEssenceSetTest {

    /**
     * Fills the first `pieces` slots in head-to-feet order and empties the rest, so the same call
     * also takes pieces off.
     */
    private static void wear(ServerPlayer player, int pieces) {
        List<EquipmentSlot> slots = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
        List<ItemStack> set = List.of(new ItemStack(ModItems.MUD_ESSENCE_HELMET.get()), new ItemStack(ModItems.MUD_ESSENCE_CHESTPLATE.get()),
                new ItemStack(ModItems.MUD_ESSENCE_LEGGINGS.get()), new ItemStack(ModItems.MUD_ESSENCE_BOOTS.get()));
        for (int i = 0; i < 4; i++) player.setItemSlot(slots.get(i), i < pieces ? set.get(i) : ItemStack.EMPTY);
    }

    /** Ticks until the player's next 100-tick supplement cycle has run. */
    private static void tickToSupplement(Host host, ServerPlayer player) {
        // do-while always ticks at least once, so a cycle boundary already reached is not counted
        // again.
        do host.tick(); while (player.tickCount % 100 != 0);
    }

    @Test
    void fullSetSupplementsDirtRaisesHealthCutsDamageAndSavesFromALethalHit() throws Exception {
        Host host = Host.get();
        ServerPlayer player = host.join("MudWearer");
        wear(player, 4);
        MudData data = MudData.get(player);
        data.setDirtCount(400);

        tickToSupplement(host, player);
        // One cycle adds one dirt: 400 → 401.
        assertEquals(401, data.getDirtCount());
        // Max health is 20 + 2 = 22 while all four pieces are worn.
        assertEquals(22.0F, player.getMaxHealth());

        host.hurt(player, player.damageSources().magic(), 10.0F);
        // 10 × 0.6 × (1 - 0.0024) = 5.9856, so health goes from 20 to 14.0144.
        assertEquals(20.0F - 10.0F * 0.6F * (1.0F - 4 * 0.0006F), player.getHealth(), 1e-4);

        float health = player.getHealth();
        host.hurt(player, player.damageSources().magic(), 1000.0F);
        assertTrue(player.isAlive());
        // The lethal hit is cancelled: health is unchanged, dirt drops 401 - 100 = 301, and
        // regeneration is applied.
        assertEquals(health, player.getHealth());
        assertEquals(301, data.getDirtCount());
        assertTrue(player.hasEffect(MobEffects.REGENERATION));
        // A 5-point hit right after the save also leaves health unchanged.
        host.hurt(player, player.damageSources().magic(), 5.0F);
        assertEquals(health, player.getHealth());

        wear(player, 3);
        tickToSupplement(host, player);
        // With three pieces, the next cycle brings max health back to 20.
        assertEquals(20.0F, player.getMaxHealth());
    }

    @Test
    void partialSetOnlyCutsTenPercentPerPieceAndTheEmergencyWaitsOutItsCooldown() throws Exception {
        Host host = Host.get();
        ServerPlayer partial = host.join("MudHalf");
        wear(partial, 3);
        MudData.get(partial).setDirtCount(1000);
        host.hurt(partial, partial.damageSources().magic(), 10.0F);
        // Three pieces cut 30%: 20 - 10 × 0.7 = 13.
        assertEquals(13.0F, partial.getHealth(), 1e-4);
        host.hurt(partial, partial.damageSources().magic(), 1000.0F);
        assertFalse(partial.isAlive());
        // Without the full set no save fires, and the stored 1000 dirt is untouched.
        assertEquals(1000, MudData.get(partial).getDirtCount());

        ServerPlayer full = host.join("MudTwice");
        wear(full, 4);
        MudData.get(full).setDirtCount(400);
        host.hurt(full, full.damageSources().magic(), 1000.0F);
        assertTrue(full.isAlive());
        // 300 ticks are shorter than the emergency's cooldown, so the second lethal hit kills.
        for (int i = 0; i < 300; i++) host.tick();
        host.hurt(full, full.damageSources().magic(), 1000.0F);
        assertFalse(full.isAlive());
    }
}
