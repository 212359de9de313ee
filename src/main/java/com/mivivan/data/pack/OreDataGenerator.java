/*
 * Builds the ore data-pack JSON for every registered mineral and writes it into a map from
 * resource location to UTF-8 bytes. addTo walks MineralRegistry.all() once. For each stone variant
 * it writes a loot table and, for self-dropping minerals, block-cooking recipes; for each mineral
 * it then writes ore and raw tags, contains entries, raw smelting and worldgen. Umbrella, alias,
 * contains and tool-tier tag values pile up in local maps and arrays during the loop and are
 * written only after it. The small builders return JSON trees, which writeTag serializes under the
 * c namespace and putData under mivivan.
 */
package com.mivivan.data.pack;

import com.mivivan.Mivivan;
import com.mivivan.data.OresConfig;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;
import com.mivivan.material.MaterialRegistry;
import com.mivivan.material.Mineral;
import com.mivivan.material.MineralRegistry;
import com.mivivan.material.MiningTier;
import com.mivivan.material.StoneVariant;
import com.mivivan.material.VanillaForms;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Data-pack JSON for mineral ores: ore blocks + raw materials per mineral,
 * smelting / blasting recipes into the released element's forms, loot tables
 * (silk-touch → self, fortune → raw), c:ores / c:raw_materials umbrella tags,
 * the mining-level block tags for minerals whose tier has a tool tag, and
 * worldgen + neoforge:add_features biome-modifier JSON. Gated per feature by
 * the ores config recipes / worldgen toggles.
 */
final class OreDataGenerator {
    private OreDataGenerator() {}

    /**
     * One shared Gson with default settings, so every file is written as compact single-line JSON.
     */
    private static final Gson GSON = new Gson();
    /**
     * Namespace for the ore, raw, recipe, loot, worldgen and contains-tag entries this class
     * writes.
     */
    private static final String NS = "mivivan";
    /**
     * Common namespace used for the ores and raw_materials tags and for the #c: references inside
     * them.
     */
    private static final String C = "c";

    /**
     * Writes every ore-related data-pack entry into out, keyed by resource location, and appends
     * each ore block id to mineable. Entries at one path replace earlier ones, so two minerals
     * sharing an ore id would overwrite each other's files.
     */
    static void addTo(Map<ResourceLocation, byte[]> out, JsonArray mineable) {
        // The recipes toggle is read once for the whole run, while the worldgen toggle is asked
        // per mineral by name.
        boolean recipes = OresConfig.get().recipes();
        JsonArray oresItemUmbrella = new JsonArray();
        JsonArray oresBlockUmbrella = new JsonArray();
        JsonArray rawUmbrella = new JsonArray();
        // EnumMap keeps the tiers in enum order, so the tool-tag files are put in that order;
        // tiers whose tool tag is null never get a key.
        Map<MiningTier, JsonArray> needsTool = new EnumMap<>(MiningTier.class);
        // Insertion order keeps each contains tag's values in registry order, following the first
        // mineral that named the element.
        Map<String, JsonArray> containsByElement = new LinkedHashMap<>();
        // Element alias tags by path, gathered across every mineral of that element.
        Map<String, JsonArray> aliasTags = new LinkedHashMap<>();

        for (Mineral m : MineralRegistry.all()) {
            // Computed even for self-dropping minerals, because oreLoot and the contains tags need
            // it when the mineral does not drop itself.
            String raw = rawItemId(m);
            JsonArray oreItems = new JsonArray();
            JsonArray oreBlocks = new JsonArray();
            for (StoneVariant v : m.variants()) {
                // The same id serves as the block id, the item id and the loot-table name, so one
                // string fills the item tag, the block tag and mineable.
                String id = NS + ":" + m.oreId(v);
                oreItems.add(id);
                oreBlocks.add(id);
                mineable.add(id);
                // Ore blocks of a tier without a tool tag still go into mineable but into no tier
                // tag.
                if (m.miningTier().toolTag() != null) {
                    needsTool.computeIfAbsent(m.miningTier(), t -> new JsonArray()).add(id);
                }
                // Loot table path is per variant, e.g. loot_table/blocks/<oreId>.json, chosen
                // between plain self-drop and the silk/fortune alternatives.
                putData(out, "loot_table/blocks/" + m.oreId(v) + ".json",
                        m.dropSelf() ? selfLoot(id) : oreLoot(id, raw));
                // Raw-item smelting for these minerals happens in smeltingRecipes only when they
                // also have their own raw item, so this is the path that cooks the block itself;
                // blasting gets half the smelting time, 100 against 200 ticks.
                if (m.dropSelf() && recipes) {
                    String result = smeltResult(m);
                    if (result != null) {
                        // drops itself — cook the refined form OUT of the finished block
                        putData(out, "recipe/" + m.oreId(v) + "_smelting.json",
                                cooking("minecraft:smelting", id, result, 200));
                        putData(out, "recipe/" + m.oreId(v) + "_blasting.json",
                                cooking("minecraft:blasting", id, result, 100));
                    }
                }
            }
            writeTag(out, "item/ores/" + m.name(), oreItems);
            writeTag(out, "block/ores/" + m.name(), oreBlocks);
            oresItemUmbrella.add("#" + C + ":ores/" + m.name());
            oresBlockUmbrella.add("#" + C + ":ores/" + m.name());
            // The alias is skipped when the element name equals the mineral name, since
            // c:ores/<element> would then be the mineral's own tag referencing itself; e.g. two
            // minerals of one element both add a #c:ores/<mineral> reference into the same alias
            // array.
            if (m.hasElement() && !m.element().equals(m.name())) {
                aliasTags.computeIfAbsent("item/ores/" + m.element(), p -> new JsonArray()).addAll(refArray("ores/" + m.name()));
                aliasTags.computeIfAbsent("block/ores/" + m.element(), p -> new JsonArray()).addAll(refArray("ores/" + m.name()));
            }

            // composition kinship → mivivan:contains/<element>: every variant's
            // ore block, plus the raw form ONLY when the mineral doesn't drop itself
            // (dropsSelf minerals smelt out of their ORE block, so those blocks
            // already cover them).
            for (Mineral.Component c : m.composition()) {
                // One contains entry per composition component, so a mineral made of two elements
                // lands in both elements' tags.
                JsonArray into = containsByElement.computeIfAbsent(c.element(), e -> new JsonArray());
                if (!m.dropSelf()) into.add(raw);
                // oreItems already holds every variant's ore id, so each variant block is added to
                // this element's tag.
                oreItems.forEach(into::add);
            }

            // raw material + smelting
            if (m.hasOwnRaw()) {
                // The raw id may be a vanilla item when the mineral reuses a vanilla raw, yet the
                // tag path still uses the mineral name.
                writeTag(out, "item/raw_materials/" + m.name(), one(raw));
                rawUmbrella.add("#" + C + ":raw_materials/" + m.name());
                // Same alias rule as for ores: only an element that differs from the mineral name
                // gets a c:raw_materials/<element> reference to this mineral's raw tag.
                if (m.hasElement() && !m.element().equals(m.name())) {
                    aliasTags.computeIfAbsent("item/raw_materials/" + m.element(), p -> new JsonArray()).addAll(refArray("raw_materials/" + m.name()));
                }
                // Runs only when the mineral has its own raw item.
                if (recipes) smeltingRecipes(out, m, raw);
            }

            // biome-modified vein worldgen
            if (OresConfig.get().worldgenEnabled(m.name())) worldgen(out, m);
        }

        // Item and block umbrellas always grow together, so checking one decides both.
        if (!oresItemUmbrella.isEmpty()) {
            writeTag(out, "item/ores", oresItemUmbrella);
            writeTag(out, "block/ores", oresBlockUmbrella);
        }
        if (!rawUmbrella.isEmpty()) writeTag(out, "item/raw_materials", rawUmbrella);
        // Alias tags are written after the loop so every mineral of an element has added its
        // reference first.
        aliasTags.forEach((path, values) -> writeTag(out, path, values));
        // element tags merge non-replacing.
        for (var e : containsByElement.entrySet()) {
            JsonObject tag = new JsonObject();
            // replace false makes the tag merge with any other pack's tag of the same name instead
            // of replacing it.
            tag.addProperty("replace", false);
            tag.add("values", e.getValue());
            // Written directly instead of through writeTag, because writeTag always uses the c
            // namespace and these tags belong under mivivan.
            out.put(ResourceLocation.fromNamespaceAndPath(NS, "tags/item/contains/" + e.getKey() + ".json"),
                    GSON.toJson(tag).getBytes(StandardCharsets.UTF_8));
        }
        // mining-level block tags: each tier's ore blocks under the tier's tool tag.
        for (var e : needsTool.entrySet()) {
            JsonObject tag = new JsonObject();
            tag.addProperty("replace", false);
            tag.add("values", e.getValue());
            // The tool tag string carries its own namespace, so these block tags are written under
            // that namespace rather than mivivan or c.
            ResourceLocation tt = ResourceLocation.parse(e.getKey().toolTag());
            out.put(ResourceLocation.fromNamespaceAndPath(
                            tt.getNamespace(), "tags/block/" + tt.getPath() + ".json"),
                    GSON.toJson(tag).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ── worldgen ─────────────────────────────────────────────────────────────

    /** One vein feature per environment; stone and deepslate share one. */
    private static void worldgen(Map<ResourceLocation, byte[]> out, Mineral m) {
        // group variants by worldgen environment
        Map<String, List<StoneVariant>> byEnv = new LinkedHashMap<>();
        // The switch covers all four variants; a mineral with STONE and DEEPSLATE falls into one
        // "" group holding two targets.
        for (StoneVariant v : m.variants()) {
            String env = switch (v) {
                case STONE, DEEPSLATE -> "";     // both overworld stone forms
                case NETHER -> "_nether";
                case END -> "_end";
            };
            // Groups keep the order of each environment's first variant, which fixes the order the
            // feature files are put in.
            byEnv.computeIfAbsent(env, e -> new ArrayList<>()).add(v);
        }
        Mineral.Worldgen wg = m.worldgen();
        for (var entry : byEnv.entrySet()) {
            // Feature name is ore_<name> plus the suffix, e.g. NETHER gives ore_<name>_nether and
            // STONE gives ore_<name>.
            String cfName = "ore_" + m.name() + entry.getKey();
            String cf = NS + ":" + cfName;

            JsonArray targets = new JsonArray();
            for (StoneVariant v : entry.getValue()) {
                JsonObject t = new JsonObject();
                // For END, replaceTarget is read as a single block id; for every other variant it
                // is read as a block tag.
                if (v == StoneVariant.END) {
                    t.addProperty("predicate_type", "minecraft:block_match");
                    t.addProperty("block", v.replaceTarget());
                } else {
                    t.addProperty("predicate_type", "minecraft:tag_match");
                    t.addProperty("tag", v.replaceTarget());
                }
                JsonObject state = new JsonObject();
                // Only Name is given, so the placed ore is that block's default state.
                state.addProperty("Name", NS + ":" + m.oreId(v));
                JsonObject tgt = new JsonObject();
                tgt.add("target", t);
                tgt.add("state", state);
                targets.add(tgt);
            }
            JsonObject config = new JsonObject();
            config.addProperty("size", wg.veinSize());
            // Zero means exposure to air never causes a vein block to be skipped.
            config.addProperty("discard_chance_on_air_exposure", 0.0);
            config.add("targets", targets);
            JsonObject feature = new JsonObject();
            feature.addProperty("type", "minecraft:ore");
            feature.add("config", config);
            putData(out, "worldgen/configured_feature/" + cfName + ".json", feature);

            JsonObject count = new JsonObject();          // CountPlacement is per-chunk
            count.addProperty("type", "minecraft:count");
            count.addProperty("count", wg.veinsPerChunk());
            JsonObject inSquare = new JsonObject();
            // Spreads each vein to a random x/z inside the chunk before the height is picked.
            inSquare.addProperty("type", "minecraft:in_square");
            JsonObject height = new JsonObject();
            // Any distribution value other than exactly "uniform", including null, gives a
            // trapezoid height.
            height.addProperty("type", "uniform".equals(wg.distribution())
                    ? "minecraft:uniform" : "minecraft:trapezoid");
            height.add("min_inclusive", absoluteY(wg.minY()));
            height.add("max_inclusive", absoluteY(wg.maxY()));
            JsonObject heightRange = new JsonObject();
            heightRange.addProperty("type", "minecraft:height_range");
            heightRange.add("height", height);
            JsonObject biome = new JsonObject();
            // Drops placements in biomes that do not list this feature, so the feature appears
            // only where the biome modifier added it.
            biome.addProperty("type", "minecraft:biome");
            JsonArray pl = new JsonArray();
            // Placement modifiers apply in list order: repeat count, spread horizontally, choose
            // height, then filter by biome.
            pl.add(count); pl.add(inSquare); pl.add(heightRange); pl.add(biome);
            JsonObject placed = new JsonObject();
            placed.addProperty("feature", cf);
            placed.add("placement", pl);
            putData(out, "worldgen/placed_feature/" + cfName + ".json", placed);

            JsonObject mod = new JsonObject();
            mod.addProperty("type", "neoforge:add_features");
            // The biome tag comes from the group's first variant only; a later variant's tag in
            // the same group is not used.
            mod.addProperty("biomes", entry.getValue().getFirst().biomeTag());
            mod.addProperty("features", cf);
            // Adds the feature in the underground_ores generation step.
            mod.addProperty("step", "underground_ores");
            putData(out, "neoforge/biome_modifier/" + cfName + ".json", mod);
        }
    }

    /**
     * Wraps a Y value as an absolute vertical anchor for the height provider.
     */
    private static JsonObject absoluteY(int y) {
        JsonObject o = new JsonObject();
        o.addProperty("absolute", y);
        return o;
    }

    static String rawItemId(Mineral m) {
        // Returns the vanilla raw item's id when the mineral reuses it, otherwise mivivan:<rawId>.
        return m.usesVanillaRaw() ? m.replacesVanilla().raw() : NS + ":" + m.rawId();
    }

    // ── smelting ─────────────────────────────────────────────────────────────

    private static void smeltingRecipes(Map<ResourceLocation, byte[]> out, Mineral m, String raw) {
        String result = smeltResult(m);
        // A mineral without an element skips quietly; only an element whose material is missing or
        // lacks ingot and dust is logged.
        if (result == null) {
            if (m.hasElement()) {
                Mivivan.LOGGER.info("[mivivan] Mineral '{}' yields '{}' which is absent or has no ingot/dust; skipping smelting", m.name(), m.element());
            }
            return;
        }
        // File names use rawId while the ingredient is raw, which can be a vanilla id, so recipes
        // still land under this namespace.
        putData(out, "recipe/" + m.rawId() + "_smelting.json", cooking("minecraft:smelting", raw, result, 200));
        putData(out, "recipe/" + m.rawId() + "_blasting.json", cooking("minecraft:blasting", raw, result, 100));
    }

    /** Refined output for a mineral smelt: first present of ingot/dust on the
     *  element material (the vanilla item where one bridges the element, the
     *  element's own form otherwise). null means "don't smelt". */
    @Nullable
    private static String smeltResult(Mineral m) {
        if (!m.hasElement()) return null;
        // Returns null when no material is registered under the element name.
        Material e = MaterialRegistry.get(m.element());
        if (e == null) return null;
        // INGOT is tried before DUST, so an element having both smelts to its ingot.
        for (MaterialForm form : new MaterialForm[] {MaterialForm.INGOT, MaterialForm.DUST}) {
            if (e.has(form)) {
                // A vanilla item bridging this element and form wins over the mod's own form id.
                String bridged = VanillaForms.vanillaId(e.name(), form);
                return bridged != null ? bridged : NS + ":" + e.formId(form);
            }
        }
        return null;
    }

    /**
     * Both recipe types share this shape: a single item ingredient, a result by id, category misc
     * and a fixed 0.7 experience; time is in ticks.
     */
    private static JsonObject cooking(String type, String input, String result, int time) {
        JsonObject ingredient = new JsonObject();
        ingredient.addProperty("item", input);
        JsonObject res = new JsonObject();
        res.addProperty("id", result);
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", type);
        recipe.addProperty("category", "misc");
        recipe.add("ingredient", ingredient);
        recipe.add("result", res);
        recipe.addProperty("experience", 0.7);
        recipe.addProperty("cookingtime", time);
        return recipe;
    }

    // ── loot tables ──────────────────────────────────────────────────────────

    /** Loot table for minerals that drop themselves. */
    private static JsonObject selfLoot(String id) {
        // One roll dropping the block itself, guarded by survives_explosion so a blast can destroy
        // the drop.
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", id);
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject cond = new JsonObject();
        cond.addProperty("condition", "minecraft:survives_explosion");
        JsonArray conds = new JsonArray();
        conds.add(cond);
        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1);
        pool.add("entries", entries);
        pool.add("conditions", conds);
        JsonArray pools = new JsonArray();
        pools.add(pool);
        JsonObject table = new JsonObject();
        table.addProperty("type", "minecraft:block");
        table.add("pools", pools);
        return table;
    }

    /**
     * Returns a single-pool table with one alternatives entry, which yields the first child whose
     * conditions pass.
     */
    private static JsonObject oreLoot(String id, String raw) {
        JsonObject silkTest = new JsonObject();
        // The tool matches when its silk touch level is at least 1.
        silkTest.addProperty("enchantments", "minecraft:silk_touch");
        JsonObject levels = new JsonObject();
        levels.addProperty("min", 1);
        silkTest.add("levels", levels);
        JsonArray silkList = new JsonArray();
        silkList.add(silkTest);
        JsonObject preds = new JsonObject();
        preds.add("minecraft:enchantments", silkList);
        JsonObject pred = new JsonObject();
        pred.add("predicates", preds);

        JsonObject silkCond = new JsonObject();
        silkCond.addProperty("condition", "minecraft:match_tool");
        silkCond.add("predicate", pred);
        JsonArray silkConds = new JsonArray();
        silkConds.add(silkCond);
        // Carries the silk-touch condition, so without silk touch this child fails and the
        // alternatives move on.
        JsonObject selfEntry = new JsonObject();
        selfEntry.addProperty("type", "minecraft:item");
        selfEntry.addProperty("name", id);
        selfEntry.add("conditions", silkConds);

        JsonObject fortune = new JsonObject();
        fortune.addProperty("function", "minecraft:apply_bonus");
        fortune.addProperty("enchantment", "minecraft:fortune");
        // ore_drops raises the drop count with the Fortune level.
        fortune.addProperty("formula", "minecraft:ore_drops");
        JsonObject explosion = new JsonObject();
        // explosion_decay removes some of the items when the block is broken by an explosion.
        explosion.addProperty("function", "minecraft:explosion_decay");
        JsonArray funcs = new JsonArray();
        funcs.add(fortune);
        funcs.add(explosion);
        JsonObject rawEntry = new JsonObject();
        rawEntry.addProperty("type", "minecraft:item");
        rawEntry.addProperty("name", raw);
        rawEntry.add("functions", funcs);

        // Order matters: rawEntry has no conditions and always matches, so it must follow
        // selfEntry or silk touch would never give the block.
        JsonArray alt = new JsonArray();
        alt.add(selfEntry);
        alt.add(rawEntry);
        JsonObject altEntry = new JsonObject();
        altEntry.addProperty("type", "minecraft:alternatives");
        altEntry.add("children", alt);
        JsonArray entries = new JsonArray();
        entries.add(altEntry);
        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1);
        pool.add("entries", entries);
        JsonArray pools = new JsonArray();
        pools.add(pool);
        JsonObject table = new JsonObject();
        table.addProperty("type", "minecraft:block");
        table.add("pools", pools);
        return table;
    }

    // ── tags ─────────────────────────────────────────────────────────────────

    private static JsonArray refArray(String tagPath) {
        // A one-element values array holding a reference to another c tag, e.g. ores/<name> gives
        // #c:ores/<name>.
        JsonArray a = new JsonArray();
        a.add("#" + C + ":" + tagPath);
        return a;
    }

    private static JsonArray one(String id) {
        JsonArray a = new JsonArray();
        a.add(id);
        return a;
    }

    private static void writeTag(Map<ResourceLocation, byte[]> out, String path, JsonArray values) {
        // Every tag written here uses replace false, so it merges with same-named tags from other
        // packs.
        JsonObject tag = new JsonObject();
        tag.addProperty("replace", false);
        tag.add("values", values);
        // All tags written here go under the c namespace; only the contains tags use mivivan.
        out.put(ResourceLocation.fromNamespaceAndPath(C, "tags/" + path + ".json"),
                GSON.toJson(tag).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * path already carries the folder and the .json extension, e.g. recipe/<id>_smelting.json
     * under mivivan.
     */
    private static void putData(Map<ResourceLocation, byte[]> out, String path, JsonElement json) {
        out.put(ResourceLocation.fromNamespaceAndPath(NS, path),
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
