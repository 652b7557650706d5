// Stand-in for Brigadier's CommandDispatcher: a tree of literals and arguments, parsed a word at a time.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public List<String> getRootNames() { return roots.stream().map(LiteralArgumentBuilder::getLiteral).toList(); }

    /**
     * Bad input throws IllegalArgumentException here, where Brigadier throws
     * CommandSyntaxException, and words split on whitespace with no quoting.
     */
    public int execute(String input, S source) {
        Map<String, Object> args = new HashMap<>();
        List<? extends ArgumentBuilder<S, ?>> nodes = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split("\\s+")) {
            node = nodes.stream().filter(n -> n.parse(word, args)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Unknown or incomplete command: " + input));
            nodes = node.getArguments();
        }
        if (node == null || node.getCommand() == null) throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
