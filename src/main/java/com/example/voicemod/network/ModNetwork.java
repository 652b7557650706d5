/*
 * Creates the mod's one SimpleChannel, named voicemod:main, and registers thirteen message types
 * on it with their encode, decode and handle methods. Ids come from registration order. Both sides
 * must therefore run register with the same list in the same order, or an id decodes as the wrong
 * class.
 */
package com.example.voicemod.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    /**
     * Client and server accept the other side only if its value String.equals "1". A peer with any
     * other value fails that check.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Null until register assigns it.
     */
    public static SimpleChannel CHANNEL;

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("voicemod", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
        );
        // Ids run from 0 for KillEntityPacket to 12 for KillMovementPacket. Inserting a message in
        // the middle shifts every later id.
        int id = 0;
        CHANNEL.registerMessage(id++, KillEntityPacket.class,
            KillEntityPacket::encode, KillEntityPacket::decode, KillEntityPacket::handle);
        CHANNEL.registerMessage(id++, SelectTargetPacket.class,
            SelectTargetPacket::encode, SelectTargetPacket::decode, SelectTargetPacket::handle);
        CHANNEL.registerMessage(id++, SenseGlowPacket.class,
            SenseGlowPacket::encode, SenseGlowPacket::decode, SenseGlowPacket::handle);
        CHANNEL.registerMessage(id++, DisablePartPacket.class,
            DisablePartPacket::encode, DisablePartPacket::decode, DisablePartPacket::handle);
        CHANNEL.registerMessage(id++, ReflexTogglePacket.class,
            ReflexTogglePacket::encode, ReflexTogglePacket::decode, ReflexTogglePacket::handle);
        CHANNEL.registerMessage(id++, ClearEffectsPacket.class,
            ClearEffectsPacket::encode, ClearEffectsPacket::decode, ClearEffectsPacket::handle);
        CHANNEL.registerMessage(id++, DangerSenseScanPacket.class,
            DangerSenseScanPacket::encode, DangerSenseScanPacket::decode, DangerSenseScanPacket::handle);
        CHANNEL.registerMessage(id++, DangerSenseDisablePacket.class,
            DangerSenseDisablePacket::encode, DangerSenseDisablePacket::decode, DangerSenseDisablePacket::handle);
        CHANNEL.registerMessage(id++, DeathMarkPacket.class,
            DeathMarkPacket::encode, DeathMarkPacket::decode, DeathMarkPacket::handle);
        CHANNEL.registerMessage(id++, DeathMarkPreviewPacket.class,
            DeathMarkPreviewPacket::encode, DeathMarkPreviewPacket::decode, DeathMarkPreviewPacket::handle);
        CHANNEL.registerMessage(id++, DieSelectedPacket.class,
            DieSelectedPacket::encode, DieSelectedPacket::decode, DieSelectedPacket::handle);
        CHANNEL.registerMessage(id++, ClearMarksPacket.class,
            ClearMarksPacket::encode, ClearMarksPacket::decode, ClearMarksPacket::handle);
        CHANNEL.registerMessage(id++, KillMovementPacket.class,
            KillMovementPacket::encode, KillMovementPacket::decode, KillMovementPacket::handle);
    }
}
