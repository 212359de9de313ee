package com.mivivan.data;

import com.mivivan.Mivivan;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;
import com.mivivan.material.MaterialRegistry;
import com.mivivan.material.ScriptedMaterials;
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
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Reads the material dataset from plain JSON at mod-load time.
 *
 * <p>On startup the mod makes sure the config folder exists and is seeded, then
 * reads every {@code *.json} file inside it except {@code config.json}. The seeded
 * {@code elements.json} is what makes the mod work out of the box; if nothing
 * loads from the folder, the bundled default dataset is read directly.
 *
 * <p>{@link #finalizeMaterials()} later merges the scripted materials into the
 * registry, applies the material config and freezes the registry.
 */
public final class MaterialLoader {

    /**
     * Lenient parsing lets hand-edited files with comments, trailing commas or unquoted names load
     * instead of failing the whole file.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().create();
    private static final String CONFIG_DIR = "mivivan";
    private static final String DEFAULT_RESOURCE = "data/mivivan/default/elements.json";
    private static final String SEED_FILE = "elements.json";

    private static final String EXAMPLES_DIR = "examples";
    private static final String[] EXAMPLE_RESOURCES = {
            "mivivan/examples/bronze.json",
            "mivivan/examples/material.js",
            "mivivan/examples/HOW_TO_USE.txt"
    };

    private MaterialLoader() {}

    /** Reads dataset material files from the config folder. */
    public static void bootstrap() {
        int loaded = 0;
        try {
            Path dir = FMLPaths.CONFIGDIR.get().resolve(CONFIG_DIR);
            // Creates the folder on first run; every seed step below writes into it, so it must
            // come first.
            Files.createDirectories(dir);
            // Seeding only writes files that are absent, so user edits to elements.json
            // survive restarts.
            seedDefaults(dir);
            seedExamples(dir);
            // Seed the config files before the dataset is read.
            MaterialConfig.seedDefault(dir);
            AnalyzerConfig.seedDescriptions(dir);
            // Config files are seeded before this read, so they exist on disk; config.json itself
            // is filtered out of the dataset scan.
            loaded = loadFromDir(dir);
        } catch (IOException e) {
            Mivivan.LOGGER.error("[mivivan] Could not access config folder, using bundled defaults", e);
        }

        // Zero covers both an unreadable folder and a folder whose files yielded no valid
        // material, for example an emptied or broken elements.json.
        if (loaded == 0) {
            Mivivan.LOGGER.warn("[mivivan] No materials loaded from config; loading bundled defaults directly");
            loadBundledDefaults();
        }
        Mivivan.LOGGER.info("[mivivan] Loaded {} materials from JSON", MaterialRegistry.size());
    }

    /**
     * Merges scripted materials into the registry, then applies the material
     * config and freezes the registry.
     */
    public static void finalizeMaterials() {
        // Scripts run before the config, so a disabled name or form filter also removes scripted
        // materials; a scripted entry replaces a file entry of the same name.
        int scripted = applyScriptedMaterials();
        int removed = applyConfig();
        // Freezing comes last; any put or remove after this point is outside the load phase.
        MaterialRegistry.freeze();
        Mivivan.LOGGER.info("[mivivan] Finalized {} materials ({} from scripts, {} removed by config)",
                MaterialRegistry.size(), scripted, removed);
    }

    /**
     * Drops disabled materials and keeps only the allowed forms of the rest;
     * drops materials with no forms left. Returns the number of removed materials.
     */
    private static int applyConfig() {
        MaterialConfig config = MaterialConfig.load();
        int removedMaterials = 0;
        // Iterates over a copy because the loop removes and replaces registry entries.
        for (Material material : new ArrayList<>(MaterialRegistry.all())) {
            if (config.isMaterialDisabled(material.name())) {
                MaterialRegistry.remove(material.name());
                removedMaterials++;
                continue;
            }
            Set<MaterialForm> kept = config.filterForms(material.name(), material.forms());
            // An unchanged form count means nothing was filtered, so the original material is kept
            // as is.
            if (kept.size() == material.forms().size()) continue;
            // A material left with no forms is removed entirely rather than registered empty.
            if (kept.isEmpty()) {
                MaterialRegistry.remove(material.name());
                removedMaterials++;
            } else {
                MaterialRegistry.put(material.withForms(kept));
            }
        }
        return removedMaterials;
    }

    private static int applyScriptedMaterials() {
        int count = 0;
        for (Material material : ScriptedMaterials.all()) {
            MaterialRegistry.put(material);
            count++;
        }
        return count;
    }

    /** Copies the bundled elements.json into the config folder if it is not there. */
    private static void seedDefaults(Path dir) throws IOException {
        Path target = dir.resolve(SEED_FILE);
        if (Files.exists(target)) return;
        try (InputStream in = openBundledDefault()) {
            if (in == null) {
                Mivivan.LOGGER.error("[mivivan] Bundled default '{}' not found on classpath", DEFAULT_RESOURCE);
                return;
            }
            Files.copy(in, target);
            Mivivan.LOGGER.info("[mivivan] Seeded default materials to {}", target);
        }
    }

    /** Copies example dataset files to examples/ folder if not already present. */
    private static void seedExamples(Path dir) {
        try {
            Path examplesDir = dir.resolve(EXAMPLES_DIR);
            Files.createDirectories(examplesDir);
            for (String resource : EXAMPLE_RESOURCES) {
                // Keeps only the part after the last slash, so bronze.json lands directly in
                // examples/.
                String fileName = resource.substring(resource.lastIndexOf('/') + 1);
                Path target = examplesDir.resolve(fileName);
                if (Files.exists(target)) continue;
                // A missing example resource is skipped silently; one IOException stops the
                // remaining examples but not bootstrap.
                try (InputStream in = MaterialLoader.class.getClassLoader().getResourceAsStream(resource)) {
                    if (in != null) {
                        Files.copy(in, target);
                    }
                }
            }
        } catch (IOException e) {
            Mivivan.LOGGER.warn("[mivivan] Could not seed example files", e);
        }
    }

    /**
     * Returns the count of materials accepted, not of files; a file that fails to parse is logged
     * and skipped, and the others still load.
     */
    private static int loadFromDir(Path dir) throws IOException {
        int count = 0;
        List<Path> files;
        try (Stream<Path> stream = Files.list(dir)) {
            files = stream
                    .filter(p -> { String n = p.getFileName().toString().toLowerCase(Locale.ROOT);
                        // The name check is case-insensitive, so CONFIG.JSON is excluded too.
                        return n.endsWith(".json") && !n.equals("config.json"); })
                    .sorted()
                    .toList();
        }
        for (Path file : files) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                count += parseInto(reader, file.getFileName().toString());
            } catch (IOException | JsonSyntaxException e) {
                Mivivan.LOGGER.error("[mivivan] Failed to read material file {}", file, e);
            }
        }
        return count;
    }

    private static void loadBundledDefaults() {
        try (InputStream in = openBundledDefault()) {
            if (in == null) {
                Mivivan.LOGGER.error("[mivivan] Bundled default dataset is missing; no materials will load");
                return;
            }
            try (Reader reader = new BufferedReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8))) {
                // The returned count is ignored; the final total is read from the registry size.
                parseInto(reader, DEFAULT_RESOURCE);
            }
        } catch (IOException e) {
            Mivivan.LOGGER.error("[mivivan] Failed to read bundled default dataset", e);
        }
    }

    private static int parseInto(Reader reader, String source) {
        MaterialJson parsed = GSON.fromJson(reader, MaterialJson.class);
        // A file without a top-level materials array contributes nothing but is not an error.
        if (parsed == null || parsed.materials == null) {
            Mivivan.LOGGER.warn("[mivivan] {} contained no 'materials' array", source);
            return 0;
        }
        int added = 0;
        for (MaterialJson.Entry entry : parsed.materials) {
            if (entry == null) continue;
            Material material = entry.toMaterial();
            // Entries that convert to null are skipped without stopping the rest of the file.
            if (material != null) {
                MaterialRegistry.put(material);
                added++;
            }
        }
        return added;
    }

    private static InputStream openBundledDefault() {
        return MaterialLoader.class.getClassLoader().getResourceAsStream(DEFAULT_RESOURCE);
    }
}
