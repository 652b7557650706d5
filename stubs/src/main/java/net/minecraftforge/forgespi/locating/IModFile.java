// Stand-in for Forge's IModFile: the jar or folder a mod was loaded from.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path getFilePath();
}
