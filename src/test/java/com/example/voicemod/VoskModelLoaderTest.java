/*
 * Checks how VoskModelLoader finds a speech model. A model folder with conf/model.conf alone is
 * incomplete, and adding a graph file completes it. A complete model under the game folder's
 * voicemod/model is used as is. An incomplete one makes the loader extract the model bundled in
 * the mod jar into voicemod-vosk-model under the temp folder, and a jar without a model gives
 * null. setUp builds that jar, registers it as the voicemod mod file and points java.io.tmpdir at
 * a fresh folder.
 */
package com.example.voicemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraftforge.fml.ModList;

class VoskModelLoaderTest {
    @TempDir
    Path dir;
    File game, temp;

    @BeforeEach
    void setUp() throws Exception {
        game = dir.resolve("game").toFile();
        temp = Files.createDirectories(dir.resolve("tmp")).toFile();
        System.setProperty("java.io.tmpdir", temp.getPath());
        Path jar = dir.resolve("voicemod.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()))) {
            for (String f : new String[] {"conf/model.conf", "am/final.mdl"}) {
                out.putNextEntry(new ZipEntry("voicemod-bundled/vosk-model/" + f));
                // Each entry's content is its own path, so the extraction test can check a file by
                // reading it back.
                out.write(f.getBytes());
            }
        }
        // Registers this jar as the voicemod mod file, which is where the bundled model is
        // extracted from.
        ModList.get().setModFile("voicemod", jar);
    }

    static void write(File model, String... files) throws Exception {
        for (String f : files) {
            new File(model, f).getParentFile().mkdirs();
            Files.writeString(new File(model, f).toPath(), f);
        }
    }

    @Test
    void aModelNeedsItsConfAndAnAcousticModelOrGraph() throws Exception {
        File model = new File(dir.toFile(), "m");
        write(model, "conf/model.conf");
        assertFalse(VoskModelLoader.isCompleteModel(model));
        write(model, "graph/HCLr.fst");
        assertTrue(VoskModelLoader.isCompleteModel(model));
        assertFalse(VoskModelLoader.isCompleteModel(new File(dir.toFile(), "none")));
    }

    @Test
    void theInstanceModelComesFirst() throws Exception {
        File instance = new File(game, "voicemod/model");
        write(instance, "conf/model.conf", "graph/HCLG.fst");
        assertEquals(instance, VoskModelLoader.ensureModel(game));
        // When the instance model is complete, nothing is extracted into the temp folder.
        assertFalse(new File(temp, "voicemod-vosk-model").exists());
    }

    @Test
    void anIncompleteInstanceModelFallsBackToTheOneExtractedFromTheJar() throws Exception {
        write(new File(game, "voicemod/model"), "conf/model.conf");
        File extracted = new File(temp, "voicemod-vosk-model");
        assertEquals(extracted, VoskModelLoader.ensureModel(game));
        // The extracted file must keep the content written into the jar.
        assertEquals("am/final.mdl", Files.readString(new File(extracted, "am/final.mdl").toPath()));
    }

    @Test
    void aJarWithoutAModelGivesNone() throws Exception {
        Path empty = dir.resolve("empty.jar");
        new JarOutputStream(new FileOutputStream(empty.toFile())).close();
        ModList.get().setModFile("voicemod", empty);
        assertNull(VoskModelLoader.ensureModel(game));
    }
}
