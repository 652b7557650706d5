// Stand-in for Forge's ModList: the file each loaded mod came from.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.forgespi.language.IModFileInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, Path> files = new HashMap<>();

    public static ModList get() { return INSTANCE; }

    /**
     * Exists only in this stub, while Forge's loader fills its own mod list.
     */
    public void setModFile(String modId, Path file) { files.put(modId, file); }

    public IModFileInfo getModFileById(String modId) {
        Path file = files.get(modId);
        return file == null ? null : () -> () -> file;
    }
}
