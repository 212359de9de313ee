/*
 * Supplies an elements.json with an empty material list and a truncated minerals.json. Startup
 * must still load the bundled data: 13 materials, 5 minerals and 1 rename-only mineral. The user's
 * elements.json must be left byte-for-byte as written.
 */
package com.mivivan.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mivivan.material.MaterialRegistry;
import com.mivivan.material.MineralRegistry;
import host.GameHost;
import java.nio.file.Files;
import java.nio.file.Path;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FallbackTest {
    @TempDir static Path dir;

    @Test
    void emptiedOrBrokenDatasetsFallBackToTheBundledOnesAndStayAsWritten() throws Exception {
        // getParent steps back from the created minerals folder to config/mivivan.
        Path cfg = Files.createDirectories(dir.resolve("config/mivivan/minerals")).getParent();
        Files.writeString(cfg.resolve("elements.json"), "{\"materials\": []}");
        Files.writeString(cfg.resolve("minerals/minerals.json"), "{\"minerals\": [{\"name\": ");
        GameHost.start(dir, Dist.CLIENT, true);
        assertEquals(13, MaterialRegistry.size());
        assertEquals(5, MineralRegistry.size());
        assertEquals(1, MineralLoader.renameOnly().size());
        assertEquals("{\"materials\": []}", Files.readString(cfg.resolve("elements.json")));
    }
}
