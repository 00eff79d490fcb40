/*
 * Checks the dawn knight HUD as the client draws it. A test sets the operator's level through a
 * tag, puts on the dawn knight set, presses skill keys and ticks until tickCount % 40 reaches 39,
 * so the recording tick falls on a multiple of 40. It then looks for the level, xp and cooldown
 * lines among the recorded strings. The day time is kept before each test. After each test the set
 * is removed and the server and client levels are set back to 1 along with the clock, effects,
 * health and position.
 */
package com.example.dawnsword.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.example.dawnsword.dawnknight.DawnKnightPlayerData;
import com.example.dawnsword.items.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class DawnKnightHUDTest {

    /**
     * The order matches the armour list built in wear.
     */
    private static final List<EquipmentSlot> ARMOUR = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    private static void wear(Player p, boolean on) {
        List<ItemStack> set = List.of(new ItemStack(ModItems.DAWN_KNIGHT_HELMET.get()), new ItemStack(ModItems.DAWN_KNIGHT_CHESTPLATE.get()),
                new ItemStack(ModItems.DAWN_KNIGHT_LEGGINGS.get()), new ItemStack(ModItems.DAWN_KNIGHT_BOOTS.get()));
        for (int i = 0; i < 4; i++) p.setItemSlot(ARMOUR.get(i), on ? set.get(i) : ItemStack.EMPTY);
    }

    /**
     * Only Level goes into the tag, so every other field of the fresh data keeps its default when
     * it is deserialized and saved.
     */
    private static void setLevel(Player p, int level) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Level", level);
        DawnKnightPlayerData data = new DawnKnightPlayerData();
        data.deserialize(tag);
        DawnKnightPlayerData.save(p, data);
    }

    private static List<String> drawnAfterATick(Host host) {
        GuiGraphics.clearRecorded();
        host.tick();
        return GuiGraphics.recorded().stream().map(GuiGraphics.DrawnString::text).toList();
    }

    private long dayTime;

    @BeforeEach
    void keepTheClock() throws Exception {
        dayTime = Host.get().level.getDayTime();
    }

    @AfterEach
    void restore() throws Exception {
        Host host = Host.get();
        ServerPlayer op = host.operator;
        wear(op, false);
        host.tick();
        setLevel(op, 1);
        // The client player's copy is reset as well, because the HUD reads it.
        setLevel(host.client.player, 1);
        host.level.setDayTime(dayTime);
        op.removeAllEffects();
        op.setHealth(op.getMaxHealth());
        op.setPos(0, 0, 0);
    }

    @Test
    void withTheSetOnTheHudDrawsTheSyncedLevelXpAndCooldowns() throws Exception {
        Host host = Host.get();
        ServerPlayer op = host.operator;
        op.setPos(9000, 0, 0);
        setLevel(op, 20);
        wear(op, true);
        host.pressKey(GLFW.GLFW_KEY_Z);
        while (op.tickCount % 40 != 39) host.tick();

        List<String> drawn = drawnAfterATick(host);
        assertTrue(drawn.contains("§a骑士 Lv.20"), drawn.toString());
        // setLevel adds no xp, so level 20 shows 0 of the 20 it needs.
        assertTrue(drawn.contains("0/20"), drawn.toString());
        assertTrue(drawn.stream().anyMatch(s -> s.startsWith("§c圣光[Z] §f1")), drawn.toString());

        wear(op, false);
        // Once the set is off, no line containing "Lv." may be drawn at all.
        assertEquals(List.of(), drawnAfterATick(host).stream().filter(s -> s.contains("Lv.")).toList());
    }

    @Test
    void afterClosingDawnItsCooldownIsDrawn() throws Exception {
        Host host = Host.get();
        ServerPlayer op = host.operator;
        op.setPos(9100, 0, 0);
        setLevel(op, 100);
        wear(op, true);
        // Opening and then closing the dawn skill with two B presses starts the cooldown checked
        // below.
        host.pressKey(GLFW.GLFW_KEY_B);
        host.pressKey(GLFW.GLFW_KEY_B);
        while (op.tickCount % 40 != 39) host.tick();

        List<String> drawn = drawnAfterATick(host);
        assertTrue(drawn.stream().anyMatch(s -> s.startsWith("§c黎明[B] §f1")), drawn.toString());
    }
}
