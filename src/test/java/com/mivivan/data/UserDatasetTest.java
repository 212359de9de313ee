/*
 * Starts the host with three user files. The first is a hand-written alloys file using a line
 * comment, an unquoted key and a trailing comma. The second is a truncated JSON file, and the
 * third is a config that switches ores off. The first test checks that only good alloy entries are
 * added. The second checks that with ores off, nothing mineral-related is registered or generated.
 */
package com.mivivan.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivivan.material.MaterialForm;
import com.mivivan.material.MaterialRegistry;
import com.mivivan.material.MineralRegistry;
import host.GameHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UserDatasetTest {
    @TempDir static Path dir;
    static GameHost host;

    @BeforeAll
    static void start() throws Exception {
        Path cfg = Files.createDirectories(dir.resolve("config/mivivan"));
        // The "name" is padded and mixed-case, one form is unknown, one entry has no name, and one
        // has only an unknown form.
        Files.writeString(cfg.resolve("alloys.json"), """
                // hand-written
                {materials: [
                  {"name": " Bronze ", "color": "#CD7F32", "forms": ["ingot", "gear", "sparkle"]},
                  {"forms": ["ingot"]},
                  {"name": "nothing", "forms": ["sparkle"]},
                ]}""");
        // A truncated file that must not stop the other files from loading.
        Files.writeString(cfg.resolve("broken.json"), "{\"materials\": [");
        Files.writeString(cfg.resolve("config.json"), "{\"ores\": {\"enabled\": false}}");
        host = GameHost.start(dir, Dist.CLIENT, true);
    }

    @Test
    void userFileAddsItsGoodEntries() {
        // Thirteen bundled materials plus bronze; the nameless entry and "nothing" add none.
        assertEquals(14, MaterialRegistry.size());
        // The unknown "sparkle" form is dropped and the name becomes the lower-case id "bronze".
        assertEquals(EnumSet.of(MaterialForm.INGOT, MaterialForm.GEAR), MaterialRegistry.get("bronze").forms());
        assertEquals(0xCD7F32, MaterialRegistry.get("bronze").color());
        // An entry left with no known forms is not registered.
        assertNull(MaterialRegistry.get("nothing"));
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("mivivan", "bronze_gear")));
    }

    @Test
    void oresSwitchedOffRegisterNoMineralsNoOresTabAndNoWorldgen() {
        assertEquals(0, MineralRegistry.size());
        assertTrue(MineralLoader.renameOnly().isEmpty());
        assertFalse(BuiltInRegistries.BLOCK.keySet().stream().anyMatch(id -> id.getNamespace().equals("mivivan") && id.getPath().endsWith("_ore")));
        assertFalse(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("mivivan", "raw_cassiterite")));
        // Only the materials tab remains when ores are off.
        assertEquals(List.of("mivivan:materials"), BuiltInRegistries.CREATIVE_MODE_TAB.keySet().stream().map(ResourceLocation::toString).toList());
        // No worldgen files at all are generated without minerals.
        assertTrue(host.serverResources.listResources("worldgen", id -> true).isEmpty());
    }
}
