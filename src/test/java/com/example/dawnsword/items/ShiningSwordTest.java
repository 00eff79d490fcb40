/*
 * Checks the shining sword's protection from undead. A holder gets fire resistance and night
 * vision after a tick. A zombie can't target the holder and its attacks return false without
 * changing health. The shared operator gets the same protection, and the finally block takes the
 * sword and effects away and ticks so later tests see an ordinary operator. A creeper still deals
 * damage, and so does a zombie once the sword is put away and a tick has passed.
 */
package com.example.dawnsword.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class ShiningSwordTest {

    @Test
    void heldShiningSwordGivesPowersAndUndeadNeitherTargetNorHurtTheHolder() throws Exception {
        Host host = Host.get();
        ServerPlayer holder = host.join("Shiner");
        holder.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHINING_SWORD.get()));
        Zombie zombie = spawnNear(host, EntityType.ZOMBIE, holder);
        host.tick();

        assertTrue(holder.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertTrue(holder.hasEffect(MobEffects.NIGHT_VISION));
        zombie.setTarget(holder);
        // Setting the target directly is expected to be refused or replaced while the holder has
        // the sword.
        assertNotSame(holder, zombie.getTarget());
        float health = holder.getHealth();
        // A false result together with unchanged health means the zombie's attack had no effect on
        // the holder.
        assertFalse(host.hurt(holder, holder.damageSources().mobAttack(zombie), 5.0F));
        assertEquals(health, holder.getHealth());
        zombie.discard();
    }

    @Test
    void theOperatorKeepsItsProtectionWhileItsClientTicks() throws Exception {
        Host host = Host.get();
        ServerPlayer op = host.operator;
        op.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHINING_SWORD.get()));
        try {
            Zombie zombie = spawnNear(host, EntityType.ZOMBIE, op);
            host.tick();

            zombie.setTarget(op);
            assertNotSame(op, zombie.getTarget());
            assertFalse(host.hurt(op, op.damageSources().mobAttack(zombie), 5.0F));
            zombie.discard();
        } finally {
            op.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            op.removeAllEffects();
            host.tick();
        }
    }

    @Test
    void otherMonstersAndHoldersWhoPutTheSwordAwayAreNotSpared() throws Exception {
        Host host = Host.get();
        ServerPlayer holder = host.join("ShinerAway");
        holder.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHINING_SWORD.get()));
        Zombie zombie = spawnNear(host, EntityType.ZOMBIE, holder);
        Creeper creeper = spawnNear(host, EntityType.CREEPER, holder);
        host.tick();
        // A creeper is not undead, so its attack lands even while the sword is held.
        assertTrue(host.hurt(holder, holder.damageSources().mobAttack(creeper), 1.0F));

        holder.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The tick lets the protection lapse before the zombie's target and attack are tried
        // again.
        host.tick();
        zombie.setTarget(holder);
        assertSame(holder, zombie.getTarget());
        assertTrue(host.hurt(holder, holder.damageSources().mobAttack(zombie), 1.0F));
        zombie.discard();
        creeper.discard();
    }

    private static <T extends net.minecraft.world.entity.Mob> T spawnNear(Host host, EntityType<T> type, ServerPlayer player) {
        T mob = type.create(host.level);
        // Mobs spawn 3 blocks east of the player at the same height.
        mob.moveTo(player.getX() + 3, player.getY(), player.getZ());
        host.level.addFreshEntity(mob);
        return mob;
    }
}
