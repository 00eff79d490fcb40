/*
 * Tests interacting with a monster as a dark knight. At level 10 the interaction opens a choice
 * screen: its first button makes the monster follow the knight and glow, and its second sacrifices
 * it for xp and corruption. Below level 10 the interaction passes and opens no menu, and a
 * sacrifice packet that names a player is ignored. Each monster made by spawn is recorded so that
 * reset can discard it. reset also restores the knight's armour, saved data, dimension, position,
 * messages and health.
 */
package com.example.dawnsword.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.client.DarkCorruptChoiceScreen;
import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.network.DarkCorruptInteractPacket;
import com.example.dawnsword.network.DawnKnightNetwork;

import net.minecraft.client.gui.components.Button;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.Host;
import net.minecraftforge.network.PacketDistributor;

class DarkCorruptChoiceTest {
    /**
     * Collects each monster made by spawn so reset can discard them even when an assertion fails
     * partway through.
     */
    private static final List<Monster> SPAWNED = new ArrayList<>();

    @Test
    void usingAMonsterAtLevel10OpensTheChoiceThenFollowLeadsItAndSacrificeFeedsTheKnight() throws Exception {
        Host host = Host.get();
        ServerPlayer knight = host.operator;
        Vec3 home = knight.position();
        try {
            knight.moveTo(3000, 64, 0);
            darkKnight(knight, 45); // levels 2..10 cost 5 each
            Zombie follower = spawn(host, EntityType.ZOMBIE, 3002, 0);

            assertEquals(InteractionResult.SUCCESS, host.interact(knight, follower, InteractionHand.MAIN_HAND));
            DarkCorruptChoiceScreen screen = (DarkCorruptChoiceScreen) host.client.screen;
            // The screen's menu carries the clicked entity's id, which tells the server which
            // monster the chosen button acts on.
            assertEquals(follower.getId(), screen.getMenu().getTargetEntityId());
            click(screen, 0); // 【跟随】
            assertNull(host.client.screen);
            // The follow link is stored on the monster as the knight's UUID string.
            assertEquals(knight.getUUID().toString(), follower.getPersistentData().getString("dark_knight_follow_player"));
            assertTrue(follower.hasEffect(MobEffects.GLOWING));

            // The follow handler walks it to its knight and sets it on the monster beside it.
            Zombie enemy = spawn(host, EntityType.ZOMBIE, 3006, 0);
            // Moving the knight to z 20 gives the follower a new spot to walk to.
            knight.moveTo(3000, 64, 20);
            do host.tick(); while (host.level.getGameTime() % 20 != 1); // its step runs every 20 ticks
            // The follower's wanted z is the knight's new z.
            assertEquals(20.0, follower.getMoveControl().getWantedZ());
            assertSame(enemy, follower.getTarget());
            knight.setLevel(new ServerLevel(host.server)); // another dimension: the follower stays in its own
            knight.moveTo(9000, 64, 0);
            do host.tick(); while (host.level.getGameTime() % 20 != 1);
            // The follower has stayed at its spawn x of 3002 while the knight was in another
            // level.
            assertEquals(3002, follower.getX(), 0.001);
            knight.setLevel(host.level);
            do host.tick(); while (host.level.getGameTime() % 20 != 1);
            assertEquals(9000, follower.getX(), 2.0); // back in its dimension, the knight is followed again

            knight.moveTo(3004, 64, 0); // the choice reaches 10 blocks
            host.interact(knight, enemy, InteractionHand.MAIN_HAND);
            click((DarkCorruptChoiceScreen) host.client.screen, 1); // 【祭祀】
            assertFalse(enemy.isAlive());
            DarkKnightPlayerData data = DarkKnightPlayerData.get(knight);
            // 45 xp buys levels 2 through 10 at 5 each (9 × 5 = 45), leaving 0 xp. The sacrifice
            // adds 4, and the knight stays at level 10 with 4 xp.
            assertEquals(10, data.getLevel());
            assertEquals(4, data.getXp()); // 20 max health / 10, doubled
            // One sacrifice adds one point of corruption.
            assertEquals(1, data.getCorruption());
        } finally {
            reset(host, knight, home);
        }
    }

    @Test
    void aSacrificeNamingAPlayerIsRefused() throws Exception {
        Host host = Host.get();
        ServerPlayer knight = host.operator;
        Vec3 home = knight.position();
        ServerPlayer bystander = host.join("CorruptBystander");
        try {
            knight.moveTo(3200, 64, 0);
            bystander.moveTo(3202, 64, 0);
            darkKnight(knight, 45);
            // The packet goes straight to the server without any screen and names the bystander's
            // id with the sacrifice action.
            DawnKnightNetwork.DARK_CHANNEL.send(new DarkCorruptInteractPacket(bystander.getId(), "sacrifice"), PacketDistributor.SERVER.noArg());
            assertTrue(bystander.isAlive());
            // The bystander lives and the knight gains no xp.
            assertEquals(0, DarkKnightPlayerData.get(knight).getXp());
        } finally {
            reset(host, knight, home);
        }
    }

    @Test
    void belowLevel10TheMonsterIsNotTakenAndNoMenuOpens() throws Exception {
        Host host = Host.get();
        ServerPlayer novice = host.join("CorruptNovice");
        novice.moveTo(3100, 64, 0);
        // 40 xp covers only levels 2 through 9 (8 × 5), one short of the level 10 that the choice
        // needs.
        darkKnight(novice, 40); // level 9
        Zombie zombie = spawn(host, EntityType.ZOMBIE, 3102, 0);

        // PASS with no container menu shows that the monster was neither taken nor offered the
        // choice.
        assertEquals(InteractionResult.PASS, host.interact(novice, zombie, InteractionHand.MAIN_HAND));
        assertNull(novice.containerMenu);
        zombie.discard();
    }

    /**
     * Puts on the full dark knight set and saves fresh data with the given xp, replacing whatever
     * the player had saved.
     */
    private static void darkKnight(ServerPlayer player, int xp) {
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.DARK_KNIGHT_HELMET.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.DARK_KNIGHT_CHESTPLATE.get()));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.DARK_KNIGHT_LEGGINGS.get()));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.DARK_KNIGHT_BOOTS.get()));
        DarkKnightPlayerData data = new DarkKnightPlayerData();
        data.addXp(xp);
        DarkKnightPlayerData.save(player, data);
    }

    private static <T extends Monster> T spawn(Host host, EntityType<T> type, double x, double z) {
        T mob = type.create(host.level);
        mob.moveTo(x, 64, z);
        host.level.addFreshEntity(mob);
        SPAWNED.add(mob);
        return mob;
    }

    /**
     * Children are indexed in button order. The click lands one pixel inside the button's top-left
     * corner with mouse button 0.
     */
    private static void click(DarkCorruptChoiceScreen screen, int button) {
        Button b = screen.children().get(button);
        screen.mouseClicked(b.getX() + 1, b.getY() + 1, 0);
    }

    private static void reset(Host host, ServerPlayer knight, Vec3 home) {
        // Closes any choice screen first so that the next test starts with no screen open.
        if (host.client.screen != null) host.client.screen.onClose();
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            knight.setItemSlot(slot, ItemStack.EMPTY);
        }
        // Drops the knight's stored data under this key so the next test's level and xp start from
        // nothing.
        knight.getPersistentData().remove("dawnsword_dark_knight_data");
        // The knight may have been left in the extra level that the follow test creates.
        knight.setLevel(host.level);
        knight.moveTo(home.x, home.y, home.z);
        knight.getReceivedMessages().clear();
        SPAWNED.forEach(Monster::discard);
        host.tick(); // the level's modifiers come off with the set
        // Health is refilled only after the tick has taken the set's modifiers off.
        knight.setHealth(knight.getMaxHealth());
    }
}
