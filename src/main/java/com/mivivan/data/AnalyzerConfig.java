/*
 * Resolves the Mineral Analyzer settings and per-ore description texts into one cached object.
 * get() builds it lazily through load(), which starts from defaults(), overlays any 'analyzer'
 * object in config.json (the file MaterialConfig also reads) and then reads the 'descriptions'
 * object of descriptions.json. seedDescriptions only writes a starter file and never touches the
 * cached instance, so it must run before the first get() for a fresh seed to count. Nothing clears
 * the instance, so file edits after the first get() are not seen.
 */
package com.mivivan.data;

import com.mivivan.Mivivan;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Owns the {@code analyzer} block of {@code config/mivivan/config.json} and the per-ore texts in
 * {@code config/mivivan/descriptions.json}.
 *
 * <p>Descriptions are keyed by a block id ({@code "modid:block"}) or a block tag ({@code "#c:ores/tin"}),
 * so ores from any mod can be described. Exact block ids always win over a tag match.
 */
public final class AnalyzerConfig {
    /**
     * Resolved inside the mivivan config directory by both seedDescriptions and load.
     */
    public static final String DESCRIPTIONS_FILE = "descriptions.json";

    /**
     * Lenient, so hand-edited files with relaxed JSON syntax still parse where Gson can accept
     * them.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().create();

    /** Written once as the seed file; the {@code descriptions} map starts empty and {@code _example}
     * is reference only. */
    private static final String DESCRIPTIONS_DEFAULT = """
        {
          "_help": "Free-text shown by the Mineral Analyzer for a given ore. Keys are block ids ('modid:block') or block tags ('#c:ores/tin'). Exact ids win over tags. Works for ANY mod's ore. Restart to apply.",
          "_example": { "mivivan:cassiterite_ore": "The main tin ore.", "#minecraft:iron_ores": "Smelt it for iron." },
          "descriptions": {}
        }
        """;

    /**
     * Null until the first get() and never reset afterwards, so one load serves the whole run.
     */
    private static @Nullable AnalyzerConfig instance;

    private final boolean enabled;
    private final int energyCapacity;
    private final int energyPerAnalysis;
    private final int analysisTicks;
    /** {@code "modid:block"} or {@code "#c:ores/tin"} -> text. Exact ids are checked before tags. */
    private final Map<String, String> descriptions;

    private AnalyzerConfig(final boolean enabled, final int energyCapacity, final int energyPerAnalysis,
                           final int analysisTicks, final Map<String, String> descriptions) {
        this.enabled = enabled;
        this.energyCapacity = energyCapacity;
        this.energyPerAnalysis = energyPerAnalysis;
        this.analysisTicks = analysisTicks;
        // Kept as given: load passes a LinkedHashMap in file order, while defaults passes an
        // immutable empty map.
        this.descriptions = descriptions;
    }

    /** Cached; built on first access. */
    public static AnalyzerConfig get() {
        // The first call performs the file reads; later calls return the same object.
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    /** Built-in defaults, used for any value the config file doesn't set. */
    public static AnalyzerConfig defaults() {
        // These match the analyzer block seeded in config.json: 80,000 capacity, 4,000 per
        // analysis, 80 ticks.
        return new AnalyzerConfig(true, 80_000, 4_000, 80, Map.of());
    }

    public boolean enabled() {
        return enabled;
    }

    public int energyCapacity() {
        return energyCapacity;
    }

    public int energyPerAnalysis() {
        return energyPerAnalysis;
    }

    public int analysisTicks() {
        return analysisTicks;
    }

    /**
     * The free-text description the analyzer shows for {@code state}'s block: exact block id first, then
     * any {@code #tag} in the file that the block belongs to; {@code ""} when nothing matches.
     */
    public String descriptionFor(final BlockState state) {
        // The registry key string, for example 'mivivan:cassiterite_ore', is the form that
        // exact-id keys must use.
        final String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        final String exact = descriptions.get(id);
        if (exact != null) {
            return exact;
        }
        // Tag keys are tried in file order because load fills a LinkedHashMap, so when a block is
        // in two listed tags the entry written first wins; a block in both '#c:ores' and
        // '#c:ores/tin' gets the text of whichever appears earlier.
        for (final Map.Entry<String, String> e : descriptions.entrySet()) {
            if (!e.getKey().startsWith("#")) {
                continue;
            }
            // An invalid tag name makes tryParse return null, and that entry is skipped instead of
            // failing the lookup.
            final ResourceLocation tag = ResourceLocation.tryParse(e.getKey().substring(1));
            if (tag != null && state.is(TagKey.create(Registries.BLOCK, tag))) {
                return e.getValue();
            }
        }
        return "";
    }

    /** Seed {@code descriptions.json} once if it doesn't exist yet. */
    public static void seedDescriptions(final Path configDir) {
        try {
            final Path file = configDir.resolve(DESCRIPTIONS_FILE);
            // The directory must already exist, otherwise the write throws and the catch only logs
            // a warning; an existing file is never overwritten, so user edits survive.
            if (!Files.exists(file)) {
                Files.writeString(file, DESCRIPTIONS_DEFAULT, StandardCharsets.UTF_8);
                Mivivan.LOGGER.info("[mivivan] Seeded {}", file);
            }
        } catch (final Exception e) {
            Mivivan.LOGGER.warn("[mivivan] Could not seed {}", DESCRIPTIONS_FILE, e);
        }
    }

    private static AnalyzerConfig load() {
        final AnalyzerConfig defaults = defaults();
        boolean enabled = defaults.enabled;
        int capacity = defaults.energyCapacity;
        int perAnalysis = defaults.energyPerAnalysis;
        int ticks = defaults.analysisTicks;

        final Path dir = FMLPaths.CONFIGDIR.get().resolve("mivivan");
        final Path file = dir.resolve(MaterialConfig.FILE_NAME);
        // A missing config.json leaves all four values at their defaults.
        if (Files.exists(file)) {
            try (final Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                final JsonObject root = GSON.fromJson(reader, JsonObject.class);
                // A missing or non-object 'analyzer' entry is treated like an absent file, and
                // each key inside it is optional.
                if (root != null && root.has("analyzer") && root.get("analyzer").isJsonObject()) {
                    final JsonObject a = root.getAsJsonObject("analyzer");
                    if (a.has("enabled")) {
                        enabled = a.get("enabled").getAsBoolean();
                    }
                    if (a.has("energyCapacity")) {
                        // Clamped to at least 1, so 0 or -500 becomes 1; energyPerAnalysis floors
                        // at 0 (free analysis) and analysisTicks at 1.
                        capacity = Math.max(1, a.get("energyCapacity").getAsInt());
                    }
                    if (a.has("energyPerAnalysis")) {
                        perAnalysis = Math.max(0, a.get("energyPerAnalysis").getAsInt());
                    }
                    if (a.has("analysisTicks")) {
                        ticks = Math.max(1, a.get("analysisTicks").getAsInt());
                    }
                }
            } catch (final Exception e) {
                // A value that fails to convert throws into this catch; values assigned before it
                // stay as read from the file and the rest keep their defaults.
                Mivivan.LOGGER.error("[mivivan] Failed to read 'analyzer' config; using defaults", e);
            }
        }

        // Built even when config.json failed, since descriptions come from their own file.
        final Map<String, String> descriptions = new LinkedHashMap<>();
        final Path descFile = dir.resolve(DESCRIPTIONS_FILE);
        if (Files.exists(descFile)) {
            try (final Reader reader = Files.newBufferedReader(descFile, StandardCharsets.UTF_8)) {
                final JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root != null && root.has("descriptions") && root.get("descriptions").isJsonObject()) {
                    for (final Map.Entry<String, JsonElement> e
                            : root.getAsJsonObject("descriptions").entrySet()) {
                        // Only primitive values become text: objects, arrays and JSON null are
                        // dropped, and numbers or booleans are stored in their string form.
                        if (e.getValue().isJsonPrimitive()) {
                            descriptions.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } catch (final Exception e) {
                Mivivan.LOGGER.error("[mivivan] Failed to read {}; ignoring it", DESCRIPTIONS_FILE, e);
            }
        }

        return new AnalyzerConfig(enabled, capacity, perAnalysis, ticks, descriptions);
    }
}
