/*
 * Tests the Dawn Knight skills through key presses on the client joined as the operator: Z for
 * holy light, X for the blessing, C for silence and B for Dawn. knight() sets the operator's
 * level, dresses it at x 6000, ticks the bonuses in and spawns one zombie 5 blocks ahead. putBack
 * strips the set and ticks it away, discards the zombie, and restores the day time if a test
 * changed it. It also resets both server and client data. Checks cover damage and effects on
 * zombies, chat replies, cooldowns, the blessing's Fortune on held items, and Dawn's armour and
 * flight.
 */
package com.example.dawnsword.dawnknight;

import static com.example.dawnsword.dawnknight.DawnKnightLevelHandlerTest.setKnight;
import static com.example.dawnsword.dawnknight.DawnKnightLevelHandlerTest.takeOffSet;
import static com.example.dawnsword.dawnknight.DawnKnightLevelHandlerTest.texts;
import static com.example.dawnsword.dawnknight.DawnKnightLevelHandlerTest.wearSet;
import static com.example.dawnsword.dawnknight.DawnKnightLevelHandlerTest.zombieAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.host.Host;

class DawnKnightSkillHandlerTest {

    /**
     * Id of the armour modifier Dawn adds; read back to check its 999 amount and its removal.
     */
    private static final ResourceLocation DAWN_ARMOR = ResourceLocation.fromNamespaceAndPath("dawnsword", "dawn_armor_999");
    private Zombie zombie;
    /**
     * −1 means the test never moved the clock, so putBack leaves it alone.
     */
    private long dayTime = -1;

    private ServerPlayer knight(int level) throws Exception {
        Host host = Host.get();
        ServerPlayer op = host.operator;
        op.setPos(6000, 0, 0);
        setKnight(op, level, 0);
        wearSet(op);
        // The tick applies the set bonuses before any key is pressed; clearing messages after it
        // keeps their announcements out of the checks.
        host.tick();
        op.getReceivedMessages().clear();
        zombie = zombieAt(host, 6000, 5);
        return op;
    }

    @AfterEach
    void putBack() throws Exception {
        Host host = Host.get();
        ServerPlayer op = host.operator;
        takeOffSet(op);
        host.tick();
        if (zombie != null) zombie.discard();
        if (dayTime >= 0) host.level.setDayTime(dayTime);
        setKnight(op, 1, 0);
        setKnight(host.client.player, 1, 0);
        op.removeAllEffects();
        op.setHealth(op.getMaxHealth());
        // Some tests put a tool in the main hand, emptied here.
        op.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        op.setPos(0, 0, 0);
    }

    @Test
    void keyZSendsHolyLightWhichHitsTheMobInFrontThenCoolsDownAndXIsGatedByLevel() throws Exception {
        Host host = Host.get();
        ServerPlayer op = knight(20);

        host.pressKey(GLFW.GLFW_KEY_Z);
        // Holy light hurts the zombie in front and gives weakness amplifier 2 and slowness
        // amplifier 4.
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertEquals(2, zombie.getEffect(MobEffects.WEAKNESS).getAmplifier());
        assertEquals(4, zombie.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertTrue(texts(op).contains("§a☆ 骑士的圣光已释放！击中 1 个目标，造成 10.0 伤害"));

        float health = zombie.getHealth();
        // A repeat press during the cooldown leaves the zombie's health unchanged.
        host.pressKey(GLFW.GLFW_KEY_Z);
        assertEquals(health, zombie.getHealth(), 0.001);
        assertTrue(texts(op).stream().anyMatch(t -> t.startsWith("§c技能冷却中，剩余 1")));

        // Level 20 is below what X needs, so no luck effect is given.
        host.pressKey(GLFW.GLFW_KEY_X);
        assertTrue(texts(op).contains("§c需要40级解锁此技能！"));
        assertFalse(op.hasEffect(MobEffects.LUCK));
    }

    @Test
    void keyCSilenceKillsGiveTheirXp() throws Exception {
        Host host = Host.get();
        ServerPlayer op = knight(90);
        List<Zombie> zombies = new ArrayList<>(List.of(zombie));
        // Seven more zombies in a row beside the first make eight targets, each left at 1 health
        // so any hit kills.
        for (int i = 1; i < 8; i++) zombies.add(zombieAt(host, 6000 + i, 5));
        try {
            zombies.forEach(z -> z.setHealth(1));
            host.pressKey(GLFW.GLFW_KEY_C);
            // Eight swords, each hitting at 55%, leave all eight zombies standing 0.2% of the time.
            long killed = zombies.stream().filter(z -> !z.isAlive()).count();
            // Each kill adds 2 XP, so the total is twice the number dead, whatever that count is.
            assertEquals(2 * killed, DawnKnightPlayerData.get(op).getXp());
        } finally {
            zombies.forEach(Zombie::discard);
        }
    }

    @Test
    void withoutTheFullSetTheSkillIsRefused() throws Exception {
        Host host = Host.get();
        ServerPlayer op = knight(100);
        // No tick after removing the set: the refusal comes from the check made at the key press.
        takeOffSet(op);

        host.pressKey(GLFW.GLFW_KEY_Z);
        assertTrue(texts(op).contains("§c需要完整穿戴黎明骑士套！"));
        assertEquals(zombie.getMaxHealth(), zombie.getHealth(), 0.001);
    }

    @Test
    void blessingDrainsTheMobsNearbyAndKeepsFortuneOnTheHeldItem() throws Exception {
        Host host = Host.get();
        ServerPlayer op = knight(40);
        op.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SHOVEL));
        double attack = op.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Half of 45% of the zombie's attack damage; an attack damage of 3 would give 3 × 0.45 / 2
        // = 0.675.
        double halfSteal = zombie.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.45 / 2;

        host.pressKey(GLFW.GLFW_KEY_X);
        assertEquals(attack + halfSteal, op.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-4);
        assertEquals(2, op.getEffect(MobEffects.LUCK).getAmplifier());
        assertTrue(texts(op).contains("§a☆ 骑士的祝福已激活！吸取 1 个敌人的力量，持续60秒"));
        // Twenty ticks let the handler put Fortune on the held shovel.
        for (int i = 0; i < 20; i++) host.tick();
        assertTrue(op.getMainHandItem().isEnchanted());
    }

    @Test
    void blessingsFortuneGoesFromEveryItemItReachedAndLeavesEachItsOwnLevel() throws Exception {
        Host host = Host.get();
        ServerPlayer op = knight(40);
        Holder<Enchantment> fortune = op.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE);
        ItemStack shovel = new ItemStack(Items.DIAMOND_SHOVEL);
        ItemStack hoe = new ItemStack(Items.NETHERITE_HOE);
        // The hoe carries its own Fortune 1, to check that it gets that level back afterwards.
        hoe.enchant(fortune, 1);
        op.getInventory().setItem(0, shovel);
        op.getInventory().setItem(1, hoe);
        try {
            op.getInventory().selected = 1;
            host.tick();
            assertEquals(1, EnchantmentHelper.getItemEnchantmentLevel(fortune, hoe)); // no blessing: its own Fortune stays

            // The blessing starts with the shovel held, then the hoe is held for 20 ticks, so both
            // items are reached and rise to Fortune 3.
            op.getInventory().selected = 0;
            host.pressKey(GLFW.GLFW_KEY_X);
            for (int i = 0; i < 20; i++) host.tick();
            op.getInventory().selected = 1;
            for (int i = 0; i < 20; i++) host.tick();
            assertEquals(3, EnchantmentHelper.getItemEnchantmentLevel(fortune, shovel));
            assertEquals(3, EnchantmentHelper.getItemEnchantmentLevel(fortune, hoe));

            // Removing the set ends the blessing's Fortune: the shovel loses it and the hoe
            // returns to its own level 1.
            takeOffSet(op);
            host.tick();
            assertEquals(0, EnchantmentHelper.getItemEnchantmentLevel(fortune, shovel));
            assertEquals(1, EnchantmentHelper.getItemEnchantmentLevel(fortune, hoe));
        } finally {
            op.getInventory().setItem(1, ItemStack.EMPTY);
            op.getInventory().selected = 0;
        }
    }

    @Test
    void dawnTogglesWithDaytimeFlightAndArmourMakesCooldownsThreeSecondsAndThenWaits() throws Exception {
        Host host = Host.get();
        ServerPlayer op = knight(100);
        // Recorded before the clock moves to 18000, so putBack can restore it.
        dayTime = host.level.getDayTime();
        host.level.setDayTime(18000);

        host.pressKey(GLFW.GLFW_KEY_B);
        assertTrue(DawnKnightPlayerData.get(op).isDawnActive());
        assertTrue(DawnKnightPlayerData.get(op).isDawnBuffsActive()); // saved with the rest
        // Dawn turns the clock to day, 6000 within the day, allowing 5 ticks of drift.
        assertEquals(6000, host.level.getDayTime() % 24000, 5);
        assertTrue(op.getAbilities().mayfly);
        assertEquals(999, op.getAttribute(Attributes.ARMOR).getModifier(DAWN_ARMOR).amount(), 0.001);
        host.pressKey(GLFW.GLFW_KEY_Z);
        // During Dawn, holy light's cooldown is at most 3000 ms.
        assertTrue(DawnKnightPlayerData.get(op).getSkillCooldownRemaining("holy_light") <= 3000);

        // A second press ends Dawn and removes flight and the armour modifier; a third meets the
        // cooldown.
        host.pressKey(GLFW.GLFW_KEY_B);
        assertFalse(DawnKnightPlayerData.get(op).isDawnActive());
        assertFalse(op.getAbilities().mayfly);
        assertFalse(op.getAttribute(Attributes.ARMOR).hasModifier(DAWN_ARMOR));
        host.pressKey(GLFW.GLFW_KEY_B);
        assertFalse(DawnKnightPlayerData.get(op).isDawnActive());
        assertTrue(texts(op).stream().anyMatch(t -> t.startsWith("§c骑士的黎明冷却中，剩余 1")));
    }
}
