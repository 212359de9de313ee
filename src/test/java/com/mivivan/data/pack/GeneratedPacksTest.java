/*
 * Inspects the server data pack and client resource pack the mod generates at startup. Before
 * startup it adds a user minerals file: native_copper has stone and end variants and drops itself,
 * and graphite is deepslate-only. The first pack of each type is opened once. Helpers fetch a JSON
 * resource from either pack, compare it structurally with an expected JSON written in lenient
 * syntax, compare tag contents as id sets, and collect every item id a JSON names. One test covers
 * tags, recipes, loot tables, ore worldgen, biome modifiers, advancements and dangling item
 * references. The other covers models, blockstates, the lang file and the baked ore textures.
 */
package com.mivivan.data.pack;

import static net.minecraft.core.registries.BuiltInRegistries.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import host.GameHost;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.imageio.ImageIO;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.tags.TagKey;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class GeneratedPacksTest {
    static final PackType S = PackType.SERVER_DATA, C = PackType.CLIENT_RESOURCES;
    @TempDir static Path dir;
    /**
     * Opened once in start and shared by both tests.
     */
    static PackResources data, assets;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config/mivivan/minerals"));
        Files.writeString(dir.resolve("config/mivivan/minerals/extra.json"), """
                {"minerals": [{"name": "native_copper", "element": "copper", "variants": ["stone", "end"], "miningTier": "wood", "drop": "self"},
                              {"name": "graphite", "element": "carbon", "variants": ["deepslate"]}]}""");
        GameHost host = GameHost.start(dir, Dist.CLIENT, true);
        // Only the first registered pack of each type is examined.
        data = host.modPacks.get(S).get(0).open();
        assets = host.modPacks.get(C).get(0).open();
    }

    /**
     * Bare paths get the mivivan namespace: "tin_ingot" becomes mivivan:tin_ingot, while
     * "c:ingots" keeps its own.
     */
    static ResourceLocation rl(String path) { return ResourceLocation.parse(path.contains(":") ? path : "mivivan:" + path); }

    static JsonElement read(IoSupplier<InputStream> in) throws IOException {
        // A malformed file makes parseReader throw, which fails the calling assertion.
        try (var r = new InputStreamReader(in.get())) { return JsonParser.parseReader(r); }
    }

    /**
     * Tries the data pack first, then the resource pack, with the same location. It returns null
     * when neither has the file, so callers can assert absence.
     */
    static JsonElement json(String path) throws IOException {
        IoSupplier<InputStream> in = data.getResource(S, rl(path + ".json"));
        if (in == null) in = assets.getResource(C, rl(path + ".json"));
        return in == null ? null : read(in);
    }

    /**
     * Gson's JsonParser.parseString reads single quotes and unquoted keys. The JsonElement
     * comparison ignores object key order but not array order.
     */
    static void eq(String expected, String path) throws IOException { assertEquals(JsonParser.parseString(expected), json(path), path); }

    static <T> void tag(String expected, Registry<T> registry, String id) {
        // orElseThrow fails when the tag does not exist at all. The comparison uses sets, so the
        // order of the expected ids does not matter.
        assertEquals(Stream.of(expected.split(" ")).map(p -> rl(p).toString()).collect(Collectors.toSet()), registry.getTag(TagKey.create(registry.key(), rl(id)))
                .orElseThrow().stream().map(h -> registry.getKey(h.value()).toString()).collect(Collectors.toSet()), id);
    }

    /**
     * Recursively gathers referenced ids into out. Values under item, id and name are recorded
     * directly. Arrays under items or values are taken whole when their first element is a plain
     * string; every other value is searched further.
     */
    static void collectIds(JsonElement e, List<String> out) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(c -> collectIds(c, out));
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(m -> {
            // An object stored under one of these keys, or an empty items/values array, throws
            // here; the caller treats a throw as a failure.
            if (Set.of("item", "id", "name").contains(m.getKey())) out.add(m.getValue().getAsString());
            else if (Set.of("items", "values").contains(m.getKey()) && m.getValue().getAsJsonArray().get(0).isJsonPrimitive()) m.getValue().getAsJsonArray().forEach(i -> out.add(i.getAsString()));
            else collectIds(m.getValue(), out);
        });
    }

    @Test
    void serverPackTagsRecipesLootWorldgenAndAdvancements() throws Exception {
        // The tag must contain exactly these five mod ingots.
        tag("titanium_ingot zinc_ingot silver_ingot tin_ingot lead_ingot", ITEM, "c:ingots");
        tag("sulfur_block titanium_block zinc_block silver_block tin_block lead_block", BLOCK, "c:storage_blocks");
        tag("cassiterite_ore deepslate_cassiterite_ore", ITEM, "c:ores/tin");
        // User minerals appear too: native_copper's stone ore has no prefix, and graphite has only
        // its deepslate ore.
        tag("cassiterite_ore deepslate_cassiterite_ore magnetite_ore deepslate_magnetite_ore deepslate_galena_ore nether_cinnabar_ore end_rutile_ore native_copper_ore "
                + "end_native_copper_ore deepslate_graphite_ore", BLOCK, "c:ores");
        // Only minerals with a raw drop have a raw item here. native_copper drops itself and
        // magnetite drops vanilla raw iron, as the loot checks below show.
        tag("raw_cassiterite raw_galena raw_rutile raw_graphite", ITEM, "c:raw_materials");
        tag("raw_graphite", ITEM, "c:raw_materials/carbon");
        tag("cassiterite_ore deepslate_cassiterite_ore magnetite_ore deepslate_magnetite_ore deepslate_graphite_ore", BLOCK, "minecraft:needs_stone_tool");
        // native_copper's "wood" tier adds no needs-tool tag, since it appears in neither needs
        // list.
        tag("end_rutile_ore", BLOCK, "minecraft:needs_diamond_tool");
        // Per-element item tags group an ore's blocks with its raw item.
        tag("raw_cassiterite cassiterite_ore deepslate_cassiterite_ore", ITEM, "contains/tin");
        tag("native_copper_ore end_native_copper_ore", ITEM, "contains/copper");
        Set<ResourceLocation> pickaxe = BLOCK.getTag(TagKey.create(BLOCK.key(), rl("minecraft:mineable/pickaxe"))).orElseThrow().stream().map(h -> BLOCK.getKey(h.value())).collect(Collectors.toSet());
        // A subset check, because the pickaxe tag also holds many vanilla blocks.
        assertTrue(pickaxe.containsAll(Stream.of("tin_block", "end_rutile_ore", "end_native_copper_ore").map(GeneratedPacksTest::rl).toList()));

        // Nine nuggets make one ingot in a 3x3 pattern; a mod copper nugget crafts the vanilla
        // copper ingot.
        eq("{type:'minecraft:crafting_shaped',pattern:['XXX','XXX','XXX'],key:{X:{item:'mivivan:copper_nugget'}},result:{id:'minecraft:copper_ingot'}}", "recipe/copper_ingot_from_nugget");
        eq("{type:'minecraft:crafting_shapeless',ingredients:[{item:'minecraft:copper_ingot'}],result:{id:'mivivan:copper_nugget',count:9}}", "recipe/copper_nugget_from_ingot");
        // Four small dusts make one dust in a 2x2 pattern, and one dust splits back into four.
        eq("{type:'minecraft:crafting_shaped',pattern:['XX','XX'],key:{X:{item:'mivivan:carbon_small_dust'}},result:{id:'mivivan:carbon_dust'}}", "recipe/carbon_dust_from_small_dust");
        eq("{type:'minecraft:crafting_shapeless',ingredients:[{item:'mivivan:carbon_dust'}],result:{id:'mivivan:carbon_small_dust',count:4}}", "recipe/carbon_small_dust_from_dust");
        for (String r : "tin_block_from_ingot tin_ingot_from_block tin_ingot_from_nugget sulfur_block_from_dust".split(" ")) assertNotNull(json("recipe/" + r), r);
        // None of these recipes may be generated.
        for (String r : ("iron_block_from_ingot iron_ingot_from_nugget gold_block_from_ingot gold_nugget_from_ingot copper_block_from_ingot titanium_block_from_dust "
                + "nether_cinnabar_ore_smelting raw_magnetite_smelting").split(" ")) assertNull(json("recipe/" + r), r);
        // Each "input>result" pair is split on '>'. The graphite and native copper entries come
        // from the user minerals file.
        for (String c : "raw_cassiterite>mivivan:tin_ingot raw_graphite>mivivan:carbon_dust native_copper_ore>minecraft:copper_ingot end_native_copper_ore>minecraft:copper_ingot".split(" ")) {
            String[] p = c.split(">");
            eq("{type:'minecraft:smelting',category:'misc',ingredient:{item:'mivivan:" + p[0] + "'},result:{id:'" + p[1] + "'},experience:0.7,cookingtime:200}", "recipe/" + p[0] + "_smelting");
            // Blasting uses half the smelting time, 100 ticks against 200.
            eq("{type:'minecraft:blasting',category:'misc',ingredient:{item:'mivivan:" + p[0] + "'},result:{id:'" + p[1] + "'},experience:0.7,cookingtime:100}", "recipe/" + p[0] + "_blasting");
        }

        // Self-drop loot: one roll of the block itself, which must survive the explosion.
        String self = "{type:'minecraft:block',pools:[{rolls:1,entries:[{type:'minecraft:item',name:'mivivan:%s'}],conditions:[{condition:'minecraft:survives_explosion'}]}]}";
        // Ore loot: silk touch drops the ore block itself; otherwise the second %s item drops with
        // fortune bonus and explosion decay.
        String ore = "{type:'minecraft:block',pools:[{rolls:1,entries:[{type:'minecraft:alternatives',children:[{type:'minecraft:item',name:'mivivan:%s',"
                + "conditions:[{condition:'minecraft:match_tool',predicate:{predicates:{'minecraft:enchantments':[{enchantments:'minecraft:silk_touch',levels:{min:1}}]}}}]},"
                + "{type:'minecraft:item',name:'%s',functions:[{function:'minecraft:apply_bonus',enchantment:'minecraft:fortune',formula:'minecraft:ore_drops'},"
                + "{function:'minecraft:explosion_decay'}]}]}]}]}";
        eq(self.formatted("tin_block"), "loot_table/blocks/tin_block");
        eq(self.formatted("nether_cinnabar_ore"), "loot_table/blocks/nether_cinnabar_ore");
        eq(ore.formatted("deepslate_cassiterite_ore", "mivivan:raw_cassiterite"), "loot_table/blocks/deepslate_cassiterite_ore");
        // Magnetite's ore drops vanilla raw iron instead of a mod raw item.
        eq(ore.formatted("magnetite_ore", "minecraft:raw_iron"), "loot_table/blocks/magnetite_ore");
        assertNull(json("loot_table/blocks/iron_block"));

        // %1$s reuses the first argument as the JSON key. For example, formatted("tag",
        // "stone_ore_replaceables", "cassiterite_ore") gives predicate_type 'minecraft:tag_match',
        // tag 'minecraft:stone_ore_replaceables' and state Name 'mivivan:cassiterite_ore'.
        String target = "{target:{predicate_type:'minecraft:%s_match',%1$s:'minecraft:%s'},state:{Name:'mivivan:%s'}}";
        vein("ore_cassiterite", "overworld", 9, target.formatted("tag", "stone_ore_replaceables", "cassiterite_ore") + ","
                + target.formatted("tag", "deepslate_ore_replaceables", "deepslate_cassiterite_ore"), 8, "trapezoid", -32, 80);
        vein("ore_native_copper_end", "end", 8, target.formatted("block", "end_stone", "end_native_copper_ore"), 6, "trapezoid", 0, 112);
        // Galena targets only deepslate, spread uniformly from -64 to 0.
        vein("ore_galena", "overworld", 8, target.formatted("tag", "deepslate_ore_replaceables", "deepslate_galena_ore"), 5, "uniform", -64, 0);
        Set<String> modifiers = new HashSet<>();
        // The regex strips the folders and the .json extension, leaving the modifier name.
        data.listResources(S, "mivivan", "neoforge/biome_modifier", (id, in) -> modifiers.add(id.getPath().replaceAll(".*/|\\.json", "")));
        // Each mineral gets one modifier per dimension group, so native_copper has two, one for
        // the overworld and one for the end.
        assertEquals(Set.of("ore_cassiterite", "ore_magnetite", "ore_galena", "ore_cinnabar_nether", "ore_rutile_end", "ore_native_copper", "ore_native_copper_end", "ore_graphite"), modifiers);

        for (String a : "hydrogen>mivivan:hydrogen_gas_bucket carbon>mivivan:carbon_dust iron>minecraft:iron_ingot tin>mivivan:tin_ingot mercury>mivivan:mercury_liquid_bucket".split(" ")) {
            String[] p = a.split(">");
            // Each periodic advancement fires on inventory_changed for its element's item. For
            // example, hydrogen uses its gas bucket and iron the vanilla ingot.
            eq("{criteria:{get:{trigger:'minecraft:inventory_changed',conditions:{items:[{items:['" + p[1] + "']}]}}},requirements:[['get']]}", "advancement/periodic/" + p[0]);
        }
        // A one-element array so the lambda can count.
        int[] advancements = {0};
        data.listResources(S, "mivivan", "advancement/periodic", (id, in) -> advancements[0]++);
        // One advancement per material in the bundled set of 13.
        assertEquals(13, advancements[0]);

        for (String folder : List.of("mivivan:recipe", "mivivan:loot_table", "mivivan:advancement", "mivivan:tags/item", "c:tags/item")) {
            String[] f = folder.split(":");
            data.listResources(S, f[0], f[1], (id, in) -> {
                List<String> named = new ArrayList<>();
                assertDoesNotThrow(() -> collectIds(read(in), named));
                // Each plain id must be a registered item. A "#ns:path" reference must have a
                // generated item tag file; for example, "#c:ingots" is looked up as
                // c:tags/item/ingots.json.
                assertTrue(named.stream().allMatch(i -> i.startsWith("#") ? data.getResource(S, rl(i.substring(1).replace(":", ":tags/item/") + ".json")) != null
                        : ITEM.containsKey(rl(i))), id + " " + named);
                // Every recipe must name at least one id outside the minecraft namespace.
                if (f[1].equals("recipe")) assertFalse(named.stream().allMatch(i -> i.startsWith("minecraft:")), id.toString());
            });
        }
    }

    /**
     * Checks the three files of one ore vein: the configured feature with its size and targets,
     * the placed feature with count and height range, and the biome modifier adding it to
     * #minecraft:is_<env> biomes.
     */
    static void vein(String name, String env, int size, String targets, int count, String shape, int min, int max) throws IOException {
        eq("{type:'minecraft:ore',config:{size:" + size + ",discard_chance_on_air_exposure:0.0,targets:[" + targets + "]}}", "worldgen/configured_feature/" + name);
        eq("{feature:'mivivan:" + name + "',placement:[{type:'minecraft:count',count:" + count + "},{type:'minecraft:in_square'},{type:'minecraft:height_range',height:{type:'minecraft:"
                + shape + "',min_inclusive:{absolute:" + min + "},max_inclusive:{absolute:" + max + "}}},{type:'minecraft:biome'}]}", "worldgen/placed_feature/" + name);
        eq("{type:'neoforge:add_features',biomes:'#minecraft:is_" + env + "',features:'mivivan:" + name + "',step:'underground_ores'}", "neoforge/biome_modifier/" + name);
    }

    @Test
    void clientPackModelsBlockstatesLangAndBakedOres() throws Exception {
        // Item models point at style textures, for example metallic/ingot for tin; raw galena uses
        // the raw_2 texture.
        eq("{parent:'minecraft:item/generated',textures:{layer0:'mivivan:item/metallic/ingot'}}", "models/item/tin_ingot");
        eq("{parent:'minecraft:item/generated',textures:{layer0:'mivivan:item/raw/raw_2'}}", "models/item/raw_galena");
        eq("{parent:'mivivan:block/tin_block'}", "models/item/tin_block");
        eq("{parent:'minecraft:block/cube_all',textures:{all:'mivivan:block/ore/nether_cinnabar_ore'}}", "models/block/nether_cinnabar_ore");
        // Gas buckets use the fluid-container loader with flip_gas set.
        eq("{loader:'neoforge:fluid_container',parent:'neoforge:item/bucket',fluid:'mivivan:hydrogen_gas',flip_gas:true,apply_fluid_luminosity:true}", "models/item/hydrogen_gas_bucket");
        eq("{textures:{particle:'mivivan:block/fluid/molten_still'}}", "models/block/tin_molten_fluid");
        JsonObject block = json("models/block/sulfur_block").getAsJsonObject();
        assertEquals("mivivan:block/dull_block", block.getAsJsonObject("textures").get("all").getAsString());
        var faces = block.getAsJsonArray("elements").get(0).getAsJsonObject().getAsJsonObject("faces").entrySet();
        assertEquals(6, faces.size());
        // All six faces carry tint index 0, so the whole block is tinted over the dull grey
        // texture.
        faces.forEach(f -> assertEquals(0, f.getValue().getAsJsonObject().get("tintindex").getAsInt(), f.getKey()));
        for (String b : "tin_block>tin_block mercury_liquid>mercury_liquid_fluid deepslate_galena_ore>deepslate_galena_ore".split(" ")) {
            eq("{variants:{'':{model:'mivivan:block/" + b.split(">")[1] + "'}}}", "blockstates/" + b.split(">")[0]);
        }
        // No blockstate for the gas fluid, no model for a vanilla item, and no lang file in the
        // minecraft namespace.
        for (String absent : List.of("blockstates/hydrogen_gas", "models/item/iron_ingot", "minecraft:lang/en_us")) assertNull(json(absent), absent);
        assets.listResources(C, "mivivan", "models", (id, in) -> {
            JsonObject model = assertDoesNotThrow(() -> read(in)).getAsJsonObject();
            if (model.has("textures")) model.getAsJsonObject("textures").entrySet().forEach(t -> {
                // A texture id maps to its png location. For example, mivivan:item/metallic/ingot
                // becomes mivivan:textures/item/metallic/ingot.png, which may come from the
                // generated pack or the mod's classpath assets.
                ResourceLocation png = rl(t.getValue().getAsString().replace(":", ":textures/") + ".png");
                assertTrue(assets.getResource(C, png) != null || getClass().getResource("/assets/" + png.getNamespace() + "/" + png.getPath()) != null, id + " " + png);
            });
            String parent = model.has("parent") ? model.get("parent").getAsString() : "";
            // Parents in the mivivan namespace must exist as generated models.
            if (parent.startsWith("mivivan:")) assertNotNull(assets.getResource(C, rl(parent.replace(":", ":models/") + ".json")), id.toString());
        });
        JsonObject lang = json("lang/en_us").getAsJsonObject();
        // Display names title-case each word of the id, for example carbon_small_dust becomes
        // "Carbon Small Dust".
        Map.of("item.mivivan.tin_ingot", "Tin Ingot", "item.mivivan.carbon_small_dust", "Carbon Small Dust", "block.mivivan.tin_block", "Tin Block",
                "block.mivivan.tin_molten", "Tin Molten", "item.mivivan.hydrogen_gas_bucket", "Hydrogen Gas Bucket", "block.mivivan.cassiterite_ore", "Cassiterite Ore",
                "block.mivivan.deepslate_cassiterite_ore", "Deepslate Cassiterite Ore", "item.mivivan.raw_cassiterite", "Raw Cassiterite")
                .forEach((k, v) -> assertEquals(v, lang.has(k) ? lang.get(k).getAsString() : null, k));
        assertFalse(lang.has("block.mivivan.hydrogen_gas"));
        for (ResourceLocation item : ITEM.keySet()) {
            // Every mod item needs an item or block translation key.
            if (item.getNamespace().equals("mivivan")) assertTrue(lang.has("item.mivivan." + item.getPath()) || lang.has("block.mivivan." + item.getPath()), item.toString());
        }

        Map<String, String> background = Map.of("stone", "stone", "deepslate", "deepslate", "nether", "netherrack", "end", "end_stone");
        // Reads the bundled mineral list from the classpath, not from the config folder.
        for (JsonElement e : JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/data/mivivan/default/minerals.json"))).getAsJsonObject().getAsJsonArray("minerals")) {
            JsonObject m = e.getAsJsonObject();
            // Colours are "#RRGGBB"; the '#' is dropped before hex parsing.
            int tint = Integer.parseInt(m.get("color").getAsString().substring(1), 16);
            for (JsonElement v : m.getAsJsonArray("variants")) {
                // The stone variant has no prefix; others become "<variant>_<name>_ore", for
                // example "end_rutile_ore".
                String id = (v.getAsString().equals("stone") ? "" : v.getAsString() + "_") + m.get("name").getAsString() + "_ore";
                IoSupplier<InputStream> png = assets.getResource(C, rl("textures/block/ore/" + id + ".png"));
                // A texture is baked exactly when the mineral has no "generate" key.
                assertEquals(m.has("generate"), png == null, id);
                if (png == null) continue;
                BufferedImage baked = ImageIO.read(png.get()), back = image("background/" + background.get(v.getAsString())), over = image("overlay/" + m.get("oreStyle").getAsString());
                assertEquals(List.of(16, 16), List.of(baked.getWidth(), baked.getHeight()));
                for (int i = 0; i < 256; i++) {
                    int o = over.getRGB(i % 16, i / 16);
                    // A fully transparent overlay pixel shows the background pixel. Any other
                    // pixel is opaque, with each channel set to overlay times tint over 255. For
                    // example, overlay 200 with tint 128 gives round(25600/255) = 100.
                    int expected = o >>> 24 == 0 ? back.getRGB(i % 16, i / 16) : 0xFF000000 | mul(o >> 16, tint >> 16) << 16 | mul(o >> 8, tint >> 8) << 8 | mul(o, tint);
                    assertEquals(expected, baked.getRGB(i % 16, i / 16), id + " pixel " + i);
                }
            }
        }
    }

    static BufferedImage image(String file) throws IOException {
        // Background and overlay source images come from the mod's classpath textures.
        try (InputStream in = GeneratedPacksTest.class.getResourceAsStream("/assets/mivivan/textures/ore/" + file + ".png")) { return ImageIO.read(in); }
    }

    /**
     * Masks each argument to its low 8 bits, so shifted ARGB ints can be passed in directly.
     */
    static int mul(int a, int b) { return Math.round((a & 255) * (b & 255) / 255f); }
}
