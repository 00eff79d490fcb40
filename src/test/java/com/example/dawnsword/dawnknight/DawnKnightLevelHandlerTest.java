/*
 * Covers the Dawn Knight level handler: XP from kills, level-ups with their chat lines and client
 * sync, and the stat bonuses that scale with level. It also covers the passives at 70 and 90, the
 * revive and its cooldown, and Dawn ending when its time runs out. Knights are built straight from
 * NBT with setKnight, given the set with wearSet and stripped with takeOffSet. Each test puts its
 * player at its own x. Bonuses are expected one tick after the armour changes, so most steps tick
 * before asserting.
 */
package com.example.dawnsword.dawnknight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.items.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class DawnKnightLevelHandlerTest {

    static void wearSet(Player p) {
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.DAWN_KNIGHT_HELMET.get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.DAWN_KNIGHT_CHESTPLATE.get()));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.DAWN_KNIGHT_LEGGINGS.get()));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.DAWN_KNIGHT_BOOTS.get()));
    }

    /**
     * Empties the four armour slots; the handler sees the change on the next tick.
     */
    static void takeOffSet(Player p) {
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            p.setItemSlot(slot, ItemStack.EMPTY);
        }
    }

    /**
     * Builds data from a tag holding only Level and Xp, so every other field starts as deserialize
     * leaves it, then saves it to the player.
     */
    static void setKnight(Player p, int level, int xp) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Level", level);
        tag.putInt("Xp", xp);
        DawnKnightPlayerData data = new DawnKnightPlayerData();
        data.deserialize(tag);
        DawnKnightPlayerData.save(p, data);
    }

    static List<String> texts(Player p) {
        return p.getReceivedMessages().stream().map(Component::getString).toList();
    }

    static Zombie zombieAt(Host host, double x, double z) {
        Zombie zombie = (Zombie) EntityType.ZOMBIE.create(host.level);
        // Height 0, the same the tests give their players.
        zombie.setPos(x, 0, z);
        host.level.addFreshEntity(zombie);
        return zombie;
    }

    @Test
    void aKillInTheFullSetGivesXpRaisesTheLevelAnnouncesTheSkillAppliesStatsAndSyncs() throws Exception {
        Host host = Host.get();
        ServerPlayer op = host.operator;
        try {
            op.setPos(3000, 0, 0);
            // Level 9 with 3 XP, so one kill carries it to level 10 with 0 XP left.
            setKnight(op, 9, 3);
            wearSet(op);
            host.tick();
            Zombie zombie = zombieAt(host, 3001, 0);
            // Up to five hits, stopping once the zombie dies, so exactly one kill is credited.
            for (int i = 0; i < 5 && zombie.isAlive(); i++) host.attack(op, zombie);

            DawnKnightPlayerData data = DawnKnightPlayerData.get(op);
            assertEquals(10, data.getLevel());
            assertEquals(0, data.getXp());
            assertTrue(texts(op).contains("§6★ 黎明骑士等级提升至 10 级！"));
            assertTrue(texts(op).contains("§b✦ 解锁新技能：骑士的精神 (被动)"));
            // The client's own copy already reads level 10, showing the level-up was sent to it.
            assertEquals(10, DawnKnightPlayerData.get(host.client.player).getLevel());
            host.tick();
            // Dawn gives 2 health and 1.5 attack per level: at level 10 that is 20 + 20 health and
            // 1 + 15 attack.
            assertEquals(20 + 20, op.getMaxHealth(), 0.001);
            assertEquals(1 + 15, op.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.001);
        } finally {
            // The operator is shared with the skill tests, so this strips the set, ticks the
            // bonuses away and resets both copies of the data even when an assertion fails.
            takeOffSet(op);
            host.tick();
            setKnight(op, 1, 0);
            setKnight(host.client.player, 1, 0);
            op.removeAllEffects();
            op.setHealth(op.getMaxHealth());
            op.setPos(0, 0, 0);
        }
    }

    @Test
    void passivesByLevelRegenShieldUnyieldingAndReviveThenGoWithTheSet() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("PassiveKnight");
        p.setPos(-3000, 0, 0);
        // One tick without the set, then the set goes on; 140 from levels plus 50 at level 70 give
        // 20 + 140 + 50 = 210 max health.
        setKnight(p, 70, 0);
        host.tick();
        wearSet(p);
        host.tick();
        assertEquals(20 + 140 + 50, p.getMaxHealth(), 0.001);
        // The 500-point shield shows as absorption along with its announcement.
        assertEquals(500, p.getAbsorptionAmount(), 0.001);
        assertTrue(texts(p).contains("§b✦ 骑士的不败！获得500点伤害吸收护盾，持续45秒"));
        assertTrue(p.hasEffect(MobEffects.NIGHT_VISION) && p.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertEquals(0, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        // Movement speed becomes four times its base.
        assertEquals(4 * p.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(),
                p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);

        // Dropping to 20 health brings regeneration amplifier 4 on the next tick.
        p.setHealth(20);
        host.tick();
        assertEquals(4, p.getEffect(MobEffects.REGENERATION).getAmplifier());

        // A 100000-point generic kill would be lethal; the revive restores full health and gives
        // resistance amplifier 4.
        host.hurt(p, p.damageSources().genericKill(), 100000);
        assertTrue(p.isAlive());
        assertEquals(p.getMaxHealth(), p.getHealth(), 0.001);
        assertEquals(4, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        assertTrue(texts(p).contains("§a§l骑士之道护佑着你！立刻满血复活并无敌5秒！"));

        // Without the set, max health returns to 20 and the passive effects are removed.
        takeOffSet(p);
        host.tick();
        assertEquals(20, p.getMaxHealth(), 0.001);
        assertFalse(p.hasEffect(MobEffects.NIGHT_VISION) || p.hasEffect(MobEffects.ABSORPTION)
                || p.hasEffect(MobEffects.REGENERATION));
    }

    @Test
    void knightWayAddsHealthArmourAttackSpeedAndDamageThatGoWithTheHelmetAndComeBack() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("KnightWayStats");
        p.setPos(-3500, 0, 0);
        setKnight(p, 70, 0);
        // The helmet comes off before the first tick, so the baseline has the other three pieces'
        // armour but none of the set bonuses.
        wearSet(p);
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        host.tick();
        float health = p.getMaxHealth();
        double speed = p.getAttributeValue(Attributes.ATTACK_SPEED);
        double damage = p.getAttributeValue(Attributes.ATTACK_DAMAGE);

        // Two rounds check that the bonuses come back after being taken away, not only on first
        // wear.
        for (int i = 0; i < 2; i++) {
            wearSet(p);
            host.tick();
            assertEquals(health + 140 + 50, p.getMaxHealth(), 0.001);
            assertEquals(health, p.getHealth(), 0.001); // putting the helmet back on heals nothing
            // +40 armour reaches the cap of 30 whatever the pieces give.
            assertEquals(30, p.getAttributeValue(Attributes.ARMOR), 0.001);
            assertEquals(speed + 4, p.getAttributeValue(Attributes.ATTACK_SPEED), 0.001);
            // Attack gains 1.5 × 70 = 105, and the sum is then multiplied by 1.45.
            assertEquals((damage + 105) * 1.45, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.001);

            p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            host.tick();
            assertEquals(health, p.getMaxHealth(), 0.001);
            // Below 30 shows the capped +40 left with the helmet.
            assertTrue(p.getAttributeValue(Attributes.ARMOR) < 30);
            assertEquals(speed, p.getAttributeValue(Attributes.ATTACK_SPEED), 0.001);
            assertEquals(damage, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.001);
        }
        takeOffSet(p);
        host.tick();
    }

    @Test
    void reviveIsRefusedWhileItCoolsDown() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("ReviveTwice");
        p.setPos(-3100, 0, 0);
        setKnight(p, 70, 0);
        wearSet(p);
        host.tick();
        // The first lethal hit is caught; the second comes while the revive cools down and kills.
        host.hurt(p, p.damageSources().genericKill(), 100000);
        assertTrue(p.isAlive());
        host.hurt(p, p.damageSources().genericKill(), 100000);
        assertFalse(p.isAlive());

        // Level and revive cooldown live in the data, so both survive respawning.
        ServerPlayer reborn = host.respawn(p);
        assertEquals(70, DawnKnightPlayerData.get(reborn).getLevel());
        assertFalse(DawnKnightPlayerData.get(reborn).isReviveReady());
        wearSet(reborn); // the set kept through death
        host.tick();
        assertEquals(20 + 140 + 50, reborn.getMaxHealth(), 0.001);
    }

    @Test
    void withThreePiecesAKillGivesNoXp() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("ThreePieces");
        p.setPos(-3300, 0, 0);
        wearSet(p);
        // No boots means no full set, so the killed zombie brings no XP.
        p.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        Zombie zombie = zombieAt(host, -3301, 0);
        host.hurt(zombie, p.damageSources().playerAttack(p), 1000);
        assertFalse(zombie.isAlive());
        assertEquals(0, DawnKnightPlayerData.get(p).getXp());
    }

    @Test
    void dawnEndsByItselfWhenItsTimeRunsOut() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("DawnRunsOut");
        p.setPos(-3400, 0, 0);
        // DawnEndTime is a wall-clock millisecond value already 1 ms past, so the first tick in
        // the set ends Dawn and sends its end message.
        CompoundTag tag = new CompoundTag();
        tag.putInt("Level", 100);
        tag.putBoolean("DawnActive", true);
        tag.putLong("DawnEndTime", System.currentTimeMillis() - 1);
        DawnKnightPlayerData data = new DawnKnightPlayerData();
        data.deserialize(tag);
        DawnKnightPlayerData.save(p, data);
        wearSet(p);
        host.tick();
        assertFalse(DawnKnightPlayerData.get(p).isDawnActive());
        assertTrue(texts(p).contains("§e骑士的黎明已结束（持续时间到），300秒后可再次开启"));
    }

    @Test
    void finalStepHurtsAndBurnsMonstersEveryFiveSeconds() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("FinalStep");
        p.setPos(-3200, 0, 0);
        setKnight(p, 90, 0);
        wearSet(p);
        Zombie zombie = zombieAt(host, -3210, 0);
        // Tick counts up to 99 leave the zombie untouched; the hit lands at tick 100, five seconds
        // of 20 ticks.
        try {
            while (p.tickCount < 99) host.tick();
            assertEquals(zombie.getMaxHealth(), zombie.getHealth(), 0.001);
            host.tick();
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            assertTrue(zombie.getRemainingFireTicks() > 0);
        } finally {
            // Discarded either way, so the zombie cannot linger into later tests.
            zombie.discard();
        }
    }
}
