// Stand-in for Forge's NamedGuiOverlay: one named part of the HUD.
package net.minecraftforge.client.gui.overlay;

public record NamedGuiOverlay(String id) {}
