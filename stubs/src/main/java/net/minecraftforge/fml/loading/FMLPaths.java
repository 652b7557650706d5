// Stand-in for Forge's FMLPaths: the game directory the host was started with.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private Path path = Path.of(".");

    public Path get() { return path; }
    public void set(Path path) { this.path = path; }
}
