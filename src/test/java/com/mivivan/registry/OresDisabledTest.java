package com.mivivan.registry;

import static org.junit.jupiter.api.Assertions.*;

import host.GameHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OresDisabledTest {
    @TempDir static Path dir;
    static GameHost host;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config/mivivan"));
        Files.writeString(dir.resolve("config/mivivan/config.json"), "{\"ores\": {\"enabled\": false}}");
        host = GameHost.start(dir, Dist.CLIENT, true);
    }

    @Test
    void noOreContentAndNoOresTab() {
        assertEquals(List.of("mivivan:materials"), BuiltInRegistries.CREATIVE_MODE_TAB.keySet().stream().map(ResourceLocation::toString).toList());
        assertTrue(BuiltInRegistries.ITEM.keySet().stream().noneMatch(id -> id.getNamespace().equals("mivivan") && (id.getPath().endsWith("_ore") || id.getPath().startsWith("raw_"))));
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse("mivivan:tin_ingot")));
        assertTrue(host.serverResources.listResources("worldgen", id -> true).isEmpty());
    }
}
