/*
 * Loads ore definitions at startup from config/mivivan/minerals. If minerals.json and the example
 * files are absent, they are first copied from the classpath. Each *.json file is parsed through
 * MineralJson into one of two static lists, chosen by the mineral's generate flag, and a later
 * entry with the same name replaces an earlier one. If nothing is parsed, the bundled dataset is
 * read instead. bootstrap must run before finalizeMinerals, which merges script minerals, applies
 * OresConfig, moves the surviving generating minerals into MineralRegistry and freezes it, while
 * the rename-only list stays readable through renameOnly.
 */
package com.mivivan.data;

import com.mivivan.Mivivan;
import com.mivivan.material.Mineral;
import com.mivivan.material.MineralRegistry;
import com.mivivan.material.ScriptedMinerals;
import com.mivivan.material.StoneVariant;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Reads the mineral dataset from plain JSON at mod-load time, the ore parallel
 * of {@link MaterialLoader}: seeds {@code config/mivivan/minerals/}, reads
 * every {@code *.json} there, stages minerals, honours the ores {@link OresConfig},
 * then merges script minerals and {@link #finalizeMinerals() freezes} the live
 * {@link MineralRegistry}.
 */
public final class MineralLoader {

    /**
     * Lenient parsing tolerates some non-standard JSON in hand-edited files.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().create();
    private static final String MINERALS_DIR = "minerals";
    private static final String DEFAULT_RESOURCE = "data/mivivan/default/minerals.json";
    private static final String SEED_FILE = "minerals.json";

    private static final String EXAMPLES_DIR = "examples";
    private static final String[] EXAMPLE_RESOURCES = {
            "mivivan/examples/ilmenite.json",
            "mivivan/examples/ore.js",
            "mivivan/examples/HOW_TO_USE_ORES.txt"
    };

    /** {@code generate=false} minerals: kept for renaming but not generated. */
    private static final List<Mineral> RENAME_ONLY = new ArrayList<>();

    /** Generating minerals, held until {@link #finalizeMinerals()} applies OresConfig. */
    private static final List<Mineral> STAGED = new ArrayList<>();

    private MineralLoader() {}

    /** Reads mineral files from the config folder into the staging lists. */
    public static void bootstrap() {
        // Counts only entries that produced a mineral, so a folder whose entries are all disabled
        // or nameless also triggers the bundled fallback below.
        int loaded = 0;
        try {
            Path dir = FMLPaths.CONFIGDIR.get().resolve("mivivan").resolve(MINERALS_DIR);
            Files.createDirectories(dir);
            seedDefaults(dir);
            seedExamples(dir);
            loaded = loadFromDir(dir);
        } catch (IOException e) {
            Mivivan.LOGGER.error("[mivivan] Could not access minerals config folder, using bundled defaults", e);
        }

        // Nothing loaded from the config folder: fall back to the bundled default set.
        if (loaded == 0) {
            Mivivan.LOGGER.warn("[mivivan] No minerals loaded from config; loading bundled defaults directly");
            loadBundledDefaults();
        }
        Mivivan.LOGGER.info("[mivivan] Loaded {} minerals from JSON ({} rename-only)",
                STAGED.size(), RENAME_ONLY.size());
    }

    /**
     * Merges script minerals (same rename/generate split as the file path),
     * then applies {@link OresConfig}: the global switch, per-ore disables,
     * variant filters and world-gen overrides, and freezes the registry.
     */
    public static void finalizeMinerals() {
        // A script mineral replaces any file mineral of the same name in both lists, so it can
        // move a mineral between generating and rename-only.
        int scripted = 0;
        for (Mineral mineral : ScriptedMinerals.all()) {
            STAGED.removeIf(m -> m.name().equals(mineral.name()));
            RENAME_ONLY.removeIf(m -> m.name().equals(mineral.name()));
            (mineral.generate() ? STAGED : RENAME_ONLY).add(mineral);
            scripted++;
        }

        OresConfig config = OresConfig.get();
        int removed = 0;
        // With ores switched off, the registry is frozen empty. removed counts only the staged
        // minerals; the cleared rename-only ones are not included.
        if (!config.enabled()) {
            removed = STAGED.size();
            RENAME_ONLY.clear();
        } else {
            for (Mineral mineral : STAGED) {
                if (config.isMineralDisabled(mineral.name())) {
                    removed++;
                    continue;
                }
                // A mineral whose variants are all filtered out is dropped like a disabled one; a
                // partial filter rebuilds it through withVariants, and an unchanged set keeps the
                // same instance.
                Set<StoneVariant> kept = config.filterVariants(mineral.name(), mineral.variants());
                if (kept.isEmpty()) {
                    removed++;
                    continue;
                }
                Mineral filtered = kept.size() == mineral.variants().size()
                        ? mineral : mineral.withVariants(kept);
                MineralRegistry.put(config.applyWorldgenOverrides(filtered));
            }
            // Rename-only minerals honour per-ore disables only; variant filters and world-gen
            // overrides apply only to generating ones.
            RENAME_ONLY.removeIf(m -> config.isMineralDisabled(m.name()));
        }
        // Staged minerals now live in the registry or were dropped, so the staging list is emptied
        // before freezing.
        STAGED.clear();
        MineralRegistry.freeze();
        Mivivan.LOGGER.info("[mivivan] Finalized {} minerals ({} from scripts, {} removed by config)",
                MineralRegistry.size(), scripted, removed);
    }

    /** Rename-only minerals, as a read-only view. */
    public static List<Mineral> renameOnly() {
        // A view over the live list, so it reflects later changes made by finalizeMinerals.
        return Collections.unmodifiableList(RENAME_ONLY);
    }

    /**
     * Copies the bundled minerals.json only when none exists, so user edits survive restarts; a
     * missing classpath resource is logged, not thrown.
     */
    private static void seedDefaults(Path dir) throws IOException {
        Path target = dir.resolve(SEED_FILE);
        if (Files.exists(target)) return;
        try (InputStream in = openBundledDefault()) {
            if (in == null) {
                Mivivan.LOGGER.error("[mivivan] Bundled default '{}' not found on classpath", DEFAULT_RESOURCE);
                return;
            }
            Files.copy(in, target);
            Mivivan.LOGGER.info("[mivivan] Seeded default minerals to {}", target);
        }
    }

    /** Copies example dataset files to examples/ folder if not already present. */
    private static void seedExamples(Path dir) {
        // Failures here only log a warning, so bootstrap still goes on to load the dataset.
        try {
            Path examplesDir = dir.resolve(EXAMPLES_DIR);
            Files.createDirectories(examplesDir);
            for (String resource : EXAMPLE_RESOURCES) {
                // The last path segment names the copy: "mivivan/examples/ore.js" becomes
                // "ore.js".
                String fileName = resource.substring(resource.lastIndexOf('/') + 1);
                Path target = examplesDir.resolve(fileName);
                if (Files.exists(target)) continue;
                try (InputStream in = MineralLoader.class.getClassLoader().getResourceAsStream(resource)) {
                    if (in != null) {
                        Files.copy(in, target);
                    }
                }
            }
        } catch (IOException e) {
            Mivivan.LOGGER.warn("[mivivan] Could not seed ore example files", e);
        }
    }

    private static int loadFromDir(Path dir) throws IOException {
        int count = 0;
        List<Path> files;
        // Files.list is not recursive, and the examples folder does not end in ".json", so example
        // files are never loaded. Sorting by path fixes the load order, so the file that sorts
        // last wins a name clash.
        try (Stream<Path> stream = Files.list(dir)) {
            files = stream
                    .filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".json"))
                    .sorted()
                    .toList();
        }
        for (Path file : files) {
            // Gson parses the whole file before anything is staged, so a syntax error skips that
            // file entirely while the other files still load.
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                count += parseInto(reader, file.getFileName().toString());
            } catch (IOException | JsonSyntaxException e) {
                Mivivan.LOGGER.error("[mivivan] Failed to read mineral file {}", file, e);
            }
        }
        return count;
    }

    private static void loadBundledDefaults() {
        try (InputStream in = openBundledDefault()) {
            if (in == null) {
                Mivivan.LOGGER.error("[mivivan] Bundled default mineral dataset is missing; no minerals will load");
                return;
            }
            // The count is ignored here; bootstrap logs the staged sizes instead.
            try (Reader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                parseInto(reader, DEFAULT_RESOURCE);
            }
        } catch (IOException e) {
            Mivivan.LOGGER.error("[mivivan] Failed to read bundled default mineral dataset", e);
        }
    }

    /**
     * Duplicate names are resolved across both lists: if a.json has "tin" with generate=true and
     * b.json has "tin" with generate=false, only the rename-only copy remains.
     */
    private static int parseInto(Reader reader, String source) {
        MineralJson parsed = GSON.fromJson(reader, MineralJson.class);
        if (parsed == null || parsed.minerals == null) {
            Mivivan.LOGGER.warn("[mivivan] {} contained no 'minerals' array", source);
            return 0;
        }
        int added = 0;
        for (MineralJson.Entry entry : parsed.minerals) {
            if (entry == null) continue;
            Mineral mineral = entry.toMineral();
            if (mineral == null) continue;
            STAGED.removeIf(m -> m.name().equals(mineral.name()));
            RENAME_ONLY.removeIf(m -> m.name().equals(mineral.name()));
            (mineral.generate() ? STAGED : RENAME_ONLY).add(mineral);
            added++;
        }
        return added;
    }

    /**
     * Returns null when the resource is absent; both callers check for this.
     */
    private static InputStream openBundledDefault() {
        return MineralLoader.class.getClassLoader().getResourceAsStream(DEFAULT_RESOURCE);
    }
}
