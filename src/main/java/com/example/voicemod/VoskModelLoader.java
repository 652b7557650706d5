package com.example.voicemod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.CodeSource;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModFileInfo;

/**
 * Acquires the Vosk language model before {@code new Model(path)} is called.
 *
 * <h3>Lookup order</h3>
 * <ol>
 *   <li>{@code <instance>/voicemod/model} - used if it already contains a
 *       complete model.</li>
 *   <li>{@code java.io.tmpdir/voicemod-vosk-model} - extracted from the mod jar
 *       if not already present.</li>
 *   <li>{@code <instance>/voicemod/model} extracted into as a last resort.</li>
 * </ol>
 *
 * Returns {@code null} if no complete model is available.
 */
public final class VoskModelLoader {

    private static final String BUNDLE_PREFIX = "voicemod-bundled/vosk-model/";
    private static final String TEMP_DIR_NAME = "voicemod-vosk-model";

    private VoskModelLoader() {}

    /** Returns a directory containing a complete Vosk model, or {@code null}. */
    public static File ensureModel(File gameDir) throws IOException {
        // 1. User-provided model in the instance dir.
        File instanceModel = new File(gameDir, "voicemod/model");
        // A user-supplied model takes precedence over an already extracted one.
        if (isCompleteModel(instanceModel)) {
            return instanceModel;
        }

        // 2. Already extracted into the temp dir.
        File tempModel = new File(System.getProperty("java.io.tmpdir"), TEMP_DIR_NAME);
        if (isCompleteModel(tempModel)) {
            return tempModel;
        }

        // 3. Locate the mod jar and extract into the temp dir.
        File jar = locateModJar();
        if (jar == null) {
            System.err.println("[VoiceMod] Could not locate mod jar for model extraction.");
            return null;
        }
        try {
            extractFromJar(jar, tempModel);
        } catch (IOException ignored) { /* temp dir not writable: fall through */ }
        if (isCompleteModel(tempModel)) {
            System.out.println("[VoiceMod] Model extracted to " + tempModel.getAbsolutePath());
            return tempModel;
        }

        // 4. Last resort: extract into the instance dir.
        extractFromJar(jar, instanceModel);
        if (isCompleteModel(instanceModel)) {
            return instanceModel;
        }

        return null;
    }

    /**
     * Checks only that marker files exist: the config plus at least one of the acoustic model or
     * graph files.
     */
    static boolean isCompleteModel(File dir) {
        if (dir == null || !dir.isDirectory()) return false;
        if (!new File(dir, "conf/model.conf").isFile()) return false;
        return new File(dir, "am/final.mdl").isFile()
            || new File(dir, "graph/HCLG.fst").isFile()
            || new File(dir, "graph/HCLr.fst").isFile();
    }

    private static File locateModJar() {
        // Prefer Forge's mod registry.
        try {
            // Any failure in the registry lookup falls through to the code source below.
            IModFileInfo info = ModList.get().getModFileById("voicemod");
            if (info != null && info.getFile() != null) {
                File f = info.getFile().getFilePath().toFile();
                if (f.isFile()) return f;
            }
        } catch (Throwable ignored) { /* fall through */ }

        // Fall back to VoiceMod.class's protection domain.
        try {
            CodeSource src = VoiceMod.class.getProtectionDomain().getCodeSource();
            if (src == null || src.getLocation() == null) return null;
            // A code source that is a directory rather than a jar yields null.
            File f = new File(src.getLocation().toURI());
            return f.isFile() ? f : null;
        } catch (Throwable t) {
            return null;
        }
    }

    private static void extractFromJar(File jarFile, File targetDir) throws IOException {
        targetDir.mkdirs();
        boolean wrote = false;
        try (JarFile jar = new JarFile(jarFile)) {
            Enumeration<JarEntry> en = jar.entries();
            while (en.hasMoreElements()) {
                JarEntry e = en.nextElement();
                // Only files under BUNDLE_PREFIX are copied, with the prefix stripped.
                // "voicemod-bundled/vosk-model/am/final.mdl" becomes "<target>/am/final.mdl".
                if (e.isDirectory() || !e.getName().startsWith(BUNDLE_PREFIX)) continue;
                wrote = true;
                String rel = e.getName().substring(BUNDLE_PREFIX.length());
                File out = new File(targetDir, rel);
                out.getParentFile().mkdirs();
                try (InputStream in = jar.getInputStream(e)) {
                    // Overwrites files left by an earlier extraction.
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // An empty bundle throws nothing; ensureModel finds the model incomplete and moves on.
        if (!wrote) {
            System.err.println("[VoiceMod] No bundled model in " + jarFile.getName());
        }
    }
}
