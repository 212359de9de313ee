package com.mivivan.data.pack;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import host.GameHost;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import javax.imageio.ImageIO;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.tags.TagKey;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeneratedPacksTest {
    @TempDir static Path dir;
    static GameHost host;
    static PackResources data, assets;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config/mivivan/minerals"));
        Files.writeString(dir.resolve("config/mivivan/minerals/extra.json"), """
                {"minerals": [{"name": "native_copper", "element": "copper", "variants": ["stone", "end"], "miningTier": "wood", "drop": "self"},
                              {"name": "graphite", "element": "carbon", "variants": ["deepslate"]}]}""");
        host = GameHost.start(dir, Dist.CLIENT, true);
        data = host.modPacks.get(PackType.SERVER_DATA).get(0).open();
        assets = host.modPacks.get(PackType.CLIENT_RESOURCES).get(0).open();
    }

    static JsonElement parse(String json) { return JsonParser.parseString(json); }

    static JsonElement read(IoSupplier<InputStream> in) throws Exception {
        try (var r = new InputStreamReader(in.get())) { return JsonParser.parseReader(r); }
    }

    static JsonElement data(String file) throws Exception {
        IoSupplier<InputStream> in = data.getResource(PackType.SERVER_DATA, ResourceLocation.parse(file));
        return in == null ? null : read(in);
    }

    static JsonElement asset(String file) throws Exception {
        IoSupplier<InputStream> in = assets.getResource(PackType.CLIENT_RESOURCES, ResourceLocation.parse(file));
        return in == null ? null : read(in);
    }

    static <T> Set<String> tag(Registry<T> registry, String id) {
        return registry.getTag(TagKey.create(registry.key(), ResourceLocation.parse(id))).orElseThrow().stream()
                .map(h -> registry.getKey(h.value()).toString()).collect(java.util.stream.Collectors.toSet());
    }

    static Set<String> ids(String... paths) {
        Set<String> out = new HashSet<>();
        for (String p : paths) out.add((p.contains(":") ? "" : "mivivan:") + p);
        return out;
    }

    static void collectIds(JsonElement e, List<String> out) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(c -> collectIds(c, out));
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(m -> {
            if (Set.of("item", "id", "name").contains(m.getKey())) out.add(m.getValue().getAsString());
            else if ((m.getKey().equals("items") || m.getKey().equals("values")) && m.getValue().getAsJsonArray().get(0).isJsonPrimitive()) m.getValue().getAsJsonArray().forEach(i -> out.add(i.getAsString()));
            else collectIds(m.getValue(), out);
        });
    }

    @Test
    void serverPackTagsRecipesLootWorldgenAndAdvancements() throws Exception {
        assertEquals(ids("titanium_ingot", "zinc_ingot", "silver_ingot", "tin_ingot", "lead_ingot"), tag(BuiltInRegistries.ITEM, "c:ingots"));
        assertEquals(ids("copper_nugget", "titanium_nugget", "zinc_nugget", "silver_nugget", "tin_nugget", "lead_nugget"), tag(BuiltInRegistries.ITEM, "c:nuggets"));
        assertEquals(ids("sulfur_block", "titanium_block", "zinc_block", "silver_block", "tin_block", "lead_block"), tag(BuiltInRegistries.BLOCK, "c:storage_blocks"));
        assertEquals(ids("cassiterite_ore", "deepslate_cassiterite_ore"), tag(BuiltInRegistries.ITEM, "c:ores/tin"));
        assertEquals(ids("magnetite_ore", "deepslate_magnetite_ore"), tag(BuiltInRegistries.BLOCK, "c:ores/iron"));
        assertEquals(ids("cassiterite_ore", "deepslate_cassiterite_ore", "magnetite_ore", "deepslate_magnetite_ore", "deepslate_galena_ore", "nether_cinnabar_ore",
                "end_rutile_ore", "native_copper_ore", "end_native_copper_ore", "deepslate_graphite_ore"), tag(BuiltInRegistries.BLOCK, "c:ores"));
        assertEquals(ids("raw_cassiterite", "raw_galena", "raw_rutile", "raw_graphite"), tag(BuiltInRegistries.ITEM, "c:raw_materials"));
        assertEquals(ids("raw_graphite"), tag(BuiltInRegistries.ITEM, "c:raw_materials/carbon"));
        assertEquals(ids("cassiterite_ore", "deepslate_cassiterite_ore", "magnetite_ore", "deepslate_magnetite_ore", "deepslate_graphite_ore"),
                tag(BuiltInRegistries.BLOCK, "minecraft:needs_stone_tool"));
        assertEquals(ids("deepslate_galena_ore", "nether_cinnabar_ore"), tag(BuiltInRegistries.BLOCK, "minecraft:needs_iron_tool"));
        assertEquals(ids("end_rutile_ore"), tag(BuiltInRegistries.BLOCK, "minecraft:needs_diamond_tool"));
        assertTrue(tag(BuiltInRegistries.BLOCK, "minecraft:mineable/pickaxe").containsAll(tag(BuiltInRegistries.BLOCK, "c:ores")));
        assertTrue(tag(BuiltInRegistries.BLOCK, "minecraft:mineable/pickaxe").containsAll(tag(BuiltInRegistries.BLOCK, "c:storage_blocks")));
        assertEquals(ids("raw_cassiterite", "cassiterite_ore", "deepslate_cassiterite_ore"), tag(BuiltInRegistries.ITEM, "mivivan:contains/tin"));
        assertEquals(ids("native_copper_ore", "end_native_copper_ore"), tag(BuiltInRegistries.ITEM, "mivivan:contains/copper"));

        assertEquals(parse("{type:'minecraft:crafting_shaped',pattern:['XXX','XXX','XXX'],key:{X:{item:'mivivan:copper_nugget'}},result:{id:'minecraft:copper_ingot'}}"),
                data("mivivan:recipe/copper_ingot_from_nugget.json"));
        assertEquals(parse("{type:'minecraft:crafting_shapeless',ingredients:[{item:'minecraft:copper_ingot'}],result:{id:'mivivan:copper_nugget',count:9}}"),
                data("mivivan:recipe/copper_nugget_from_ingot.json"));
        assertEquals(parse("{type:'minecraft:crafting_shaped',pattern:['XX','XX'],key:{X:{item:'mivivan:carbon_small_dust'}},result:{id:'mivivan:carbon_dust'}}"),
                data("mivivan:recipe/carbon_dust_from_small_dust.json"));
        assertEquals(parse("{type:'minecraft:crafting_shapeless',ingredients:[{item:'mivivan:carbon_dust'}],result:{id:'mivivan:carbon_small_dust',count:4}}"),
                data("mivivan:recipe/carbon_small_dust_from_dust.json"));
        for (String r : List.of("tin_block_from_ingot", "tin_ingot_from_block", "tin_ingot_from_nugget", "sulfur_block_from_dust", "sulfur_dust_from_tiny_dust")) {
            assertNotNull(data("mivivan:recipe/" + r + ".json"), r);
        }
        for (String r : List.of("iron_block_from_ingot", "iron_ingot_from_nugget", "gold_block_from_ingot", "gold_nugget_from_ingot", "copper_block_from_ingot",
                "titanium_block_from_dust", "nether_cinnabar_ore_smelting", "raw_magnetite_smelting")) {
            assertNull(data("mivivan:recipe/" + r + ".json"), r);
        }
        for (String[] c : new String[][] {{"raw_cassiterite", "mivivan:tin_ingot"}, {"raw_graphite", "mivivan:carbon_dust"},
                {"native_copper_ore", "minecraft:copper_ingot"}, {"end_native_copper_ore", "minecraft:copper_ingot"}}) {
            for (String[] k : new String[][] {{"smelting", "200"}, {"blasting", "100"}}) {
                assertEquals(parse("{type:'minecraft:" + k[0] + "',category:'misc',ingredient:{item:'mivivan:" + c[0] + "'},result:{id:'" + c[1]
                        + "'},experience:0.7,cookingtime:" + k[1] + "}"), data("mivivan:recipe/" + c[0] + "_" + k[0] + ".json"), c[0]);
            }
        }

        String self = "{type:'minecraft:block',pools:[{rolls:1,entries:[{type:'minecraft:item',name:'mivivan:%s'}],conditions:[{condition:'minecraft:survives_explosion'}]}]}";
        String ore = "{type:'minecraft:block',pools:[{rolls:1,entries:[{type:'minecraft:alternatives',children:[{type:'minecraft:item',name:'mivivan:%s',"
                + "conditions:[{condition:'minecraft:match_tool',predicate:{predicates:{'minecraft:enchantments':[{enchantments:'minecraft:silk_touch',levels:{min:1}}]}}}]},"
                + "{type:'minecraft:item',name:'%s',functions:[{function:'minecraft:apply_bonus',enchantment:'minecraft:fortune',formula:'minecraft:ore_drops'},"
                + "{function:'minecraft:explosion_decay'}]}]}]}]}";
        assertEquals(parse(self.formatted("tin_block")), data("mivivan:loot_table/blocks/tin_block.json"));
        assertEquals(parse(self.formatted("nether_cinnabar_ore")), data("mivivan:loot_table/blocks/nether_cinnabar_ore.json"));
        assertEquals(parse(ore.formatted("deepslate_cassiterite_ore", "mivivan:raw_cassiterite")), data("mivivan:loot_table/blocks/deepslate_cassiterite_ore.json"));
        assertEquals(parse(ore.formatted("magnetite_ore", "minecraft:raw_iron")), data("mivivan:loot_table/blocks/magnetite_ore.json"));
        assertNull(data("mivivan:loot_table/blocks/iron_block.json"));

        String target = "{target:{predicate_type:'minecraft:%s_match',%s:'minecraft:%s'},state:{Name:'mivivan:%s'}}";
        vein("ore_cassiterite", "overworld", 9, "[" + target.formatted("tag", "tag", "stone_ore_replaceables", "cassiterite_ore") + ","
                + target.formatted("tag", "tag", "deepslate_ore_replaceables", "deepslate_cassiterite_ore") + "]", 8, "trapezoid", -32, 80);
        vein("ore_cinnabar_nether", "nether", 6, "[" + target.formatted("tag", "tag", "base_stone_nether", "nether_cinnabar_ore") + "]", 6, "uniform", 10, 110);
        vein("ore_native_copper_end", "end", 8, "[" + target.formatted("block", "block", "end_stone", "end_native_copper_ore") + "]", 6, "trapezoid", 0, 112);
        List<String> modifiers = new ArrayList<>();
        data.listResources(PackType.SERVER_DATA, "mivivan", "neoforge/biome_modifier", (id, in) -> modifiers.add(id.getPath().replaceAll(".*/|\\.json", "")));
        assertEquals(Set.of("ore_cassiterite", "ore_magnetite", "ore_galena", "ore_cinnabar_nether", "ore_rutile_end", "ore_native_copper",
                "ore_native_copper_end", "ore_graphite"), Set.copyOf(modifiers));

        Map<String, String> obtain = Map.of("hydrogen", "mivivan:hydrogen_gas_bucket", "carbon", "mivivan:carbon_dust", "iron", "minecraft:iron_ingot",
                "tin", "mivivan:tin_ingot", "mercury", "mivivan:mercury_liquid_bucket");
        obtain.forEach((m, item) -> assertDoesNotThrow(() -> assertEquals(parse("{criteria:{get:{trigger:'minecraft:inventory_changed',conditions:{items:[{items:['"
                + item + "']}]}}},requirements:[['get']]}"), data("mivivan:advancement/periodic/" + m + ".json"), m)));
        int[] advancements = {0};
        data.listResources(PackType.SERVER_DATA, "mivivan", "advancement/periodic", (id, in) -> advancements[0]++);
        assertEquals(13, advancements[0]);

        for (String folder : List.of("mivivan:recipe", "mivivan:loot_table", "mivivan:advancement", "mivivan:tags/item", "c:tags/item")) {
            String[] f = folder.split(":");
            data.listResources(PackType.SERVER_DATA, f[0], f[1], (id, in) -> {
                List<String> named = new ArrayList<>();
                assertDoesNotThrow(() -> collectIds(read(in), named));
                assertTrue(named.stream().allMatch(i -> i.startsWith("#") ? data.getResource(PackType.SERVER_DATA, ResourceLocation.parse(i.substring(1)
                        .replace(":", ":tags/item/") + ".json")) != null : BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(i))), id + " " + named);
                if (f[1].equals("recipe")) assertFalse(named.stream().allMatch(i -> i.startsWith("minecraft:")), id.toString());
            });
        }
    }

    @Test
    void clientPackModelsBlockstatesLangAndBakedOres() throws Exception {
        assertEquals(parse("{parent:'minecraft:item/generated',textures:{layer0:'mivivan:item/metallic/ingot'}}"), asset("mivivan:models/item/tin_ingot.json"));
        assertEquals(parse("{parent:'minecraft:item/generated',textures:{layer0:'mivivan:item/dull/small_dust'}}"), asset("mivivan:models/item/carbon_small_dust.json"));
        assertEquals(parse("{parent:'minecraft:item/generated',textures:{layer0:'mivivan:item/raw/raw_2'}}"), asset("mivivan:models/item/raw_galena.json"));
        assertEquals(parse("{parent:'mivivan:block/tin_block'}"), asset("mivivan:models/item/tin_block.json"));
        assertEquals(parse("{parent:'minecraft:block/cube_all',textures:{all:'mivivan:block/ore/nether_cinnabar_ore'}}"), asset("mivivan:models/block/nether_cinnabar_ore.json"));
        assertEquals(parse("{loader:'neoforge:fluid_container',parent:'neoforge:item/bucket',fluid:'mivivan:hydrogen_gas',flip_gas:true,apply_fluid_luminosity:true}"),
                asset("mivivan:models/item/hydrogen_gas_bucket.json"));
        JsonObject block = asset("mivivan:models/block/sulfur_block.json").getAsJsonObject();
        assertEquals("mivivan:block/dull_block", block.getAsJsonObject("textures").get("all").getAsString());
        var faces = block.getAsJsonArray("elements").get(0).getAsJsonObject().getAsJsonObject("faces").entrySet();
        assertEquals(6, faces.size());
        faces.forEach(f -> assertEquals(0, f.getValue().getAsJsonObject().get("tintindex").getAsInt(), f.getKey()));
        for (String[] b : new String[][] {{"tin_block", "tin_block"}, {"mercury_liquid", "mercury_liquid_fluid"}, {"deepslate_galena_ore", "deepslate_galena_ore"}}) {
            assertEquals(parse("{variants:{'':{model:'mivivan:block/" + b[1] + "'}}}"), asset("mivivan:blockstates/" + b[0] + ".json"));
        }
        assertEquals(parse("{textures:{particle:'mivivan:block/fluid/molten_still'}}"), asset("mivivan:models/block/tin_molten_fluid.json"));
        assertNull(asset("mivivan:blockstates/hydrogen_gas.json"));
        assertNull(asset("mivivan:models/item/iron_ingot.json"));
        assertNull(asset("minecraft:lang/en_us.json"));
        assets.listResources(PackType.CLIENT_RESOURCES, "mivivan", "models", (id, in) -> {
            JsonObject model = assertDoesNotThrow(() -> read(in)).getAsJsonObject();
            List<String> refs = new ArrayList<>();
            if (model.has("textures")) model.getAsJsonObject("textures").entrySet().forEach(t -> refs.add(t.getValue().getAsString()));
            for (String ref : refs) {
                ResourceLocation t = ResourceLocation.parse(ref.replace(":", ":textures/") + ".png");
                assertTrue(assets.getResource(PackType.CLIENT_RESOURCES, t) != null || getClass().getResource("/assets/" + t.getNamespace() + "/" + t.getPath()) != null, id + " " + ref);
            }
            if (model.has("parent") && model.get("parent").getAsString().startsWith("mivivan:")) {
                assertNotNull(assets.getResource(PackType.CLIENT_RESOURCES, ResourceLocation.parse(model.get("parent").getAsString().replace(":", ":models/") + ".json")), id.toString());
            }
        });
        JsonObject lang = asset("mivivan:lang/en_us.json").getAsJsonObject();
        Map.of("item.mivivan.tin_ingot", "Tin Ingot", "item.mivivan.carbon_small_dust", "Carbon Small Dust", "block.mivivan.tin_block", "Tin Block",
                "block.mivivan.tin_molten", "Tin Molten", "item.mivivan.hydrogen_gas_bucket", "Hydrogen Gas Bucket", "block.mivivan.cassiterite_ore", "Cassiterite Ore",
                "block.mivivan.deepslate_cassiterite_ore", "Deepslate Cassiterite Ore", "block.mivivan.end_rutile_ore", "End Rutile Ore",
                "item.mivivan.raw_cassiterite", "Raw Cassiterite").forEach((k, v) -> assertEquals(v, lang.has(k) ? lang.get(k).getAsString() : null, k));
        assertFalse(lang.has("block.mivivan.hydrogen_gas"));
        for (ResourceLocation item : BuiltInRegistries.ITEM.keySet()) {
            if (item.getNamespace().equals("mivivan")) assertTrue(lang.has("item.mivivan." + item.getPath()) || lang.has("block.mivivan." + item.getPath()), item.toString());
        }

        Map<String, String> background = Map.of("stone", "stone", "deepslate", "deepslate", "nether", "netherrack", "end", "end_stone");
        for (JsonElement e : JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/data/mivivan/default/minerals.json")))
                .getAsJsonObject().getAsJsonArray("minerals")) {
            JsonObject m = e.getAsJsonObject();
            int tint = Integer.parseInt(m.get("color").getAsString().substring(1), 16);
            for (JsonElement v : m.getAsJsonArray("variants")) {
                String id = (v.getAsString().equals("stone") ? "" : v.getAsString() + "_") + m.get("name").getAsString() + "_ore";
                IoSupplier<InputStream> png = assets.getResource(PackType.CLIENT_RESOURCES, ResourceLocation.parse("mivivan:textures/block/ore/" + id + ".png"));
                if (m.has("generate")) {
                    assertNull(png, id);
                    continue;
                }
                BufferedImage baked = ImageIO.read(png.get()), back = image("background/" + background.get(v.getAsString())),
                        over = image("overlay/" + m.get("oreStyle").getAsString());
                assertEquals(List.of(16, 16), List.of(baked.getWidth(), baked.getHeight()));
                for (int i = 0; i < 256; i++) {
                    int o = over.getRGB(i % 16, i / 16);
                    int expected = o >>> 24 == 0 ? back.getRGB(i % 16, i / 16) : 0xFF000000 | mul(o >> 16, tint >> 16) << 16 | mul(o >> 8, tint >> 8) << 8 | mul(o, tint);
                    assertEquals(expected, baked.getRGB(i % 16, i / 16), id + " pixel " + i);
                }
            }
        }
    }

    static BufferedImage image(String file) throws Exception {
        try (InputStream in = GeneratedPacksTest.class.getResourceAsStream("/assets/mivivan/textures/ore/" + file + ".png")) { return ImageIO.read(in); }
    }

    static int mul(int a, int b) { return Math.round((a & 255) * (b & 255) / 255f); }

    static void vein(String name, String env, int size, String targets, int count, String shape, int min, int max) throws Exception {
        assertEquals(parse("{type:'minecraft:ore',config:{size:" + size + ",discard_chance_on_air_exposure:0.0,targets:" + targets + "}}"),
                data("mivivan:worldgen/configured_feature/" + name + ".json"), name);
        assertEquals(parse("{feature:'mivivan:" + name + "',placement:[{type:'minecraft:count',count:" + count + "},{type:'minecraft:in_square'},"
                + "{type:'minecraft:height_range',height:{type:'minecraft:" + shape + "',min_inclusive:{absolute:" + min + "},max_inclusive:{absolute:" + max + "}}},"
                + "{type:'minecraft:biome'}]}"), data("mivivan:worldgen/placed_feature/" + name + ".json"), name);
        assertEquals(parse("{type:'neoforge:add_features',biomes:'#minecraft:is_" + env + "',features:'mivivan:" + name + "',step:'underground_ores'}"),
                data("mivivan:neoforge/biome_modifier/" + name + ".json"), name);
    }
}
