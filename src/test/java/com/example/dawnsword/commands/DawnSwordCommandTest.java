/*
 * Runs the dawnsword command through the host with different sources and permission levels. The
 * command's return value (1 on success, 0 on refusal or failure) is checked together with its
 * effect on the knight data and the messages sent. The cases cover raising the caller or a named
 * player to level 100, refusing a source at permission level 0, and failing from the console when
 * no target is given.
 */
package com.example.dawnsword.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.dawnknight.DawnKnightPlayerData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.host.Host;

class DawnSwordCommandTest {

    private static List<String> texts(List<Component> messages) {
        return messages.stream().map(Component::getString).toList();
    }

    @Test
    void dawnMaxRaisesTheOperatorToLevel100SavesSyncsAndTellsIt() throws Exception {
        Host host = Host.get();
        ServerPlayer operator = host.operator;

        // Permission level 2 is enough, and the command also runs with a leading slash.
        assertEquals(1, host.command(new CommandSourceStack(operator, 2), "/dawnsword dawn_max"));

        assertEquals(100, DawnKnightPlayerData.get(operator).getLevel());
        // The client copy also reads 100, which shows the new level was synced.
        assertEquals(100, DawnKnightPlayerData.get(host.client.player).getLevel());
        assertTrue(texts(operator.getReceivedMessages()).contains("§6§l★ 黎明骑士已达100级！全部技能已解锁！"));
    }

    @Test
    void darkMaxRaisesTheNamedPlayer() throws Exception {
        Host host = Host.get();
        ServerPlayer target = host.join("DarkTarget");

        // The command runs without a slash and names another player as the target.
        assertEquals(1, host.command(new CommandSourceStack(host.operator, 2), "dawnsword dark_max DarkTarget"));

        assertEquals(100, DarkKnightPlayerData.get(target).getLevel());
        assertTrue(texts(target.getReceivedMessages()).contains("§5§l★ 黑暗骑士已达100级！全部技能已解锁！"));
    }

    @Test
    void withoutPermissionTheCommandIsRefused() throws Exception {
        Host host = Host.get();
        ServerPlayer plain = host.join("Plain");

        // At permission level 0 the command returns 0.
        assertEquals(0, host.command(new CommandSourceStack(plain, 0), "dawnsword dawn_max"));

        // The level stays at the default of 1, so the refused command changed nothing.
        assertEquals(1, DawnKnightPlayerData.get(plain).getLevel());
    }

    @Test
    void fromTheConsoleWithoutTargetsItFailsWithItsMessage() throws Exception {
        Host host = Host.get();
        // A source built from the server alone has no player. Its output list is where the failure
        // message is collected.
        CommandSourceStack console = new CommandSourceStack(host.server);

        assertEquals(0, host.command(console, "dawnsword dark_max"));

        assertEquals(List.of("§c执行失败：只有玩家可以使用此指令或指定目标"), texts(console.getOutput()));
    }
}
