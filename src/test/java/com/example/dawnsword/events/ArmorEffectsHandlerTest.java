/*
 * Tests armour-set effects by running handlers on a simulated host. Each test joins its own player
 * at a distinct x so that effects on nearby mobs stay apart. dawnWearer ticks once bare, puts on
 * the dawn set and advances game time to 1200, so the first absorption is due. The dawn tests then
 * check effect amplifiers, weakness refusal, fall immunity, the 1200-tick absorption cycle, the
 * hurt proc and its cooldowns. The corrupted-set test checks which nearby entities are given
 * weakness.
 */
package com.example.dawnsword.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class ArmorEffectsHandlerTest {

    /**
     * Suppliers are resolved only here, so registry-backed items are fetched when the armour is
     * put on.
     */
    private static void wear(ServerPlayer p, Supplier<Item> head, Supplier<Item> chest, Supplier<Item> legs, Supplier<Item> feet) {
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(head.get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chest.get()));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(legs.get()));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(feet.get()));
    }

    /**
     * Returns a player standing at the given x in the dawn set, with game time at or past 1200.
     */
    private static ServerPlayer dawnWearer(Host host, String name, double x) {
        ServerPlayer p = host.join(name);
        p.moveTo(x, 64, 0);
        host.tick(); // the knight handlers' one-time clean-up of a player without their set
        wear(p, ModItems.DAWN_HELMET, ModItems.DAWN_CHESTPLATE, ModItems.DAWN_LEGGINGS, ModItems.DAWN_BOOTS);
        // The set's cooldowns count from game time 0, so its absorption first comes at game time 1200.
        while (host.level.getGameTime() < 1200) host.tick();
        return p;
    }

    private static Zombie zombieAt(Host host, double x, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(host.level);
        zombie.moveTo(x, 64, z);
        host.level.addFreshEntity(zombie);
        return zombie;
    }

    @Test
    void dawnSetGivesRegenerationAbsorptionNoFallAndRefusesWeaknessUntilAPieceComesOff() throws Exception {
        Host host = Host.get();
        ServerPlayer p = dawnWearer(host, "DawnWearer", 3000);
        // One more tick lets the set handler apply its effects before the checks.
        host.tick();

        assertEquals(2, p.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertEquals(4, p.getEffect(MobEffects.ABSORPTION).getAmplifier());
        // addEffect returning false means the set refuses weakness.
        assertFalse(p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200)));
        // A 30-block fall deals nothing, which is why health is still at max on the next line.
        assertFalse(p.causeFallDamage(30.0F, 1.0F, p.damageSources().fall()));
        assertEquals(p.getMaxHealth(), p.getHealth());

        // Removing any one piece breaks the set. One tick later both effects are gone and weakness
        // is accepted again.
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        host.tick();
        assertNull(p.getEffect(MobEffects.REGENERATION));
        assertNull(p.getEffect(MobEffects.ABSORPTION));
        assertTrue(p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200)));
    }

    @Test
    void dawnSetAbsorptionReturnsOnlyEverySixtySeconds() throws Exception {
        Host host = Host.get();
        ServerPlayer p = dawnWearer(host, "DawnCycle", 3100);
        host.tick();
        // After 1000 more ticks the first absorption has ended and the next is not yet due. After
        // 200 more, past the next 1200-tick mark, it is back at amplifier 4.
        for (int i = 0; i < 1000; i++) host.tick();
        assertNull(p.getEffect(MobEffects.ABSORPTION));
        for (int i = 0; i < 200; i++) host.tick();
        assertEquals(4, p.getEffect(MobEffects.ABSORPTION).getAmplifier());
        // Breaks the set so this player stops receiving set effects on later ticks of the shared
        // level.
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
    }

    @Test
    void dawnSetHurtProcGivesInvincibilityOrThorns() throws Exception {
        Host host = Host.get();
        ServerPlayer p = dawnWearer(host, "DawnProc", 3200);
        // The zombie stands one block east of the player so it can be the source of a mob attack.
        Zombie zombie = zombieAt(host, 3201, 0);

        host.hurt(p, p.damageSources().mobAttack(zombie), 8.0F);

        // Each proc gives one of two outcomes, so either is accepted. With resistance the 8 damage
        // is cancelled and health stays full. Otherwise thorns takes 2 from the zombie.
        if (p.hasEffect(MobEffects.DAMAGE_RESISTANCE)) {
            assertEquals(p.getMaxHealth(), p.getHealth());
        } else {
            assertEquals(zombie.getMaxHealth() - 2.0F, zombie.getHealth());
        }
        assertTrue(p.getReceivedMessages().get(p.getReceivedMessages().size() - 1).getString().contains("黎明套激活"));
        // Every worn piece ends with damage value 2.
        for (ItemStack piece : p.getArmorSlots()) assertEquals(2, piece.getDamageValue()); // the set survives its proc
        zombie.discard();
    }

    @Test
    void eachHurtProcWaitsForItsOwnCooldown() throws Exception {
        Host host = Host.get();
        // dawnWearer is not used here, and each round sets the cooldowns itself, so game time does
        // not matter.
        ServerPlayer p = host.join("DawnProcCooldown");
        p.moveTo(3400, 64, 0);
        wear(p, ModItems.DAWN_HELMET, ModItems.DAWN_CHESTPLATE, ModItems.DAWN_LEGGINGS, ModItems.DAWN_BOOTS);
        Zombie zombie = zombieAt(host, 3401, 0);
        ItemStack helmet = p.getItemBySlot(EquipmentSlot.HEAD);
        // Each round starts with both ready; its hurts come in one tick, so each proc may fire once.
        for (int round = 0; round < 10; round++) {
            DarkKnightPlayerData data = DarkKnightPlayerData.get(p);
            // -1000 puts both cooldowns far in the past, so both procs are ready at the start of
            // the round.
            data.setDawnInvincibleCooldown(-1000);
            data.setDawnThornsCooldown(-1000);
            DarkKnightPlayerData.save(p, data);
            // Clears any resistance left by the previous round so that the hurts land again.
            p.removeAllEffects();
            int worn = helmet.getDamageValue();
            for (int i = 0; i < 20; i++) host.hurt(p, p.damageSources().mobAttack(zombie), 0.5F);
            // Wear of up to 4 on the helmet allows at most one invincibility and one thorns per
            // round.
            assertTrue(helmet.getDamageValue() - worn <= 4, "more than one invincibility and one thorns");
            // Restoring health keeps ten rounds of twenty 0.5 hits from killing the player.
            p.setHealth(p.getMaxHealth());
        }
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        zombie.discard();
    }

    @Test
    void corruptedSetWeakensNearbyMobsButNotAlliesPlayersOrFarMobs() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("CorruptWearer");
        p.moveTo(3300, 64, 0);
        ServerPlayer friend = host.join("CorruptFriend");
        friend.moveTo(3302, 64, 0);
        // The wearer is at x 3300. The friend is 2 blocks away, near is 3 east, ally is 3 along z,
        // and far is 10 east.
        wear(p, ModItems.CORRUPTED_HELMET, ModItems.CORRUPTED_CHESTPLATE, ModItems.CORRUPTED_LEGGINGS, ModItems.CORRUPTED_BOOTS);
        Zombie near = zombieAt(host, 3303, 0);
        Zombie ally = zombieAt(host, 3300, 3);
        // This tag exempts the zombie from the set's weakness even though it is as close as near.
        ally.addTag("corrupted_sword_ally");
        Zombie far = zombieAt(host, 3310, 0);

        host.tick();

        // Amplifier 2 goes only to the untagged mob in range. The tagged zombie, the far zombie
        // and the other player get nothing.
        assertEquals(2, near.getEffect(MobEffects.WEAKNESS).getAmplifier());
        assertNull(ally.getEffect(MobEffects.WEAKNESS));
        assertNull(far.getEffect(MobEffects.WEAKNESS));
        assertNull(friend.getEffect(MobEffects.WEAKNESS));
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        near.discard();
        ally.discard();
        far.discard();
    }
}
