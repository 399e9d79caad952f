// Stand-in for Brigadier's command: runs with a context and answers 1 for success, 0 for failure.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

public interface Command<S> {
    int run(CommandContext<S> context);
}
