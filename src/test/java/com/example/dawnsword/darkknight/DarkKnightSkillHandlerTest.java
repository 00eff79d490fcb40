/*
 * Exercises the Dark Knight skills as a player would, by pressing keys through the host's client,
 * which is joined as the server operator. Each test raises the operator to a level in the full set
 * at x −60000 and presses X, C, V or B. It then checks effects on nearby zombies, the knight's
 * stats, chat replies and cooldowns in the saved data. restore undoes all of this after each test,
 * so the shared operator, world time and client data start clean for the next one.
 */
package com.example.dawnsword.darkknight;

import static com.example.dawnsword.darkknight.DarkKnightLevelHandlerTest.texts;
import static com.example.dawnsword.darkknight.DarkKnightLevelHandlerTest.wearSet;
import static com.example.dawnsword.darkknight.DarkKnightLevelHandlerTest.zombieNear;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.Host;

class DarkKnightSkillHandlerTest {
    /**
     * Set by operatorAt and read back by restore, which returns early while host is still null.
     */
    private Host host;
    private Vec3 home;
    private long dayTime;

    /** The operator (joined to the client, whose keys reach the server) in the full set, far away, at a level. */
    private ServerPlayer operatorAt(int level) throws Exception {
        host = Host.get();
        ServerPlayer op = host.operator;
        home = op.position();
        dayTime = host.level.getDayTime();
        // Moved 60000 blocks west, the strip that restore later clears of mobs.
        op.moveTo(-60000, 64, 0, 0, 0);
        wearSet(op);
        // A fresh data object, so XP or corruption left by earlier tests does not carry in.
        DarkKnightPlayerData data = new DarkKnightPlayerData();
        while (data.getLevel() < level) data.addXp(data.getXpToNext());
        DarkKnightPlayerData.save(op, data);
        // Clearing the log makes texts show only this test's messages, which the last-line checks
        // rely on.
        op.getReceivedMessages().clear();
        return op;
    }

    private void tickUntilSecond(ServerPlayer op) {
        // Runs at least one tick, then stops on the next tick count divisible by 20, where
        // once-a-second effects apply; from 37 it runs to 40, from 40 on to 60.
        do host.tick(); while (op.tickCount % 20 != 0);
    }

    @AfterEach
    void restore() {
        // Host stays null when a test failed before operatorAt ran, and then there is nothing to
        // undo.
        if (host == null) return;
        // The mobs left out here, and the zombies that kills raised to follow the knight home, go.
        host.level.getAllEntities().stream().filter(e -> e instanceof Mob && Math.abs(e.getX() + 60000) < 100)
                .forEach(Entity::discard);
        // Armour comes off and one tick passes first, so the handler removes set bonuses before
        // the data they rest on is reset.
        ServerPlayer op = host.operator;
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            op.setItemSlot(slot, ItemStack.EMPTY);
        }
        host.tick();
        DarkKnightPlayerData.save(op, new DarkKnightPlayerData());
        // The client holds its own copy of the data, reset too so it matches the server.
        DarkKnightPlayerData.save(host.client.player, new DarkKnightPlayerData());
        op.removeAllEffects();
        op.setHealth(op.getMaxHealth());
        op.moveTo(home.x, home.y, home.z);
        // Dark Hour moves the clock, so the day time recorded at the start is put back.
        host.level.setDayTime(dayTime);
    }

    @Test
    void keyXReleasesCorrosiveGasOnNearbyFoesThenTheSkillCoolsDown() throws Exception {
        ServerPlayer op = operatorAt(40);
        // Eight blocks from the knight, close enough for the gas to reach.
        Zombie zombie = zombieNear(host, op, 8);

        host.pressKey(GLFW.GLFW_KEY_X);
        assertTrue(texts(op).contains("§4☆ 腐蚀之气！半径12格释放凋零毒雾，持续25秒！"));
        // The gas applies its effects on a second boundary, not at the key press.
        tickUntilSecond(op);
        assertEquals(1, zombie.getEffect(MobEffects.WITHER).getAmplifier());
        assertEquals(1, zombie.getEffect(MobEffects.POISON).getAmplifier());
        assertTrue(zombie.hasEffect(MobEffects.DARKNESS));

        // A second press at once finds the skill cooling down and is answered with the cooldown
        // line rather than a new cast.
        host.pressKey(GLFW.GLFW_KEY_X);
        assertTrue(texts(op).get(texts(op).size() - 1).startsWith("§c技能冷却中，剩余 3"));
    }

    @Test
    void corrosiveGasTellsThePlayerWhenItEnds() throws Exception {
        ServerPlayer op = operatorAt(40);
        host.pressKey(GLFW.GLFW_KEY_X);
        // 500 ticks is 25 seconds at 20 ticks a second.
        for (int i = 0; i < 500; i++) host.tick();
        assertTrue(texts(op).contains("§7腐蚀之气效果已结束"));
        assertFalse(DarkKnightPlayerData.get(op).hasEffect("corrosive_gas"));
    }

    @Test
    void skillsAreRefusedBelowTheirLevelAndWithoutTheFullSet() throws Exception {
        // Level 59 is one below what key C asks for, yet high enough for key X.
        ServerPlayer op = operatorAt(59);

        host.pressKey(GLFW.GLFW_KEY_C);
        assertTrue(texts(op).contains("§c需要60级解锁此技能！"));

        // With the helmet gone, X is refused for the set rather than the level, and no gas is
        // recorded.
        op.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        host.pressKey(GLFW.GLFW_KEY_X);
        assertTrue(texts(op).contains("§c需要完整穿戴黑暗骑士套！"));
        assertFalse(DarkKnightPlayerData.get(op).hasEffect("corrosive_gas"));
    }

    @Test
    void keyCLeapsAndStrikesAndKeyVWeakensFoesAndRegenerates() throws Exception {
        ServerPlayer op = operatorAt(80);
        Zombie struck = zombieNear(host, op, 5);
        Zombie weakened = zombieNear(host, op, 15);

        host.pressKey(GLFW.GLFW_KEY_C);
        // Key C moves the knight onto the zombie 5 blocks ahead: x unchanged, z from 0 to 5.
        assertEquals(-60000 + 0.0, op.getX(), 1e-6);
        assertEquals(5.0, op.getZ(), 1e-6);
        assertFalse(struck.isAlive());
        assertTrue(texts(op).contains("§4☆ 死灵召唤！瞬移并造成 365.4 伤害，持续6秒瞬间伤害！目标死亡将召唤亡灵！"));

        // Key V regenerates the knight at once but weakens the zombie 15 blocks away only at the
        // next second.
        host.pressKey(GLFW.GLFW_KEY_V);
        assertEquals(4, op.getEffect(MobEffects.REGENERATION).getAmplifier());
        tickUntilSecond(op);
        assertTrue(weakened.hasEffect(MobEffects.WEAKNESS));
        assertTrue(weakened.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }

    @Test
    void darkBlessingsMarkMakesTheNecroStrikeDeal45PercentMoreAtTheSameAttackDamage() throws Exception {
        ServerPlayer op = operatorAt(69);
        DarkKnightPlayerData data = DarkKnightPlayerData.get(op);
        data.triggerDrainCooldown(); // Dark Drain waits, so only the strike hurts the zombies.
        DarkKnightPlayerData.save(op, data);
        AttributeInstance attack = op.getAttribute(Attributes.ATTACK_DAMAGE);
        // Level 69 gives 1.5 less attack damage than level 70; the base makes up for it.
        attack.setBaseValue(attack.getBaseValue() + 1.5);
        // The first strike is made at level 69, without the blessing.
        float without = necroStrike(op);
        double attackDamage = op.getAttributeValue(Attributes.ATTACK_DAMAGE);
        attack.setBaseValue(attack.getBaseValue() - 1.5);

        data = DarkKnightPlayerData.get(op);
        // One more level reaches 70, where the mark is gained; the necro cooldown is zeroed so the
        // second strike is not refused.
        data.addXp(data.getXpToNext());
        data.setSkillCooldown("necro_summon", 0);
        DarkKnightPlayerData.save(op, data);
        float with = necroStrike(op);

        assertTrue(DarkKnightPlayerData.get(op).hasEffect("dark_blessing_stats"));
        assertEquals(attackDamage, op.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        // With attack damage matched, the whole 45% comes from the mark: a 100-point strike would
        // become 145.
        assertEquals(without * 1.45, with, 0.01);
    }

    @Test
    void aKillMadeByTheNecroStrikeKeepsItsXpAndCorruption() throws Exception {
        ServerPlayer op = operatorAt(70);
        Zombie zombie = zombieNear(host, op, 6.5);
        // One tick first, so corruption is read after the level bonuses settle and only the kill's
        // change is counted.
        host.tick();
        int corruption = DarkKnightPlayerData.get(op).getCorruption();

        host.pressKey(GLFW.GLFW_KEY_C);
        assertFalse(zombie.isAlive());
        // A kill by the strike counts like any other at level 70: 2 XP and 2 corruption.
        assertEquals(2, DarkKnightPlayerData.get(op).getXp());
        assertEquals(corruption + 2, DarkKnightPlayerData.get(op).getCorruption());
    }

    /** The health a 1000-health zombie 5 blocks ahead loses to one key-C necro strike. */
    private float necroStrike(ServerPlayer op) {
        Zombie zombie = zombieNear(host, op, 5);
        // With 1000 health the zombie survives the strike, so the full damage can be read from its
        // health.
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        zombie.setHealth(1000);
        host.pressKey(GLFW.GLFW_KEY_C);
        zombie.discard();
        return 1000 - zombie.getHealth();
    }

    @Test
    void keyBStartsDarkHourWithItsUpkeepAndAgainEndsItWithA15SecondLockout() throws Exception {
        ServerPlayer op = operatorAt(100);
        // Max health is read after the tick, with level bonuses in, so Dark Hour's +200 stands
        // alone.
        host.tick();
        float maxHealth = op.getMaxHealth();

        host.pressKey(GLFW.GLFW_KEY_B);
        assertTrue(DarkKnightPlayerData.get(op).isDarkHourActive());
        assertEquals(maxHealth + 200, op.getMaxHealth());
        assertTrue(op.getAbilities().flying);
        // Dark Hour sets the clock to 18000 within the day.
        assertEquals(18000, host.level.getDayTime() % 24000);
        int corruption = DarkKnightPlayerData.get(op).getCorruption();
        tickUntilSecond(op);
        // Upkeep is 10 corruption per second while Dark Hour lasts.
        assertEquals(corruption + 10, DarkKnightPlayerData.get(op).getCorruption());
        assertTrue(host.level.isThundering()); // the storm outlasts the weather cycle's ticks

        // Pressing B again ends Dark Hour and returns max health; a third press meets the lockout.
        host.pressKey(GLFW.GLFW_KEY_B);
        assertFalse(DarkKnightPlayerData.get(op).isDarkHourActive());
        assertEquals(maxHealth, op.getMaxHealth());
        assertTrue(texts(op).contains("§e黑暗时刻已手动关闭，15秒后可再次开启"));

        host.pressKey(GLFW.GLFW_KEY_B);
        assertTrue(texts(op).get(texts(op).size() - 1).startsWith("§c黑暗时刻冷却中，剩余 1"));
    }
}
