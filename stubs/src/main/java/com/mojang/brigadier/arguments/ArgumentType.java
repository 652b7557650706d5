// Stand-in for Brigadier's ArgumentType: parses one word (IllegalArgumentException if it can't).
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(String word);
}
