// Stand-in for Minecraft's InputConstants: kinds of input keys.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
