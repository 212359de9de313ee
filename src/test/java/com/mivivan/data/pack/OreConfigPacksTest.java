/*
 * Starts one client game host whose config turns off ore recipes and worldgen, renames vanilla
 * ores and uses simple naming. An extra minerals file adds native_copper and stannite. The three
 * tests share that host and read the first server-data and client-resource pack it lists for each
 * type. The overlay image for the normal4 ore style is replaced by an undecodable file only while
 * the host starts, so the tests see what startup produced from a broken ore source.
 */
package com.mivivan.data.pack;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import host.GameHost;
import java.io.InputStreamReader;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class OreConfigPacksTest {
    @TempDir static Path dir;
    static GameHost host;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config/mivivan/minerals"));
        // The config uses unquoted keys and single quotes, and every assertion below depends on
        // these four settings taking effect as written.
        Files.writeString(dir.resolve("config/mivivan/config.json"), "{ores: {recipes: false, worldgen: {enabled: false}, renameVanilla: true, namingMode: 'simple'}}");
        // The list ends with a trailing comma. native_copper drops itself, which is why its block
        // loot table is expected later. stannite uses the normal4 style, whose overlay is made
        // unreadable during startup.
        Files.writeString(dir.resolve("config/mivivan/minerals/extra.json"), "{minerals: [{name: 'native_copper', element: 'copper', drop: 'self'}, {name: 'stannite', element: 'tin', oreStyle: 'normal4'},]}");
        // An ore source that exists but is no image, shadowing the bundled overlay only while the game starts.
        Path broken = Path.of(OreConfigPacksTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("assets/mivivan/textures/ore/overlay/normal4.png");
        // The target lies under the test classes' own output location, so the path has to be
        // created before the fake image can be written.
        Files.createDirectories(broken.getParent());
        Files.writeString(broken, "not an image");
        try {
            host = GameHost.start(dir, Dist.CLIENT, true);
        } finally {
            // The delete runs in finally, so the broken image is removed even if startup throws
            // and never outlives this class's setup.
            Files.delete(broken);
        }
    }

    @Test
    void recipesWorldgenOffSimpleNamesAndVanillaRenames() throws Exception {
        // Index 0 of each pack list is taken to be this mod's generated pack for that pack type.
        PackResources data = host.modPacks.get(PackType.SERVER_DATA).get(0).open(), assets = host.modPacks.get(PackType.CLIENT_RESOURCES).get(0).open();
        List<String> files = new ArrayList<>();
        // Only these four folders under the mivivan namespace are listed, and each entry's path
        // (for example recipe/tin_block_from_ingot.json) is collected.
        for (String folder : List.of("recipe", "worldgen", "neoforge", "loot_table")) data.listResources(PackType.SERVER_DATA, "mivivan", folder, (id, in) -> files.add(id.getPath()));
        assertTrue(files.containsAll(List.of("recipe/tin_block_from_ingot.json", "loot_table/blocks/native_copper_ore.json")));
        // With recipes off, crafting recipes such as block-from-ingot remain, but smelting and
        // blasting recipes must be gone. With worldgen off, nothing at all may sit under worldgen/
        // or neoforge/. The list is printed on failure.
        assertTrue(files.stream().noneMatch(f -> f.matches(".*_(smelting|blasting).json|worldgen/.*|neoforge/.*")), files.toString());

        // Both language files are merged into one map. Entries from the minecraft file are read
        // second, so they win on any shared key.
        Map<String, Object> names = new HashMap<>();
        for (String lang : List.of("mivivan:lang/en_us.json", "minecraft:lang/en_us.json")) {
            try (var r = new InputStreamReader(assets.getResource(PackType.CLIENT_RESOURCES, ResourceLocation.parse(lang)).get())) {
                JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> names.put(e.getKey(), e.getValue().getAsString()));
            }
        }
        // Simple naming shows the element instead of the mineral: cassiterite becomes Tin,
        // magnetite becomes Iron and native_copper becomes Copper. Keys starting with raw use the
        // item prefix, so raw_cassiterite maps to item.mivivan.raw_cassiterite and then to "Raw
        // Tin". All others use the block prefix.
        assertEquals(List.of("Tin Ore", "Deepslate Tin Ore", "Raw Tin", "Iron Ore", "Copper Ore"), List.of("cassiterite_ore", "deepslate_cassiterite_ore",
                "raw_cassiterite", "magnetite_ore", "native_copper_ore").stream().map(k -> names.get((k.startsWith("raw") ? "item" : "block") + ".mivivan." + k)).toList());
        // renameVanilla rewrites the vanilla iron and gold ore, raw item and raw block names to
        // their mineral names.
        Map<String, String> vanilla = Map.of("block.minecraft.iron_ore", "Magnetite Ore", "block.minecraft.deepslate_iron_ore", "Deepslate Magnetite Ore",
                "item.minecraft.raw_iron", "Raw Magnetite", "block.minecraft.raw_iron_block", "Block of Raw Magnetite", "block.minecraft.gold_ore", "Native Gold Ore",
                "block.minecraft.deepslate_gold_ore", "Deepslate Native Gold Ore", "block.minecraft.nether_gold_ore", "Nether Native Gold Ore",
                "item.minecraft.raw_gold", "Raw Native Gold", "block.minecraft.raw_gold_block", "Block of Raw Native Gold");
        vanilla.forEach((k, v) -> assertEquals(v, names.get(k), k));
        // The count pins the overrides to exactly these nine keys, so no other vanilla entry may
        // be renamed.
        assertEquals(vanilla.size(), names.keySet().stream().filter(k -> k.contains(".minecraft.")).count());
    }

    @Test
    void undecodableOreSourceLeavesOnlyItsTextureOut() {
        PackResources assets = host.modPacks.get(PackType.CLIENT_RESOURCES).get(0).open();
        // cassiterite uses an ore style whose source decoded, so its texture is still generated.
        assertNotNull(assets.getResource(PackType.CLIENT_RESOURCES, ResourceLocation.parse("mivivan:textures/block/ore/cassiterite_ore.png")));
        // stannite's normal4 overlay could not be decoded at startup, so only its texture is left
        // out while the rest of the pack loads.
        assertNull(assets.getResource(PackType.CLIENT_RESOURCES, ResourceLocation.parse("mivivan:textures/block/ore/stannite_ore.png")));
    }

    @Test
    void elementAliasTagsNameEveryMineralOfTheElement() {
        // stannite comes from the extra minerals file with element tin, so it must join the
        // bundled cassiterite variants under the tin alias tags for both items and blocks.
        GeneratedPacksTest.tag("cassiterite_ore deepslate_cassiterite_ore stannite_ore", BuiltInRegistries.ITEM, "c:ores/tin");
        GeneratedPacksTest.tag("cassiterite_ore deepslate_cassiterite_ore stannite_ore", BuiltInRegistries.BLOCK, "c:ores/tin");
        // Raw items are checked only in the item registry, listing both raw forms under
        // c:raw_materials/tin.
        GeneratedPacksTest.tag("raw_cassiterite raw_stannite", BuiltInRegistries.ITEM, "c:raw_materials/tin");
    }
}
