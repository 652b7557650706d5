// Stand-in for Minecraft's SoundManager: prints and keeps each sound played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public final List<SimpleSoundInstance> played = new ArrayList<>();

    /**
     * Records and prints only; Minecraft's plays it.
     */
    public void m_120367_(SimpleSoundInstance sound) { // play
        played.add(sound);
        System.out.println("[sound] " + sound.sound() + " (ui)");
    }
}
