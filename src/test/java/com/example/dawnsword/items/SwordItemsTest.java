/*
 * Checks behaviour shared by several swords. The yu iron sword, held in hand, repairs a damaged
 * inventory tool by one point on the 40th tick. The glory sword adds its tier's attack damage from
 * the tick after it is picked up. The glory sword also gives the shining powers and refuses a
 * lethal hit for 15% of its 1958 durability. After that save the knight is back at full health
 * with regeneration.
 */
package com.example.dawnsword.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class SwordItemsTest {

    @Test
    void heldYuIronSwordRepairsDamagedToolsEvery40Ticks() throws Exception {
        Host host = Host.get();
        ServerPlayer smith = host.join("Smith");
        smith.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.YU_IRON_SWORD.get()));
        ItemStack tool = new ItemStack(ModItems.HEALING_SWORD.get());
        tool.setDamageValue(5);
        smith.getInventory().setItem(9, tool);

        for (int i = 0; i < 39; i++) host.tick();
        // After 39 ticks the tool is unchanged; the repair comes on the 40th.
        assertEquals(5, tool.getDamageValue());
        host.tick();
        assertEquals(4, tool.getDamageValue());
    }

    @Test
    void aHeldSwordHitsWithItsTiersAttackDamageFromTheNextTick() throws Exception {
        Host host = Host.get();
        ServerPlayer fencer = host.join("Fencer");
        fencer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GLORY_SWORD.get()));
        Zombie zombie = EntityType.ZOMBIE.create(host.level);
        host.level.addFreshEntity(zombie);
        // The tick lets the held sword's damage apply before the hit.
        host.tick();

        host.attack(fencer, zombie);

        assertEquals(zombie.getMaxHealth() - 9.0F, zombie.getHealth()); // 1 by hand, 4 + netherite's 4 by the sword
        zombie.discard();
    }

    @Test
    void heldGlorySwordGivesShiningPowersAndRefusesDeathFor15PercentDurability() throws Exception {
        Host host = Host.get();
        ServerPlayer knight = host.join("Glory");
        knight.moveTo(7200, 64, 0); // away from the other players, whom monsters still hunt
        ItemStack sword = new ItemStack(ModItems.GLORY_SWORD.get());
        knight.setItemInHand(InteractionHand.MAIN_HAND, sword);
        host.tick();

        assertTrue(knight.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertTrue(knight.hasEffect(MobEffects.NIGHT_VISION));

        Zombie zombie = EntityType.ZOMBIE.create(host.level);
        zombie.moveTo(knight.getX() + 2, knight.getY(), knight.getZ());
        host.level.addFreshEntity(zombie);
        zombie.setTarget(knight);
        // With the glory sword held, a direct target assignment is refused and leaves no target.
        assertNull(zombie.getTarget());

        host.hurt(knight, knight.damageSources().generic(), 1000.0F);

        assertTrue(knight.isAlive());
        // This save restores the knight to full health.
        assertEquals(knight.getMaxHealth(), knight.getHealth());
        // 1958 * 0.15 is 293.7, and the int cast truncates it to 293.
        assertEquals((int) (1958 * 0.15), sword.getDamageValue());
        assertNotNull(knight.getEffect(MobEffects.REGENERATION));
        zombie.discard();
    }
}
