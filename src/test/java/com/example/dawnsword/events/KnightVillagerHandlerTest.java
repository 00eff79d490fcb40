/*
 * Tests villagers wearing knight chestplates, spawned along z 500 at a distinct x for each test.
 * On its next 20-tick step, a villager in a knight chestplate takes an iron sword and hits the
 * nearest undead for 5 while leaving a creeper alone. A villager in a dawn knight chestplate takes
 * the glory sword and hits any monster for 8. Removing the chestplate clears the target and the
 * sword on the next tick.
 */
package com.example.dawnsword.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.items.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.host.Host;

class KnightVillagerHandlerTest {

    private static <T extends Mob> T spawn(Host host, EntityType<T> type, double x) {
        T mob = type.create(host.level);
        mob.moveTo(x, 64, 500);
        host.level.addFreshEntity(mob);
        return mob;
    }

    /**
     * Only the chest slot is filled, which is enough to make the villager a knight here.
     */
    private static Villager knight(Host host, Item chest, double x) {
        Villager villager = spawn(host, EntityType.VILLAGER, x);
        villager.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chest));
        return villager;
    }

    /** Ticks until the villager's next search-and-strike tick (every 20 of its ticks) has run. */
    private static void tickToStrike(Host host, Villager villager) {
        // do-while always ticks at least once, even if the villager's tick count is already a
        // multiple of 20.
        do host.tick(); while (villager.tickCount % 20 != 0);
    }

    @Test
    void knightVillagerTakesASwordAndStrikesTheNearestUndeadButNotOtherMonsters() throws Exception {
        Host host = Host.get();
        Villager villager = knight(host, ModItems.KNIGHT_CHESTPLATE.get(), 5000);
        Creeper creeper = spawn(host, EntityType.CREEPER, 5001);
        Zombie zombie = spawn(host, EntityType.ZOMBIE, 5002);

        tickToStrike(host, villager);

        assertSame(Items.IRON_SWORD, villager.getMainHandItem().getItem());
        assertSame(zombie, villager.getTarget());
        // The iron-sword strike removes exactly 5 health, and the creeper is not touched.
        assertEquals(zombie.getMaxHealth() - 5.0F, zombie.getHealth());
        assertEquals(creeper.getMaxHealth(), creeper.getHealth());

        // Without the chestplate, the next tick clears both the target and the main hand.
        villager.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        host.tick();
        assertNull(villager.getTarget());
        assertTrue(villager.getMainHandItem().isEmpty());
        villager.discard();
        creeper.discard();
        zombie.discard();
    }

    @Test
    void dawnKnightVillagerTakesTheGlorySwordAndStrikesAnyMonster() throws Exception {
        Host host = Host.get();
        Villager villager = knight(host, ModItems.DAWN_KNIGHT_CHESTPLATE.get(), 5100);
        Creeper creeper = spawn(host, EntityType.CREEPER, 5101);

        tickToStrike(host, villager);

        assertSame(ModItems.GLORY_SWORD.get(), villager.getMainHandItem().getItem());
        assertSame(creeper, villager.getTarget());
        // The glory-sword strike removes exactly 8 health.
        assertEquals(creeper.getMaxHealth() - 8.0F, creeper.getHealth());
        villager.discard();
        creeper.discard();
    }
}
