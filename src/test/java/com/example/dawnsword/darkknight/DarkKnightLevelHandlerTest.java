/*
 * Drives the Dark Knight level handler through a test host. Each test builds a knight at a chosen
 * level and corruption, then ticks the server or deals damage. It then reads back max health,
 * attributes, effects, chat lines and the saved player data. The static helpers here are also
 * imported by the skill tests in the same package. Each knight gets its own x, 1000 blocks from
 * the last.
 */
package com.example.dawnsword.darkknight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.items.ModItems;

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

class DarkKnightLevelHandlerTest {
    /**
     * Advanced by 1000 before each use, so the first knight stands at x 41000 and the next at
     * 42000, and no two calls share a spot even across tests.
     */
    private static int nextX = 40000;

    /** A fresh player far from everyone, in the full Dark Knight set, at the given level and corruption. */
    static ServerPlayer knight(Host host, String name, int level, int corruption) {
        ServerPlayer p = host.join(name);
        p.moveTo(nextX += 1000, 64, 0);
        wearSet(p);
        // Each pass adds exactly the XP the current level still needs, so the loop climbs one
        // level at a time; a target at or below the current level skips it.
        DarkKnightPlayerData data = DarkKnightPlayerData.get(p);
        while (data.getLevel() < level) data.addXp(data.getXpToNext());
        data.addCorruption(corruption);
        // Written back with save, as every test does after changing the data, before the host
        // ticks.
        DarkKnightPlayerData.save(p, data);
        return p;
    }

    static void wearSet(Player p) {
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.DARK_KNIGHT_HELMET.get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.DARK_KNIGHT_CHESTPLATE.get()));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.DARK_KNIGHT_LEGGINGS.get()));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.DARK_KNIGHT_BOOTS.get()));
    }

    static Zombie zombieNear(Host host, Player p, double dz) {
        Zombie zombie = EntityType.ZOMBIE.create(host.level);
        // Places the zombie dz blocks along +z from the player, at the same height.
        zombie.moveTo(p.getX(), p.getY(), p.getZ() + dz);
        host.level.addFreshEntity(zombie);
        return zombie;
    }

    static List<String> texts(Player p) {
        // Flattens every chat line the player has received to plain text, colour codes included,
        // so tests can match whole messages.
        return p.getReceivedMessages().stream().map(Component::getString).toList();
    }

    @Test
    void aKillInTheFullSetRaisesTheLevelAnnouncesTheUnlockAndRaisesStatsAndCorruptionCap() throws Exception {
        Host host = Host.get();
        ServerPlayer p = knight(host, "DarkLeveler", 9, 0);
        DarkKnightPlayerData start = DarkKnightPlayerData.get(p);
        // The 3 extra XP leave the kill below to supply the rest of level 9's need, since the
        // assertions expect level 10 with nothing left over.
        start.addXp(3);
        DarkKnightPlayerData.save(p, start);
        // One tick lets the handler apply the level-9 bonuses; 29 max health here and 30 at level
        // 10 fit a base of 20 plus one per level.
        host.tick();
        assertEquals(29.0F, p.getMaxHealth());
        p.setHealth(29.0F);
        double baseAttack = p.getAttributeBaseValue(Attributes.ATTACK_DAMAGE);

        // 100 damage kills the zombie outright, and the player as the source credits the kill to
        // the knight.
        host.hurt(zombieNear(host, p, 20), p.damageSources().playerAttack(p), 100.0F);

        DarkKnightPlayerData data = DarkKnightPlayerData.get(p);
        assertEquals(10, data.getLevel());
        assertEquals(0, data.getXp());
        assertEquals(10, data.getXpToNext());
        assertTrue(texts(p).contains("§5★ 黑暗骑士等级提升至 10 级！"));
        assertTrue(texts(p).contains("§d✦ 解锁新技能：堕落的腐败 (被动)"));
        // Stats follow on the next tick, not at the level-up: level 10 adds 15 attack damage,
        // which is 1.5 per level, and a corruption cap of 100.
        host.tick();
        assertEquals(30.0F, p.getMaxHealth());
        assertEquals(30.0F, p.getHealth());
        assertEquals(baseAttack + 15.0, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(100, DarkKnightPlayerData.get(p).getMaxCorruption());
    }

    @Test
    void withoutTheFullSetTheBonusesGoAndKillsGiveNoXp() throws Exception {
        Host host = Host.get();
        ServerPlayer p = knight(host, "DarkUnequipped", 9, 0);
        host.tick();
        assertEquals(29.0F, p.getMaxHealth());

        // Removing one piece breaks the full set; the tick lets the handler strip the bonuses
        // before the kill is tried.
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        host.tick();
        host.hurt(zombieNear(host, p, 20), p.damageSources().playerAttack(p), 100.0F);

        // Max health falls back to the vanilla 20, which also caps current health at 20.
        assertEquals(20.0F, p.getMaxHealth());
        assertEquals(0, DarkKnightPlayerData.get(p).getXp());

        wearSet(p);
        host.tick();
        assertEquals(29.0F, p.getMaxHealth());
        assertEquals(20.0F, p.getHealth()); // putting the set back on heals nothing
    }

    @Test
    void level50CalmsMonstersDrainsForCorruptionKeepsSightAndRevivesFor100Corruption() throws Exception {
        Host host = Host.get();
        // Level 50 with a full 100 corruption, so both the drain and the revive have enough to
        // spend.
        ServerPlayer p = knight(host, "DarkDrainer", 50, 100);
        Zombie zombie = zombieNear(host, p, 3);
        zombie.setTarget(p);
        // The target is cleared as soon as it is set, which is the calming passive at work.
        assertNull(zombie.getTarget());

        host.tick();

        // One tick of Dark Drain takes 3 health from the 20-health zombie and adds 5 corruption,
        // 100 to 105.
        assertEquals(17.0F, zombie.getHealth());
        assertEquals(105, DarkKnightPlayerData.get(p).getCorruption());
        assertTrue(p.hasEffect(MobEffects.ABSORPTION));
        assertTrue(texts(p).contains("§5✦ 黑暗吸取！命中 1 个生物，获得 5 腐败度"));
        assertTrue(p.hasEffect(MobEffects.NIGHT_VISION));
        assertTrue(p.hasEffect(MobEffects.FIRE_RESISTANCE));

        // A generic kill for the largest float would end any player; the revive must catch it.
        host.hurt(p, p.damageSources().genericKill(), Float.MAX_VALUE);

        assertTrue(p.isAlive());
        assertEquals(p.getMaxHealth(), p.getHealth());
        assertEquals(4, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        // The revive costs exactly 100 corruption: 105 − 100 = 5.
        assertEquals(5, DarkKnightPlayerData.get(p).getCorruption());
    }

    @Test
    void reviveIsRefusedBelow100Corruption() throws Exception {
        Host host = Host.get();
        // 99 is one short of the revive's price, so the player dies and nothing is spent.
        ServerPlayer p = knight(host, "DarkFallen", 50, 99);

        host.hurt(p, p.damageSources().genericKill(), Float.MAX_VALUE);

        assertFalse(p.isAlive());
        assertEquals(99, DarkKnightPlayerData.get(p).getCorruption());
    }

    @Test
    void aKnightRespawnedInTheSetGetsItsLevelBonusesBack() throws Exception {
        Host host = Host.get();
        ServerPlayer p = knight(host, "DarkReborn", 20, 0);
        host.tick();
        host.hurt(p, p.damageSources().genericKill(), Float.MAX_VALUE);

        ServerPlayer reborn = host.respawn(p);
        wearSet(reborn); // the set kept through death
        // The respawned player is a new ServerPlayer whose data kept level 20, so this tick
        // restores 20 + 20 = 40 max health.
        host.tick();
        assertEquals(20.0F + 20, reborn.getMaxHealth());
    }

    @Test
    void level70BlessingRaisesStatsAndKillsAdd2Corruption() throws Exception {
        Host host = Host.get();
        ServerPlayer p = knight(host, "DarkBlessed", 70, 0);
        host.tick();
        // At level 70 the blessing adds 55 on top of the 70 from levels: 20 + 70 + 55 = 145, and
        // movement speed triples.
        assertEquals(20.0F + 70 + 55, p.getMaxHealth());
        assertEquals(p.getAttributeBaseValue(Attributes.MOVEMENT_SPEED) * 3,
                p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        // Read after the bonus tick, so only the kill's corruption is counted; 1000 damage makes
        // sure the zombie dies.
        int before = DarkKnightPlayerData.get(p).getCorruption();

        host.hurt(zombieNear(host, p, 20), p.damageSources().playerAttack(p), 1000.0F);

        assertEquals(before + 2, DarkKnightPlayerData.get(p).getCorruption());
    }

    @Test
    void level90DivineStepGivesResistanceAndFlightUntilTheSetComesOff() throws Exception {
        Host host = Host.get();
        ServerPlayer p = knight(host, "DarkDivine", 90, 0);
        // Two ticks pass before the divine step fires; its message, resistance amplifier 4 and
        // flight permission are then checked.
        host.tick();
        host.tick();

        assertTrue(texts(p).contains("§d§l✦ 距离神最近的一步！30秒无敌+飞行！"));
        assertEquals(4, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        assertTrue(p.getAbilities().mayfly);

        // Taking off the boots removes flight, resistance and the divine-step flag together on the
        // next tick.
        p.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        host.tick();
        assertFalse(p.getAbilities().mayfly);
        assertFalse(p.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        assertFalse(DarkKnightPlayerData.get(p).isDivineStepActive());
    }
}
