/*
 * Forge mod entry class; creating it registers the mod's networking through ModNetwork.
 */
package com.example.voicemod;

import com.example.voicemod.network.ModNetwork;

import net.minecraftforge.fml.common.Mod;

@Mod("voicemod")
public class VoiceMod {

    public static final String MODID = "voicemod";

    public VoiceMod() {
        ModNetwork.register();
    }
}
