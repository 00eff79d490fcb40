/*
 * Tests the dark knight clone. The operator test summons the clone with Z and checks that the
 * clone takes hits meant for its owner. It then takes control by interacting with the clone, moves
 * it with W, strikes through it, and releases it with K. Other tests use joined players to check
 * refusals, both ways control can end, and what the clone's defeat does. Helpers equip the set and
 * write the data, spawn a clone directly in the level, spawn zombies, search received messages,
 * and reset the operator.
 */
package com.example.dawnsword.darkknight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.example.dawnsword.DawnSwordMod;
import com.example.dawnsword.client.CloneControlState;
import com.example.dawnsword.items.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.Host;

class DarkKnightCloneTest {

    @Test
    void darkScoutSummonsACloneThatTakesTheOwnersHitsAndIsFlownAndFoughtUntilK() throws Exception {
        Host host = Host.get();
        ServerPlayer knight = host.operator;
        Vec3 home = knight.position();
        // The game mode is kept so the finally block can restore it after control switches to
        // spectator.
        GameType mode = knight.gameMode.getGameModeForPlayer();
        DarkKnightCloneEntity clone = null;
        try {
            // Yaw 0 faces +Z, which the movement check relies on.
            knight.moveTo(3400, 64, 0, 0, 0);
            // Corruption 30 leaves enough for the 15 that taking control costs.
            darkKnight(knight, 145, 30); // level 20 unlocks dark_scout
            host.pressKey(GLFW.GLFW_KEY_Z);
            // The summon stores the clone's entity id in the knight's persistent data, where this
            // lookup finds it.
            clone = (DarkKnightCloneEntity) host.level.getEntity(knight.getPersistentData().getInt("dark_knight_clone_id"));
            assertEquals(knight.getUUID(), clone.getOwnerUUID());
            assertEquals(knight.getMaxHealth() + 40.0F, clone.getMaxHealth()); // +20 per 10 levels

            Zombie biter = zombie(host, 3402, 0);
            knight.setAbsorptionAmount(6.0F); // what absorption takes never reaches the clone
            // Absorption of 6 covers the whole 6 damage, so the clone stays at full health.
            host.hurt(knight, knight.damageSources().mobAttack(biter), 6.0F);
            assertEquals(clone.getMaxHealth(), clone.getHealth());
            knight.setAbsorptionAmount(0.0F);
            float health = knight.getHealth();
            // Without absorption the hit goes to the clone instead: the knight's health is
            // unchanged and the clone is hurt.
            host.hurt(knight, knight.damageSources().mobAttack(biter), 6.0F);
            assertEquals(health, knight.getHealth());
            assertTrue(clone.getHealth() < clone.getMaxHealth());

            // Interacting with the clone starts control, which switches the knight to spectator
            // and drops corruption from 30 to 15.
            host.interact(knight, clone, InteractionHand.MAIN_HAND);
            assertEquals(GameType.SPECTATOR, knight.gameMode.getGameModeForPlayer());
            assertEquals(15, DarkKnightPlayerData.get(knight).getCorruption());
            assertTrue(CloneControlState.isControllingClone && DarkKnightCloneEntity.clientControlActive);
            assertEquals(clone.getUUID(), host.client.getCameraEntity().getUUID()); // the client's copy of the clone

            host.client.options.keyUp.setDown(true); // W: the input reaches the server for the next tick
            host.tick();
            host.tick();
            host.client.options.keyUp.setDown(false);
            assertEquals(0.75, clone.getZ(), 1e-6); // 0.30 speed x 2.5 per tick, facing +Z

            Zombie prey = zombie(host, 3400, 3);
            // 500 health keeps the prey alive through both hits, so the drop in health can be
            // measured twice.
            prey.getAttribute(Attributes.MAX_HEALTH).setBaseValue(500.0);
            prey.setHealth(500.0F);
            assertTrue(host.clickMouse(0)); // the left click becomes the clone's strike
            float struck = prey.getHealth();
            assertTrue(struck < prey.getMaxHealth());
            // attack returns false, yet the prey still loses health, so the knight's hit was done
            // through the clone.
            assertFalse(host.attack(knight, prey)); // the knight's own hit is the clone's too
            assertTrue(prey.getHealth() < struck);

            // K ends control: the mode is restored, the client flag is cleared, the clone's
            // controlled flag is removed, and its AI is back on.
            host.pressKey(GLFW.GLFW_KEY_K);
            assertEquals(mode, knight.gameMode.getGameModeForPlayer());
            assertFalse(CloneControlState.isControllingClone);
            assertFalse(clone.getPersistentData().getBoolean("dark_knight_controlled"));
            assertFalse(clone.isNoAi());
            biter.discard();
            prey.discard();
        } finally {
            // Cleanup runs even if an assertion fails, so no clone, pressed key, camera or control
            // flag is left for other tests.
            if (clone != null) clone.discard();
            host.client.options.keyUp.setDown(false);
            CloneControlState.isControllingClone = false;
            DarkKnightCloneEntity.clientControlActive = false;
            host.client.setCameraEntity(null);
            knight.setGameMode(mode);
            knight.getPersistentData().remove("dark_knight_clone_id");
            reset(host, knight, home);
        }
    }

    @Test
    void controlIsRefusedForAnotherPlayersCloneAndWithoutFifteenCorruption() throws Exception {
        Host host = Host.get();
        ServerPlayer owner = host.join("CloneOwner");
        ServerPlayer stranger = host.join("CloneStranger");
        owner.moveTo(3500, 64, 0);
        stranger.moveTo(3502, 64, 0);
        // Corruption 14 is one short of the 15 that control needs.
        darkKnight(owner, 145, 14);
        DarkKnightCloneEntity clone = clone(host, owner);

        // The stranger tries first and is told the clone is not theirs; the owner's try is then
        // refused for lack of corruption.
        host.interact(stranger, clone, InteractionHand.MAIN_HAND);
        host.interact(owner, clone, InteractionHand.MAIN_HAND);

        assertTrue(said(stranger, "这不是你的分身"));
        assertTrue(said(owner, "腐败度不足"));
        assertEquals(GameType.SURVIVAL, owner.gameMode.getGameModeForPlayer());
        // The refused owner stays in survival and keeps all 14 corruption.
        assertEquals(14, DarkKnightPlayerData.get(owner).getCorruption());
        clone.discard();
    }

    @Test
    void controlEndsAfterSixtySecondsOrWhenFlightFindsNoCorruption() throws Exception {
        Host host = Host.get();
        ServerPlayer timed = host.join("CloneTimed");
        ServerPlayer drained = host.join("CloneDrained");
        timed.moveTo(3600, 64, 0);
        drained.moveTo(3700, 64, 0);
        for (ServerPlayer player : new ServerPlayer[] {timed, drained}) {
            // With exactly 15 corruption, taking control spends all of it.
            darkKnight(player, 145, 15);
            DarkKnightCloneEntity clone = clone(host, player);
            host.interact(player, clone, InteractionHand.MAIN_HAND);
            assertEquals(GameType.SPECTATOR, player.gameMode.getGameModeForPlayer());
        }
        long now = System.currentTimeMillis();
        // Moving the recorded start back 60 seconds makes the time limit expire on the next tick.
        timed.getPersistentData().putLong("dark_knight_clone_control_start", now - 60_000L);
        // A flight drain due 5 seconds ago finds no corruption left, which ends the drained
        // player's control.
        drained.getPersistentData().putLong("dark_knight_last_fly_drain", now - 5_000L);

        // One tick ends control for both players.
        host.tick();

        assertTrue(said(timed, "分身控制时间结束"));
        assertTrue(said(drained, "腐败度耗尽"));
        for (ServerPlayer player : new ServerPlayer[] {timed, drained}) {
            assertEquals(GameType.SURVIVAL, player.gameMode.getGameModeForPlayer());
            // Both players are back in survival and no longer flying, and each clone is then
            // removed through its stored id.
            assertFalse(player.getAbilities().flying);
            ((DarkKnightCloneEntity) host.level.getEntity(player.getPersistentData().getInt("dark_knight_clone_id"))).discard();
        }
    }

    @Test
    void theCloneShrugsOffPlayersAndItsDefeatResetsDarkScoutToTwentySeconds() throws Exception {
        Host host = Host.get();
        ServerPlayer owner = host.join("CloneFallen");
        owner.moveTo(3800, 64, 0);
        darkKnight(owner, 145, 0);
        DarkKnightCloneEntity clone = clone(host, owner);

        // The owner's own attack fails and leaves the clone at full health.
        assertFalse(host.attack(owner, clone));
        assertEquals(clone.getMaxHealth(), clone.getHealth());
        Zombie killer = zombie(host, 3802, 0);
        // 10000 damage from a zombie is far more than the clone's health, so it dies.
        host.hurt(clone, clone.damageSources().mobAttack(killer), 10_000.0F);
        killer.discard();

        assertFalse(clone.isAlive());
        assertTrue(said(owner, "分身已被击败"));
        DarkKnightPlayerData data = DarkKnightPlayerData.get(owner);
        assertFalse(data.isCloneActive());
        long left = data.getSkillCooldownRemaining("dark_scout");
        // The cooldown is in milliseconds and must have restarted at 20 seconds, allowing up to
        // one second already spent.
        assertTrue(left > 19_000L && left <= 20_000L);
    }

    /**
     * Creates the clone at the owner's position and sets it up with the owner's level. It then
     * adds the clone to the level, stores its id under the key the other code reads, and marks the
     * clone as started in the saved data.
     */
    private static DarkKnightCloneEntity clone(Host host, ServerPlayer owner) {
        DarkKnightCloneEntity clone = DawnSwordMod.DARK_KNIGHT_CLONE.get().create(host.level);
        clone.moveTo(owner.getX(), owner.getY(), owner.getZ());
        clone.initClone(owner, DarkKnightPlayerData.get(owner).getLevel());
        host.level.addFreshEntity(clone);
        owner.getPersistentData().putInt("dark_knight_clone_id", clone.getId());
        DarkKnightPlayerData data = DarkKnightPlayerData.get(owner);
        data.startClone();
        DarkKnightPlayerData.save(owner, data);
        return clone;
    }

    private static Zombie zombie(Host host, double x, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(host.level);
        // The zombie spawns at y 64, the same height the tests give the players.
        zombie.moveTo(x, 64, z);
        host.level.addFreshEntity(zombie);
        return zombie;
    }

    /**
     * Matches a substring in any message the player has received.
     */
    private static boolean said(ServerPlayer player, String text) {
        return player.getReceivedMessages().stream().anyMatch(m -> m.getString().contains(text));
    }

    /**
     * Puts on the set and saves fresh data, adding xp first and corruption second.
     */
    private static void darkKnight(ServerPlayer player, int xp, int corruption) {
        setDarkSet(player, true);
        DarkKnightPlayerData data = new DarkKnightPlayerData();
        data.addXp(xp);
        data.addCorruption(corruption);
        DarkKnightPlayerData.save(player, data);
    }

    private static void setDarkSet(ServerPlayer player, boolean on) {
        player.setItemSlot(EquipmentSlot.HEAD, on ? new ItemStack(ModItems.DARK_KNIGHT_HELMET.get()) : ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.CHEST, on ? new ItemStack(ModItems.DARK_KNIGHT_CHESTPLATE.get()) : ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.LEGS, on ? new ItemStack(ModItems.DARK_KNIGHT_LEGGINGS.get()) : ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.FEET, on ? new ItemStack(ModItems.DARK_KNIGHT_BOOTS.get()) : ItemStack.EMPTY);
    }

    private static void reset(Host host, ServerPlayer knight, Vec3 home) {
        setDarkSet(knight, false);
        // Removing the stored data key brings the knight back to default data.
        knight.getPersistentData().remove("dawnsword_dark_knight_data");
        knight.moveTo(home.x, home.y, home.z);
        // Clearing messages keeps this test's messages out of later searches.
        knight.getReceivedMessages().clear();
        host.tick(); // the level's modifiers come off with the set
        // Health is restored after the tick, once the set's modifiers are gone.
        knight.setHealth(knight.getMaxHealth());
    }
}
