// Stand-in for the host's com.mojang.brigadier.arguments.ArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in: an argument is one space-free word of the command line. */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
