// Stand-in for FML's FMLPaths: the config folder under the game folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Sets every path under the given game folder. */
    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths p : values()) p.absolute = gameDir.resolve(p.relative).toAbsolutePath().normalize();
    }

    public Path get() {
        if (absolute == null) throw new IllegalStateException("FMLPaths not loaded: the game folder is not set");
        return absolute;
    }
}
