// Stand-in for the host's com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        // After a merge this returns the earlier node under that name; Brigadier returns the newly
        // built node.
        return root.getChild(node.getName());
    }

    /** Parses space-separated words: a literal child by name first, else the first argument child that parses. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // An argument is one word with no whitespace, unlike Brigadier, which reads from a
        // StringReader and accepts quoted strings.
        for (String word : input.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            CommandNode<S> literal = node.getChild(word);
            if (literal != null && literal.getType() == null && literal.canUse(source)) {
                next = literal;
            } else {
                for (CommandNode<S> child : node.getChildren()) {
                    if (child.getType() == null || !child.canUse(source)) continue;
                    try {
                        arguments.put(child.getName(), child.getType().parse(word));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException(node == root ? "Unknown command: " + word
                        : "Incorrect argument for command: " + word);
            }
            node = next;
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
