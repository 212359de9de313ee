/*
 * Starts the host on an empty directory. Each listed config, description and example file must
 * then exist with content. The bundled data must load 13 materials and 5 minerals, with
 * native_gold first in the rename-only list. Sample items and blocks for tin, mercury, cassiterite
 * and the end rutile ore must be registered.
 */
package com.mivivan.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivivan.material.MaterialRegistry;
import com.mivivan.material.MineralRegistry;
import host.GameHost;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FirstStartTest {
    @TempDir static Path dir;

    @Test
    void seedsTheConfigFolderAndLoadsTheBundledData() throws Exception {
        GameHost.start(dir, Dist.CLIENT, true);
        Path cfg = dir.resolve("config/mivivan");
        for (String f : new String[] {"elements.json", "config.json", "descriptions.json", "examples/bronze.json", "examples/material.js",
                "examples/HOW_TO_USE.txt", "minerals/minerals.json", "minerals/examples/ilmenite.json", "minerals/examples/ore.js",
                "minerals/examples/HOW_TO_USE_ORES.txt"}) assertTrue(Files.size(cfg.resolve(f)) > 0, f);
        assertEquals(13, MaterialRegistry.size());
        assertEquals(5, MineralRegistry.size());
        // getFirst throws on an empty list, so this also fails if no rename-only mineral loaded.
        assertEquals("native_gold", MineralLoader.renameOnly().getFirst().name());
        for (String id : new String[] {"tin_ingot", "tin_block", "mercury_liquid_bucket", "cassiterite_ore", "deepslate_cassiterite_ore", "raw_cassiterite"})
            assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("mivivan", id)), id);
        assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.fromNamespaceAndPath("mivivan", "end_rutile_ore")));
    }
}
