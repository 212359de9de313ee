/*
 * Reads the optional "unify" object from mivivan/config.json in the config directory each time
 * load is called, with no caching. Gson binds the file into the private Root and Json holders, and
 * load copies their values into the public fields. A missing file, a missing section, or any read
 * or parse failure yields the defaults: enabled, no extra keys, no ignored types, debug off.
 */
package com.mivivan.unify;

import com.mivivan.Mivivan;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Reads optional {@code "unify"} section from
 * {@code <configDir>/mivivan/config.json}. Parsed on every load (not
 * cached).
 *
 * Example:
 * <pre>
 * "unify": {
 *   "enabled": true,
 *   "extraOutputKeys": [],
 *   "extraInputKeys":  [],
 *   "ignoreRecipeTypes": [],
 *   "debug": false
 * }
 * </pre>
 */
public final class UnifyConfig {

    /**
     * Lenient parsing tolerates loosely written JSON, such as comments or unquoted names, in a
     * hand-edited file.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().create();

    public final boolean enabled;
    public final Set<String> extraOutputKeys;
    public final Set<String> extraInputKeys;
    public final Set<String> ignoreRecipeTypes;
    public final boolean debug;

    private UnifyConfig(boolean enabled, Set<String> extraOutputKeys, Set<String> extraInputKeys,
                        Set<String> ignoreRecipeTypes, boolean debug) {
        this.enabled = enabled;
        this.extraOutputKeys = extraOutputKeys;
        this.extraInputKeys = extraInputKeys;
        this.ignoreRecipeTypes = ignoreRecipeTypes;
        this.debug = debug;
    }

    public static UnifyConfig defaults() {
        return new UnifyConfig(true, Set.of(), Set.of(), Set.of(), false);
    }

    public static UnifyConfig load() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("mivivan").resolve("config.json");
        if (!Files.exists(file)) return defaults();
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Root root = GSON.fromJson(r, Root.class);
            if (root == null || root.unify == null) return defaults();
            Json j = root.unify;
            // An absent or null "enabled" counts as true, while an absent "debug" counts as false.
            return new UnifyConfig(
                    j.enabled == null || j.enabled,
                    lowerSet(j.extraOutputKeys),
                    lowerSet(j.extraInputKeys),
                    lowerSet(j.ignoreRecipeTypes),
                    j.debug != null && j.debug);
        } catch (Exception e) {
            // Catching Exception covers I/O errors as well as Gson syntax and type mismatches, so
            // a broken file falls back to defaults instead of failing the caller.
            Mivivan.LOGGER.error("[mivivan] Failed to read unify section of config.json; using defaults", e);
            return defaults();
        }
    }

    /**
     * A null list gives an empty set, and null or blank entries are dropped. For example, "
     * Main_Out " becomes "main_out", which matches the lowercased keys and recipe types that
     * RecipeUnifier compares against.
     */
    private static Set<String> lowerSet(List<String> in) {
        Set<String> out = new HashSet<>();
        if (in != null) for (String s : in) {
            if (s != null && !s.isBlank()) out.add(s.trim().toLowerCase(Locale.ROOT));
        }
        return out;
    }

    @SuppressWarnings("unused")
    private static final class Root {
        Json unify;
    }

    @SuppressWarnings("unused")
    private static final class Json {
        /**
         * Boxed Booleans stay null when the key is absent, which lets load choose a separate
         * default for each field.
         */
        Boolean enabled;
        List<String> extraOutputKeys;
        List<String> extraInputKeys;
        List<String> ignoreRecipeTypes;
        Boolean debug;
    }
}
