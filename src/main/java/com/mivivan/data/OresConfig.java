package com.mivivan.data;

import com.mivivan.Mivivan;
import com.mivivan.material.Mineral;
import com.mivivan.material.StoneVariant;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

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

import javax.annotation.Nullable;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Global toggles for the "elements + minerals" dataset. Read once from the "ores" section of the
 * shared {@code config/mivivan/config.json}, with per-mineral overrides in "ores.minerals".
 * A missing file — or a missing/malformed section — falls back to {@link #defaults()}.
 */
public final class OresConfig {
    /**
     * Lenient parsing lets hand-edited files with comments, unquoted keys or trailing commas still
     * load.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().create();

    /**
     * Cached after the first get(); later edits to the file are not seen until restart. Not
     * synchronized, so concurrent first calls may each load.
     */
    @Nullable private static OresConfig instance;

    /** Master switch. */
    private final boolean enabled;
    /** Elements use the element's display name instead of the mineral's. */
    private final boolean simpleNames;
    /** Rename the vanilla ore blocks and raw items after their minerals. */
    private final boolean renameVanilla;
    /** Whether recipes are generated. */
    private final boolean recipes;
    /** Generate ore placements in world generation. */
    private final boolean worldgenEnabled;
    /** Minerals shut off by the disabledMinerals list, lower-cased. */
    private final Set<String> disabledMinerals;
    /** Per-mineral overrides from "minerals", keyed by lower-cased mineral name. */
    private final Map<String, MineralOverride> perMineral;

    private OresConfig(boolean enabled, boolean simpleNames, boolean renameVanilla, boolean recipes,
                       boolean worldgenEnabled, Set<String> disabledMinerals,
                       Map<String, MineralOverride> perMineral) {
        this.enabled = enabled;
        this.simpleNames = simpleNames;
        this.renameVanilla = renameVanilla;
        this.recipes = recipes;
        this.worldgenEnabled = worldgenEnabled;
        this.disabledMinerals = disabledMinerals;
        this.perMineral = perMineral;
    }

    public static OresConfig get() {
        if (instance == null) instance = load();
        return instance;
    }

    public static OresConfig defaults() {
        return new OresConfig(true, false, false, true, true, Set.of(), Map.of());
    }

    public boolean enabled() { return enabled; }

    public boolean simpleNames() { return simpleNames; }

    public boolean renameVanilla() { return renameVanilla; }

    public boolean recipes() { return recipes; }

    /** Whether the mineral is listed in disabledMinerals or turned off by its own entry. */
    public boolean isMineralDisabled(String name) {
        // Callers must pass the lower-cased name, since both the list and the map keys are
        // lower-cased at load.
        if (disabledMinerals.contains(name)) return true;
        MineralOverride o = perMineral.get(name);
        // Only an explicit false disables; a missing or null "enabled" leaves the mineral on.
        return o != null && o.enabled != null && !o.enabled;
    }

    /** Whether this mineral's ores may generate in the world. */
    public boolean worldgenEnabled(String name) {
        // The global worldgen switch wins over any per-mineral "worldgen": true.
        if (!worldgenEnabled) return false;
        MineralOverride o = perMineral.get(name);
        return o == null || o.worldgen == null || o.worldgen;
    }

    /** The stone variants this mineral generates, minus any its config entry disables. */
    public Set<StoneVariant> filterVariants(String name, Set<StoneVariant> variants) {
        MineralOverride o = perMineral.get(name);
        // Returns the caller's set unchanged, not a copy, when nothing is filtered.
        if (o == null || o.disabledVariantSet.isEmpty()) return variants;
        // EnumSet.copyOf would throw on an empty non-EnumSet input, so start from noneOf and
        // addAll.
        EnumSet<StoneVariant> kept = EnumSet.noneOf(StoneVariant.class);
        kept.addAll(variants);
        kept.removeAll(o.disabledVariantSet);
        return kept;
    }

    /** The mineral with its worldgen overrides applied, or the same instance when it has none. */
    public Mineral applyWorldgenOverrides(Mineral mineral) {
        MineralOverride o = perMineral.get(mineral.name());
        // An override holding only enabled, worldgen or disabledVariants keeps the same Mineral
        // instance.
        if (o == null || !o.overridesWorldgen()) return mineral;
        Mineral.Worldgen wg = mineral.worldgen();
        // Each null field falls back to the mineral's own value, e.g. only maxY=40 set keeps
        // veinSize, veinsPerChunk and minY. Distribution is never overridable.
        return mineral.withWorldgen(new Mineral.Worldgen(
                o.veinSize != null ? o.veinSize : wg.veinSize(),
                o.veinsPerChunk != null ? o.veinsPerChunk : wg.veinsPerChunk(),
                o.minY != null ? o.minY : wg.minY(),
                o.maxY != null ? o.maxY : wg.maxY(),
                wg.distribution()));
    }

    private static OresConfig load() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("mivivan").resolve("config.json");
        // A missing file is normal and is not logged; only read or parse failures reach the error
        // log below.
        if (!Files.exists(file)) return defaults();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            // A non-object "ores" (array, string, null) is treated as absent rather than an error.
            if (root == null || !root.has("ores") || !root.get("ores").isJsonObject()) return defaults();
            Json json = GSON.fromJson(root.get("ores"), Json.class);
            if (json == null) return defaults();
            // Any namingMode other than "simple" (case and surrounding space ignored) means
            // mineral names.
            boolean simple = json.namingMode != null
                    && json.namingMode.trim().toLowerCase(Locale.ROOT).equals("simple");
            Set<String> disabled = new HashSet<>();
            if (json.disabledMinerals != null) {
                for (String s : json.disabledMinerals) {
                    // Null and blank entries are dropped; the rest are trimmed and lower-cased to
                    // match lookups.
                    if (s != null && !s.isBlank()) disabled.add(s.trim().toLowerCase(Locale.ROOT));
                }
            }
            Map<String, MineralOverride> perMineral = new HashMap<>();
            if (json.minerals != null) {
                for (Map.Entry<String, MineralOverride> e : json.minerals.entrySet()) {
                    MineralOverride o = e.getValue();
                    if (o == null) continue;
                    // Resolved with the raw key so warnings show the name as written in the file.
                    o.resolveVariants(e.getKey());
                    // Two keys differing only in case or spacing collapse; the later one in
                    // iteration order wins.
                    perMineral.put(e.getKey().trim().toLowerCase(Locale.ROOT), o);
                }
            }
            // Absent booleans default the same as defaults(): enabled, recipes and worldgen on;
            // renameVanilla off.
            return new OresConfig(
                    json.enabled == null || json.enabled,
                    simple,
                    json.renameVanilla != null && json.renameVanilla,
                    json.recipes == null || json.recipes,
                    json.worldgen == null || json.worldgen.enabled == null || json.worldgen.enabled,
                    disabled, perMineral);
        } catch (Exception e) {
            // Any failure, including a malformed per-mineral entry, discards the whole section,
            // not just the bad part.
            Mivivan.LOGGER.error("[mivivan] Failed to read 'ores' config; using defaults", e);
            return defaults();
        }
    }

    /** Raw JSON shape; every field optional. */
    private static final class Json {
        @Nullable Boolean enabled;
        @Nullable String namingMode;
        @Nullable Boolean renameVanilla;
        @Nullable Boolean recipes;
        @Nullable WorldgenJson worldgen;
        /** Mineral names. */
        @Nullable List<String> disabledMinerals;
        @Nullable Map<String, MineralOverride> minerals;

        static final class WorldgenJson {
            @Nullable Boolean enabled;
        }
    }

    private static final class MineralOverride {
        @Nullable Boolean enabled;
        @Nullable Boolean worldgen;
        @Nullable List<String> disabledVariants;
        @Nullable Integer veinSize;
        @Nullable Integer veinsPerChunk;
        @Nullable Integer minY;
        @Nullable Integer maxY;
        /** Resolved variant set; unknown ids are warned and dropped in {@link #resolveVariants}. */
        transient EnumSet<StoneVariant> disabledVariantSet = EnumSet.noneOf(StoneVariant.class);

        void resolveVariants(String mineralName) {
            // Safe to call once per instance; repeated calls only re-add the same variants.
            if (disabledVariants == null) return;
            for (String v : disabledVariants) {
                StoneVariant sv = StoneVariant.byId(v);
                if (sv == null) {
                    Mivivan.LOGGER.warn(
                            "[mivivan] config.json ores.minerals.{}: unknown variant '{}', ignoring",
                            mineralName, v);
                } else {
                    disabledVariantSet.add(sv);
                }
            }
        }

        boolean overridesWorldgen() {
            return veinSize != null || veinsPerChunk != null || minY != null || maxY != null;
        }
    }
}
