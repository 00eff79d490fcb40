// Stand-in for the host's net.minecraft.commands.CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in: a player's source (its messages go to the player) or the console's (kept in getOutput()). */
public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable
    private final ServerPlayer player;
    private final int permissionLevel;
    private final List<Component> output = new ArrayList<>();

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.server = ((ServerLevel) player.level()).getServer();
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** The console, at permission level 4. */
    public CommandSourceStack(MinecraftServer server) {
        this.server = server;
        this.player = null;
        this.permissionLevel = 4;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * allowLogging is ignored, while the host also sends the message to operators and the log when
     * it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        send(message.get());
    }

    /**
     * The failure goes out unstyled, while the host colours it red.
     */
    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            output.add(message);
        }
    }

    /** Stand-in: what the console was told, in order. */
    public List<Component> getOutput() {
        return output;
    }
}
