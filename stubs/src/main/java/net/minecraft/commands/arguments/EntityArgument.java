// Stand-in for the host's net.minecraft.commands.arguments.EntityArgument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in: players only; the parsed value is the selector text (a name, @s, @p or @a). */
public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {
    }

    public static EntityArgument players() {
        return new EntityArgument();
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Only @s, @p and @a pass, with no bracketed options, while the host also takes @r and
        // options and rejects @e for players only.
        if (word.startsWith("@")) {
            if (word.equals("@s") || word.equals("@p") || word.equals("@a")) return word;
            throw new CommandSyntaxException("Unknown selector type '" + word + "'");
        }
        if (!word.matches("[A-Za-z0-9_]{1,16}")) throw new CommandSyntaxException("Invalid name or UUID");
        return word;
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> ctx, String name)
            throws CommandSyntaxException {
        String selector = ctx.getArgument(name, String.class);
        CommandSourceStack source = ctx.getSource();
        List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = new ArrayList<>();
        switch (selector) {
            case "@a" -> found.addAll(all);
            case "@s" -> {
                if (source.getPlayer() != null) found.add(source.getPlayer());
            }
            case "@p" -> all.stream().min(Comparator.comparingDouble(p -> distanceSqr(source, p))).ifPresent(found::add);
            default -> all.stream().filter(p -> p.getName().getString().equalsIgnoreCase(selector)).findFirst()
                    .ifPresent(found::add);
        }
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }

    private static double distanceSqr(CommandSourceStack source, ServerPlayer p) {
        ServerPlayer self = source.getPlayer();
        if (self != null) return p.distanceToSqr(self);
        // Without a player, distance is measured from the origin, while the host measures from the
        // console's spawn position.
        return p.getX() * p.getX() + p.getY() * p.getY() + p.getZ() * p.getZ();
    }
}
