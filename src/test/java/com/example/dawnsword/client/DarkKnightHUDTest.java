/*
 * Checks the dark knight HUD as the client sees it. Each test moves the operator to its own
 * distant x, puts on or takes off the four armour pieces, writes the knight data on the server and
 * may press skill keys. It then ticks the host until the client copy is up to date and reads the
 * strings that GuiGraphics recorded during one more tick. Before each test the operator's position
 * and the day time are kept. After each test the set is removed, the server and client data are
 * reset, and the clock, effects, health and position are restored, so later tests start from the
 * same state.
 */
package com.example.dawnsword.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.items.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.Host;

class DarkKnightHUDTest {
    /**
     * The order matches the pieces built in wear: helmet, chestplate, leggings, boots.
     */
    private static final EquipmentSlot[] ARMOUR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private static void wear(Player p, boolean on) {
        ItemStack[] set = {new ItemStack(ModItems.DARK_KNIGHT_HELMET.get()), new ItemStack(ModItems.DARK_KNIGHT_CHESTPLATE.get()),
                new ItemStack(ModItems.DARK_KNIGHT_LEGGINGS.get()), new ItemStack(ModItems.DARK_KNIGHT_BOOTS.get())};
        // Passing false writes empty stacks into all four slots, which takes the set off.
        for (int i = 0; i < 4; i++) p.setItemSlot(ARMOUR[i], on ? set[i] : ItemStack.EMPTY);
    }

    private static List<String> drawnNextFrame(Host host) {
        // Clearing first means only strings drawn during this single tick are returned.
        GuiGraphics.clearRecorded();
        host.tick();
        return GuiGraphics.recorded().stream().map(GuiGraphics.DrawnString::text).toList();
    }

    private Vec3 home;
    private long dayTime;

    @BeforeEach
    void keepPlaceAndClock() throws Exception {
        home = Host.get().operator.position();
        dayTime = Host.get().level.getDayTime();
    }

    @AfterEach
    void restore() throws Exception {
        Host host = Host.get();
        ServerPlayer op = host.operator;
        wear(op, false);
        host.tick();
        DarkKnightPlayerData.save(op, new DarkKnightPlayerData());
        // The client player's copy is reset too, because the HUD is drawn from that copy.
        DarkKnightPlayerData.save(host.client.player, new DarkKnightPlayerData());
        host.level.setDayTime(dayTime);
        op.removeAllEffects();
        op.setHealth(op.getMaxHealth());
        op.moveTo(home.x, home.y, home.z);
    }

    @Test
    void withTheSetOnTheSyncedLevelXpCorruptionCooldownAndReviveAreDrawn() throws Exception {
        Host host = Host.get();
        ServerPlayer op = host.operator;
        op.moveTo(-70000, 64, 0);
        wear(op, true);
        DarkKnightPlayerData data = new DarkKnightPlayerData();
        while (data.getLevel() < 50) data.addXp(data.getXpToNext());
        // The 7 leftover xp is what the HUD shows as "7/160".
        data.addXp(7);
        data.addCorruption(30);
        DarkKnightPlayerData.save(op, data);
        // Pressing X uses the skill whose cooldown the HUD shows below, starting with 3.
        host.pressKey(GLFW.GLFW_KEY_X);
        // The do-while ticks at least once and stops when the operator's tickCount is a multiple
        // of 40. The next line checks that the client copy then holds level 50.
        do host.tick(); while (op.tickCount % 40 != 0);
        assertEquals(50, DarkKnightPlayerData.get(host.client.player).getLevel());
        List<String> drawn = drawnNextFrame(host);

        assertTrue(drawn.contains("§5黑暗骑士 Lv.50"));
        assertTrue(drawn.contains("7/160"));
        assertTrue(drawn.contains("§5腐败度: 30/300"));
        // startsWith is used because the cooldown text continues after its first digit.
        assertTrue(drawn.stream().anyMatch(s -> s.startsWith("§c腐蚀[X] §f3")));
        assertTrue(drawn.contains("§a复活就绪(需100腐败度)"));

        wear(op, false);
        // With the set off, no drawn line contains the class title.
        assertTrue(drawnNextFrame(host).stream().noneMatch(s -> s.contains("黑暗骑士")));
    }

    @Test
    void afterClosingDarkHourItsCooldownIsDrawn() throws Exception {
        Host host = Host.get();
        ServerPlayer op = host.operator;
        op.moveTo(-71000, 64, 0);
        wear(op, true);
        CompoundTag tag = new CompoundTag();
        // Deserializing a tag with only Level sets level 100 directly, without adding xp.
        tag.putInt("Level", 100);
        tag.putLong("DivineStepNextTime", System.currentTimeMillis() + 120000); // no divine step resetting cooldowns here
        DarkKnightPlayerData data = new DarkKnightPlayerData();
        data.deserialize(tag);
        DarkKnightPlayerData.save(op, data);
        // Two presses of B open dark hour and then close it, which leaves its cooldown running.
        host.pressKey(GLFW.GLFW_KEY_B);
        host.pressKey(GLFW.GLFW_KEY_B);
        // Stopping at 39 makes the tick inside drawnNextFrame land on a multiple of 40.
        do host.tick(); while (op.tickCount % 40 != 39);

        List<String> drawn = drawnNextFrame(host);
        assertTrue(drawn.stream().anyMatch(s -> s.startsWith("§c黑暗[B] §f1")), drawn.toString());
    }
}
