/*
 * Client-only mod-bus listeners. During client setup they load the voice model and register
 * ClientEvents on the Forge event bus, and key mappings are added through KeyBindings.
 */
package com.example.voicemod;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "voicemod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class VoiceModClient {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs this body on the main thread after parallel setup, and model loading
        // here may block while files are extracted.
        event.enqueueWork(() -> {
            VoiceListener.init(); // Load the voice model
            MinecraftForge.EVENT_BUS.register(new ClientEvents());
            System.out.println("[VoiceMod] Client setup complete.");
        });
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        KeyBindings.register(event);
    }
}
