/*
 * Checks the earth essence sword's armour modifiers, how it takes over wear from other gear, and
 * its self-repair. Armour modifiers are read by id in the "dawnsword" namespace, 500 for the held
 * sword and 560 for the stick in the off hand. Both go back to 0 once the hands are empty. Wear on
 * other equipment, including a held iron sword hitting mobs, is expected to move onto the earth
 * sword, even when it is only carried in the inventory. Only a stack flagged
 * "EarthEssenceEnchanted" heals itself by 6400 about a minute after its last wear.
 */
package com.example.dawnsword.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraftforge.host.Host;

class EarthEssenceSwordTest {

    @Test
    void heldSwordAndStickGiveArmourAndTheSwordTakesTheWearOfOtherGear() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("EarthGuard");
        ItemStack sword = new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get());
        ItemStack gear = new ItemStack(ModItems.MUD_ESSENCE_HELMET.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, sword);
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.EARTH_ESSENCE_STICK.get()));
        p.setItemSlot(EquipmentSlot.HEAD, gear);
        host.tick();
        assertEquals(500, armour(p, "earth_essence_sword_armor"));
        assertEquals(560, armour(p, "earth_stick_armor"));

        // After one tick the helmet's 250 wear is expected to sit on the sword instead, leaving
        // the helmet at 0.
        gear.hurtAndBreak(250, p, EquipmentSlot.HEAD);
        host.tick();
        assertEquals(0, gear.getDamageValue());
        assertEquals(250, sword.getDamageValue());
        host.tick();
        // The armour value is read one tick after the wear moved, and goes from 500 to 502 once
        // the sword carries 250 damage.
        assertEquals(502, armour(p, "earth_essence_sword_armor"));

        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        host.tick();
        assertEquals(0, armour(p, "earth_essence_sword_armor"));
        assertEquals(0, armour(p, "earth_stick_armor"));
    }

    @Test
    void theSwordCarriedTakesTheWholeWearOfHitsOnConsecutiveTicks() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("EarthFighter");
        ItemStack sword = new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get());
        ItemStack iron = new ItemStack(Items.IRON_SWORD);
        // The earth sword is carried in slot 9, outside the hotbar, while an iron sword does the
        // hitting.
        p.getInventory().setItem(9, sword);
        p.setItemInHand(InteractionHand.MAIN_HAND, iron);
        host.tick();
        for (int i = 0; i < 6; i++) {
            Zombie zombie = EntityType.ZOMBIE.create(host.level);
            host.level.addFreshEntity(zombie);
            host.attack(p, zombie);
            // One tick after each hit puts the hits on consecutive ticks; all six points of wear
            // must land on the earth sword and none on the iron one.
            host.tick();
            zombie.discard();
        }
        assertEquals(0, iron.getDamageValue());
        assertEquals(6, sword.getDamageValue());
    }

    @Test
    void onlyTheEnchantedSwordHealsItself6400AMinuteAfterItsLastWear() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("EarthHealer");
        ItemStack plain = new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get());
        ItemStack enchanted = new ItemStack(ModItems.EARTH_ESSENCE_SWORD.get());
        CustomData.update(DataComponents.CUSTOM_DATA, enchanted, tag -> tag.putBoolean("EarthEssenceEnchanted", true));
        p.getInventory().setItem(9, enchanted);
        p.getInventory().setItem(10, plain);
        enchanted.hurtAndBreak(10000, p, EquipmentSlot.MAINHAND);
        // Both swords take 10000 at the same time, so their last wear is at the same tick.
        plain.hurtAndBreak(10000, p, EquipmentSlot.MAINHAND);

        for (int i = 0; i < 1100; i++) host.tick();
        // At 1100 ticks, which is short of the 1200 that make a minute at 20 ticks a second, no
        // healing has happened yet.
        assertEquals(10000, enchanted.getDamageValue());
        for (int i = 0; i < 200; i++) host.tick();
        // By 1300 ticks the enchanted sword has healed 6400 once: 10000 - 6400 = 3600.
        assertEquals(3600, enchanted.getDamageValue());
        assertEquals(10000, plain.getDamageValue());
    }

    private static double armour(ServerPlayer p, String modifier) {
        AttributeModifier m = p.getAttribute(Attributes.ARMOR).getModifier(ResourceLocation.fromNamespaceAndPath("dawnsword", modifier));
        // A missing modifier counts as 0, which the test uses to check that it was removed.
        return m == null ? 0 : m.amount();
    }
}
