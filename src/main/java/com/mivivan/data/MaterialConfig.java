/*
 * Turns the material and form switches of config.json into three lookup collections used to trim
 * generated content. seedDefault writes the annotated default file when it is absent; load then
 * binds the file through the private Json class, whose fields cover only these switches, so the
 * unify, ores and analyzer sections are skipped by Gson. Material names are normalized to trimmed
 * lowercase, while forms go through MaterialForm.byId and unknown ones are dropped with a warning.
 * Callers query the result with isMaterialDisabled and filterForms; any read or parse failure
 * collapses to empty(), which disables nothing.
 */
package com.mivivan.data;

import com.mivivan.Mivivan;
import com.mivivan.material.MaterialForm;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

/** Loads {@code config/mivivan/config.json}. The file can be seeded with every tunable so these
 * knobs are discoverable without reading the docs.
 *
 * <p>Tunables in this file:
 * {@code disabledMaterials} / {@code disabledForms} remove content globally;
 * {@code materials.<name>.disabledForms} removes forms from a single material;
 * {@code unify} controls the recipe unifier (master switch, skipped recipe types, extra mod field names);
 * {@code ores} controls the real-minerals feature (naming mode, vanilla rename, raw->element recipes,
 * worldgen, per-mineral overrides);
 * {@code analyzer} controls the Mineral Analyzer multiblock ({@code enabled}, {@code energyCapacity},
 * {@code energyPerAnalysis}, {@code analysisTicks}).
 *
 * <p>This class only reads the material and form switches.
 */
public final class MaterialConfig {
    /** The config file name, also used by {@link AnalyzerConfig}. */
    public static final String FILE_NAME = "config.json";

    /**
     * Lenient parsing, the same setting AnalyzerConfig uses on the same file.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().create();

    /**
     * Its list fields are empty so seeding disables nothing; '_help', '_example', 'unify' and
     * 'ores' have no field in Json and are ignored by load here, while the 'analyzer' values match
     * AnalyzerConfig.defaults().
     */
    private static final String DEFAULT_CONTENT = """
        {
          "_help": "Trim generated content here (names/forms are lowercase; restart to apply). 'disabledMaterials' removes whole materials. 'disabledForms' removes a form from EVERY material. 'materials.<name>.disabledForms' removes forms from a single material. 'unify' controls the recipe unifier: 'enabled' turns it off entirely, 'ignoreRecipeTypes' skips specific recipe types, 'extraOutputKeys'/'extraInputKeys' teach it result/ingredient field names of mods it doesn't reach, 'debug' logs every rewritten recipe. 'ores' controls the real-minerals feature: 'enabled' is the master switch, 'namingMode' is 'real' (Malachite Ore) or 'simple' (Copper Ore), 'renameVanilla' renames vanilla ores to their real mineral names (display only), 'recipes' toggles raw->element smelting, 'worldgen.enabled' toggles all ore generation, 'disabledMinerals' removes minerals, and 'minerals.<name>' overrides one mineral ('enabled', 'worldgen', 'disabledVariants', 'veinSize', 'veinsPerChunk', 'minY', 'maxY'). The mineral dataset itself lives in config/mivivan/minerals/. 'analyzer' controls the Mineral Analyzer multiblock ('enabled', FE 'energyCapacity', 'energyPerAnalysis' — 0 makes analysis free, 'analysisTicks'); its per-ore description texts live in descriptions.json next to this file.",
          "_example": { "disabledMaterials": ["titanium"], "disabledForms": ["wire"], "materials": { "iron": { "disabledForms": ["gear"] } }, "unify": { "ignoreRecipeTypes": ["somemod:sometype"], "extraOutputKeys": ["fancy_result"] }, "ores": { "namingMode": "simple", "renameVanilla": true, "disabledMinerals": ["lorandite"], "minerals": { "cassiterite": { "veinsPerChunk": 4, "disabledVariants": ["deepslate"] } } } },
          "disabledMaterials": [],
          "disabledForms": [],
          "materials": {},
          "unify": { "enabled": true, "extraOutputKeys": [], "extraInputKeys": [], "ignoreRecipeTypes": [], "debug": false },
          "ores": { "enabled": true, "namingMode": "real", "renameVanilla": false, "recipes": true, "worldgen": { "enabled": true }, "disabledMinerals": [], "minerals": {} },
          "analyzer": { "enabled": true, "energyCapacity": 80000, "energyPerAnalysis": 4000, "analysisTicks": 80 }
        }
        """;

    /**
     * Trimmed lowercase names; isMaterialDisabled compares them against its argument unchanged.
     */
    private final Set<String> disabledMaterials;
    private final Set<MaterialForm> disabledForms;
    /**
     * Keyed by trimmed lowercase material name; a name with no key gets no extra removals.
     */
    private final Map<String, Set<MaterialForm>> perMaterialDisabledForms;

    private MaterialConfig(final Set<String> disabledMaterials, final Set<MaterialForm> disabledForms,
                           final Map<String, Set<MaterialForm>> perMaterialDisabledForms) {
        this.disabledMaterials = disabledMaterials;
        this.disabledForms = disabledForms;
        this.perMaterialDisabledForms = perMaterialDisabledForms;
    }

    public static MaterialConfig empty() {
        // Disables nothing: filterForms returns the given forms as a new set and
        // isMaterialDisabled returns false.
        return new MaterialConfig(Set.of(), EnumSet.noneOf(MaterialForm.class), Map.of());
    }

    /** Seed the annotated default file if it doesn't exist yet, so knobs are discoverable. */
    public static void seedDefault(final Path configDir) {
        try {
            final Path file = configDir.resolve(FILE_NAME);
            // An existing file is left alone so user edits survive; a missing parent directory
            // makes the write throw, which is only logged.
            if (!Files.exists(file)) {
                Files.writeString(file, DEFAULT_CONTENT, StandardCharsets.UTF_8);
                Mivivan.LOGGER.info("[mivivan] Seeded {}", file);
            }
        } catch (final Exception e) {
            Mivivan.LOGGER.warn("[mivivan] Could not seed {}", FILE_NAME, e);
        }
    }

    /** Read the config; any problem is logged and yields {@link #empty()}. */
    public static MaterialConfig load() {
        final Path file = FMLPaths.CONFIGDIR.get().resolve("mivivan").resolve(FILE_NAME);
        if (!Files.exists(file)) {
            return empty();
        }
        try (final Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, which is treated like a missing one.
            final Json json = GSON.fromJson(reader, Json.class);
            if (json == null) {
                return empty();
            }

            final Set<String> mats = lowerSet(json.disabledMaterials);
            final Set<MaterialForm> forms = formSet(json.disabledForms, "disabledForms");

            final Map<String, Set<MaterialForm>> perMat = new HashMap<>();
            // Entries with a null value or no disabledForms list are skipped and add no
            // per-material filter; when two keys normalize to the same name, such as 'Iron' and
            // 'iron', the later put replaces the earlier set.
            if (json.materials != null) {
                for (final Map.Entry<String, Json.MaterialEntry> e : json.materials.entrySet()) {
                    if (e.getValue() != null && e.getValue().disabledForms != null) {
                        final String key = e.getKey().trim().toLowerCase(Locale.ROOT);
                        // The path string is only used in warnings, pointing the user at the
                        // offending list.
                        perMat.put(key, formSet(e.getValue().disabledForms,
                            "materials." + key + ".disabledForms"));
                    }
                }
            }
            return new MaterialConfig(mats, forms, perMat);
        } catch (final Exception e) {
            Mivivan.LOGGER.error("[mivivan] Failed to read {}; ignoring it", FILE_NAME, e);
            return empty();
        }
    }

    public boolean isMaterialDisabled(final String name) {
        // Exact match, so the caller must pass the lowercase name; 'Iron' never matches a disabled
        // 'iron'.
        return disabledMaterials.contains(name);
    }

    public Set<MaterialForm> filterForms(final String name, final Set<MaterialForm> forms) {
        // Copying into a fresh EnumSet leaves the caller's set untouched; for example forms {A, B,
        // C} with global disabled {C} and per-material {B} for this name yield {A}.
        final EnumSet<MaterialForm> kept = EnumSet.noneOf(MaterialForm.class);
        kept.addAll(forms);
        kept.removeAll(disabledForms);
        // Looked up by the name as given, so it must be lowercase to hit a key.
        final Set<MaterialForm> perMat = perMaterialDisabledForms.get(name);
        if (perMat != null) {
            kept.removeAll(perMat);
        }
        return kept;
    }

    /**
     * Null lists, null elements and blank strings are dropped; ' Titanium ' becomes 'titanium'.
     */
    private static Set<String> lowerSet(final List<String> in) {
        final Set<String> out = new HashSet<>();
        if (in != null) {
            for (final String s : in) {
                if (s != null && !s.isBlank()) {
                    out.add(s.trim().toLowerCase(Locale.ROOT));
                }
            }
        }
        return out;
    }

    private static Set<MaterialForm> formSet(final List<String> in, final String where) {
        final EnumSet<MaterialForm> out = EnumSet.noneOf(MaterialForm.class);
        if (in != null) {
            for (final String s : in) {
                // No trimming or lowercasing here: the string goes to byId as written, and a null
                // result means the form is unknown.
                final MaterialForm form = MaterialForm.byId(s);
                if (form == null) {
                    Mivivan.LOGGER.warn("[mivivan] config.json {}: unknown form '{}', ignoring",
                        where, s);
                    continue;
                }
                out.add(form);
            }
        }
        return out;
    }

    /** Gson binding for the config file; all fields optional. */
    private static final class Json {
        /**
         * Fields stay null when their key is absent, which load, lowerSet and formSet each check.
         */
        List<String> disabledMaterials;
        List<String> disabledForms;
        Map<String, MaterialEntry> materials;

        static final class MaterialEntry {
            List<String> disabledForms;
        }
    }
}
