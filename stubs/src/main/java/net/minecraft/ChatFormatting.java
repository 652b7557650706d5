// Stand-in for Minecraft's ChatFormatting: the colours and formats VoiceMod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, RED, DARK_PURPLE, LIGHT_PURPLE, GREEN, AQUA, YELLOW, WHITE, GRAY, DARK_GRAY, BOLD
}
