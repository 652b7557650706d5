package com.example.voicemod;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side key bindings. The push-to-talk key is registered as a Forge
 * {@link KeyMapping} so it appears in the vanilla Controls menu.
 */
public class KeyBindings {

    /**
     * Created once statically, so register must receive this same instance.
     */
    public static final KeyMapping PUSH_TO_TALK = new KeyMapping(
            "key.voicemod.push_to_talk",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V, // 'V' by default
            "key.categories.voicemod");

    /**
     * Must be called with the key-mapping registration event for the binding to appear in
     * Controls.
     */
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(PUSH_TO_TALK);
    }
}
