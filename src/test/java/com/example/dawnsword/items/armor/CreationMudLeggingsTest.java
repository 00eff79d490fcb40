/*
 * Tests the creation mud leggings in the Host's level: worn with creation dirt they add armour,
 * knockback resistance and a base armour modifier, and an attack on an enemy deals extra damage
 * that heals the wearer. Hits on the wearer are cut, and a lethal hit starts an emergency that
 * spends creation dirt. After death, the leggings come back only from a void death. Each test
 * joins its own named player through wearer, and the hit helpers retry because a hit can miss.
 */
package com.example.dawnsword.items.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.items.ModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class CreationMudLeggingsTest {

    /**
     * Returns a newly joined player wearing fresh leggings, with the creation dirt count set; no
     * tick runs here, so callers tick before they read modifiers.
     */
    private static ServerPlayer wearer(Host host, String name, int creationDirt) {
        ServerPlayer player = host.join(name);
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.CREATION_MUD_LEGGINGS.get()));
        MudData.get(player).setCreationDirtCount(creationDirt);
        return player;
    }

    /** A hit may be dodged (50%); hits again until the player is hurt or the wanted state is reached. */
    private static void hitUntil(Host host, ServerPlayer player, DamageSource source, float amount, java.util.function.BooleanSupplier done) {
        // The 64-try cap turns an endless run of dodges into a failed assertion below, instead of
        // a hung test.
        for (int i = 0; i < 64 && !done.getAsBoolean(); i++) host.hurt(player, source, amount);
        assertTrue(done.getAsBoolean());
    }

    /**
     * Inventory's container covers the main, armour and offhand slots, so this finds the leggings
     * wherever respawn puts them.
     */
    private static boolean holdsLeggings(ServerPlayer player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(ModItems.CREATION_MUD_LEGGINGS.get())) return true;
        }
        return false;
    }

    @Test
    void leggingsTurnDirtIntoArmourKnockbackResistanceAndTrueDamageOnEnemies() throws Exception {
        Host host = Host.get();
        ServerPlayer player = wearer(host, "Creator", 20000);
        // The modifiers are read only after 20 ticks, so they are expected to be applied while the
        // level ticks rather than at equip time.
        for (int i = 0; i < 20; i++) host.tick();
        AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
        AttributeInstance knockback = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        // With 20000 creation dirt the expected values are 200 armour and 4.0 knockback
        // resistance, the latter compared within 1e-9.
        assertEquals(200.0, armor.getModifier(CreationMudArmorItem.DIRT_ARMOR_MODIFIER_ID).amount());
        assertEquals(4.0, knockback.getModifier(CreationMudArmorItem.CREATION_KNOCKBACK_RES_MOD_ID).amount(), 1e-9);
        assertEquals(1000.0, armor.getModifier(CreationMudArmorItem.BASE_ARMOR_MODIFIER_ID).amount()); // the leggings' own modifier
        // Unbreakable is read as a boolean in the custom data tag, not from the vanilla
        // unbreakable component.
        assertTrue(player.getItemBySlot(EquipmentSlot.LEGS).get(DataComponents.CUSTOM_DATA).copyTag().getBoolean("Unbreakable"));

        Zombie zombie = EntityType.ZOMBIE.create(host.level);
        host.level.addFreshEntity(zombie);
        float zombieHealth = zombie.getHealth();
        // Health starts below the 20 maximum so the heal from the attack is not capped.
        player.setHealth(10.0F);
        host.attack(player, zombie);
        // The zombie loses the player's 1.0 attack plus 0.2 extra, and the player gains that same
        // 0.2, from 10.0 to 10.2.
        assertEquals(zombieHealth - 0.2F - 1.0F, zombie.getHealth(), 1e-4);
        assertEquals(10.2F, player.getHealth(), 1e-4);
        // Removed so the zombie does not stay in host.level.
        zombie.discard();

        player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        // The AttributeInstance handles taken earlier are the player's live instances, so after
        // one tick without the leggings all three modifiers must be absent.
        host.tick();
        assertNull(armor.getModifier(CreationMudArmorItem.DIRT_ARMOR_MODIFIER_ID));
        assertNull(armor.getModifier(CreationMudArmorItem.BASE_ARMOR_MODIFIER_ID));
        assertNull(knockback.getModifier(CreationMudArmorItem.CREATION_KNOCKBACK_RES_MOD_ID));
    }

    @Test
    void anUndodgedHitIsCutBy95PercentAndALethalOneStartsTheEmergency() throws Exception {
        Host host = Host.get();
        ServerPlayer player = wearer(host, "CreationGuard", 400);
        DamageSource magic = player.damageSources().magic();
        hitUntil(host, player, magic, 10.0F, () -> player.getHealth() < 20.0F);
        // A 10-point magic hit cut by 95% deals 0.5, so health goes from 20 to 19.5; dodged hits
        // change nothing and are retried.
        assertEquals(19.5F, player.getHealth(), 1e-4);

        // Even cut by 95%, 1000 leaves 50, which is lethal at 19.5 health. The emergency keeps the
        // player alive at 19.5, grants damage resistance and takes 100 creation dirt (400 to 300).
        hitUntil(host, player, magic, 1000.0F, () -> player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        assertTrue(player.isAlive());
        assertEquals(19.5F, player.getHealth(), 1e-4);
        assertEquals(300, MudData.get(player).getCreationDirtCount());
        // A further lethal hit while the emergency holds must leave health at 19.5, whether it is
        // dodged or not.
        host.hurt(player, magic, 1000.0F);
        assertEquals(19.5F, player.getHealth(), 1e-4);
    }

    @Test
    void leggingsComeBackAfterAVoidDeathOnlyAndMudDataOutlivesDeath() throws Exception {
        Host host = Host.get();
        // No creation dirt here; only the plain dirt count is set, to check that it survives death
        // and respawn.
        ServerPlayer faller = wearer(host, "VoidFaller", 0);
        MudData.get(faller).setDirtCount(250);
        // fellOutOfWorld is the void damage source; hits repeat until the player is dead.
        hitUntil(host, faller, faller.damageSources().fellOutOfWorld(), 1000.0F, () -> !faller.isAlive());
        ServerPlayer reborn = host.respawn(faller);
        assertTrue(holdsLeggings(reborn));
        assertEquals(250, MudData.get(reborn).getDirtCount());

        ServerPlayer slain = wearer(host, "MagicSlain", 0);
        // A magic death, unlike the void death above, must not give the leggings back.
        hitUntil(host, slain, slain.damageSources().magic(), 1000.0F, () -> !slain.isAlive());
        assertFalse(holdsLeggings(host.respawn(slain)));
    }
}
