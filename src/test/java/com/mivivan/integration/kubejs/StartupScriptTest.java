/*
 * Writes two startup scripts into a temporary game folder and copies the bundled material.js and
 * ore.js examples beside them. It then starts a client host and checks what got registered. a.js
 * defines the cobalt material and the cobaltite ore. b.js asks for an unknown form and must fail
 * alone, leaving exactly one script error and no bogus items. The test ends by reading the nether
 * cobaltite placed feature that the ore's worldgen call produced.
 */
package com.mivivan.integration.kubejs;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import host.GameHost;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartupScriptTest {
    @Test
    void scriptsRegisterMaterialsAndOres(@TempDir Path dir) throws Exception {
        Path scripts = Files.createDirectories(dir.resolve("kubejs/startup_scripts"));
        // Of the four worldgen numbers, the assertions tie only two to output: 3 becomes the first
        // placement's count and 90 becomes the absolute maximum height. The nether variant adds a
        // nether_-prefixed block and item.
        Files.writeString(scripts.resolve("a.js"), """
                Mivivan.create('cobalt').symbol('Co').atomicNumber(27).forms('ingot', 'block', 'molten').register()
                Mivivan.createOre('cobaltite').formula('CoAsS').component('cobalt', 1).component('sulfur', 1)
                  .variants('stone', 'nether').drop('raw').worldgen(5, 3, 10, 90).register()
                """);
        // 'nonsense' is not a known form, so this script must produce an error instead of a
        // half-registered material.
        Files.writeString(scripts.resolve("b.js"), "Mivivan.create('bogus').forms('nonsense').register()");
        for (String f : List.of("material.js", "ore.js")) {
            // The examples come from the classpath under /mivivan/examples/ and are copied as
            // files, so they run as ordinary startup scripts.
            try (InputStream in = StartupScriptTest.class.getResourceAsStream("/mivivan/examples/" + f)) {
                Files.copy(in, scripts.resolve(f));
            }
        }
        GameHost host = GameHost.start(dir, Dist.CLIENT, true);

        // Only b.js may fail, which shows a bad script does not stop a.js or the examples from
        // loading.
        assertEquals(1, host.scriptErrors.size());
        // The error names its source as startup_scripts:b.js and quotes the material id. The
        // supplier prints all errors on failure.
        assertTrue(host.scriptErrors.getFirst().startsWith("Error in 'startup_scripts:b.js': ") && host.scriptErrors.getFirst().contains("'bogus'"), host.scriptErrors::toString);
        assertTrue(BuiltInRegistries.ITEM.keySet().stream().noneMatch(k -> k.getPath().contains("bogus")));
        // The list mixes ids from a.js with steel and sphalerite ids that a.js does not define.
        for (String id : List.of("cobalt_ingot", "cobalt_block", "cobalt_molten_bucket", "cobaltite_ore", "nether_cobaltite_ore", "raw_cobaltite",
                "steel_ingot", "steel_plate", "steel_rod", "sphalerite_ore", "deepslate_sphalerite_ore", "raw_sphalerite")) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("mivivan", id)), id);
        }
        assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.fromNamespaceAndPath("mivivan", "nether_cobaltite_ore")));
        // The feature file is named ore_<mineral>_<variant>, here ore_cobaltite_nether, and
        // orElseThrow fails the test if it is missing.
        try (Reader r = host.serverResources.getResource(ResourceLocation.fromNamespaceAndPath("mivivan", "worldgen/placed_feature/ore_cobaltite_nether.json")).orElseThrow().openAsReader()) {
            var placement = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("placement");
            // Placement order matters: entry 0 carries the count and entry 2 carries the height
            // range.
            assertEquals(3, placement.get(0).getAsJsonObject().get("count").getAsInt());
            assertEquals(JsonParser.parseString("{'absolute':90}"), placement.get(2).getAsJsonObject().getAsJsonObject("height").get("max_inclusive"));
        }
    }
}
