// Stand-in for Fabric Loader, not the real library.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public Path configDir = Path.of("config");

    public static FabricLoader getInstance() { return INSTANCE; }
    /**
     * Never creates the folder, unlike Fabric Loader, which creates a missing config directory.
     */
    public Path getConfigDir() { return configDir; }
}
