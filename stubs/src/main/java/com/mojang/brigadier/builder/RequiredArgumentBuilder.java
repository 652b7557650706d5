// Stand-in for Brigadier's RequiredArgumentBuilder: a named argument node of some type.
package com.mojang.brigadier.builder;

import java.util.Map;

import com.mojang.brigadier.arguments.ArgumentType;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    /**
     * A rejected word makes this node fail to match, whereas Brigadier reports a
     * CommandSyntaxException.
     */
    @Override public boolean parse(String word, Map<String, Object> args) {
        try {
            args.put(name, type.parse(word));
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
