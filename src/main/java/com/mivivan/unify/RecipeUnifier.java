package com.mivivan.unify;

import com.mivivan.Mivivan;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.navaronee.corelib.hook.RecipeLoadEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Unifies every loaded recipe: any output slot that emits a redundant item of
 * a unified material is rewritten to the material's dominant item, and any
 * input slot that consumes an {@code item} belonging to a unified material's
 * {@code c:} tag is rewritten to that {@code c:} tag.
 *
 * <p>Implemented as a {@link RecipeLoadEvent} listener that walks the recipe
 * JsonElements, including nested objects and arrays, deciding per key whether
 * a subtree is an input or an output. Recipes that become identical after
 * unification are removed as duplicates.
 *
 * <p>Only {@code c:} tag references are recognized; other tags are left
 * untouched.
 */
public final class RecipeUnifier {

    private static final Gson GSON = new Gson();
    private static final String CONVENTION = "c:";

    /** Field names whose contents are interpreted as recipe outputs. */
    private static final Set<String> OUTPUT_KEYS = Set.of(
            "result", "results", "output", "outputs",
            "main_output", "secondary_output", "extra_output", "item_output",
            "mainoutput", "secondaryoutput", "itemoutput");

    /** Field names whose contents are interpreted as recipe inputs / ingredients. */
    private static final Set<String> INPUT_KEYS = Set.of(
            "ingredient", "ingredients", "key",
            "base", "addition", "template",
            "item_input", "main_input", "extra_input",
            "additives", "catalyst",
            "iteminput", "maininput", "extrainput");

    /** Field names that are never descended into or rewritten. */
    private static final Set<String> SKIP_KEYS = Set.of("neoforge:conditions", "type");

    private static boolean registered = false;

    private RecipeUnifier() {}

    public static void register() {
        // Guards against registering a second listener, which would unify every recipe twice per
        // reload; the flag is not synchronized, so calls are expected from one thread.
        if (registered) return;
        registered = true;
        NeoForge.EVENT_BUS.register(new RecipeUnifier());
    }

    @SubscribeEvent
    public void onRecipeLoad(RecipeLoadEvent event) {
        // Config is re-read on every recipe load, so edits take effect on the next reload without
        // a restart.
        UnifyConfig config = UnifyConfig.load();
        if (!config.enabled) {
            Mivivan.LOGGER.info("[mivivan] Unifier disabled by config.json");
            return;
        }

        Map<String, UnifyIndex.Entry> map = UnifyIndex.build();
        // With no unified materials there is nothing to swap, so recipes pass through untouched.
        if (map.isEmpty()) return;

        ResourceManager rm = event.getResourceManager();

        Map<String, String> outputSwap = new HashMap<>();
        Map<String, String> inputToTag = new HashMap<>();
        Map<String, String> tagToDominant = new HashMap<>();
        for (UnifyIndex.Entry e : map.values()) {
            String tagKey = CONVENTION + e.tagPath();
            tagToDominant.put(tagKey, e.dominantItemId());
            // Tag members come from the live resource stack, so items that packs add to a c: tag
            // are unified too, not just mivivan's own.
            for (String itemId : readTagMembers(rm, e.tagPath())) {
                inputToTag.put(itemId, tagKey);
                // The dominant item is never an output-swap key, so a dominant output is never
                // rewritten to itself and counted.
                if (!itemId.equals(e.dominantItemId())) {
                    outputSwap.put(itemId, e.dominantItemId());
                }
            }
            // Dominant should also exist in inputToTag so dominant items used as inputs become tags.
            inputToTag.put(e.dominantItemId(), tagKey);
        }

        Maps maps = new Maps(outputSwap, inputToTag, tagToDominant);

        Map<ResourceLocation, JsonElement> recipes = event.getRecipes();
        int swappedOutputs = 0, swappedInputs = 0;

        // Sorted by id so duplicate removal and logs are stable.
        List<ResourceLocation> sortedIds = new ArrayList<>(recipes.keySet());
        // HashMap key order varies between runs; sorting by the string id makes "keep the first
        // duplicate" pick the same recipe every time.
        sortedIds.sort(Comparator.comparing(ResourceLocation::toString));
        Set<String> seenJson = new HashSet<>();
        Set<String> keptChangedJson = new HashSet<>();
        int duplicatesRemoved = 0;
        for (ResourceLocation id : sortedIds) {
            JsonElement el = recipes.get(id);
            // Non-object entries such as arrays or nulls are not recipes this walker understands
            // and are left as-is.
            if (el == null || !el.isJsonObject()) continue;
            JsonObject obj = el.getAsJsonObject();
            if (isIgnoredType(obj, config)) continue;
            // Index 0 counts rewritten outputs and index 1 rewritten inputs, shared by reference
            // through the whole recursive walk.
            int[] counts = new int[2]; // {outputs, inputs}
            walkObject(obj, Ctx.NONE, maps, config, counts);
            swappedOutputs += counts[0];
            swappedInputs += counts[1];
            // Every recipe enters seenJson, but an unchanged one is removed only when it matches a
            // changed recipe kept before it, so two recipes that were already identical before
            // unification are never removed here.
            String json = GSON.toJson(obj);
            if (counts[0] > 0 || counts[1] > 0) {
                if (config.debug) {
                    Mivivan.LOGGER.info("[mivivan] Unified {} ({} outputs, {} inputs): {}", id, counts[0], counts[1], json);
                }
                // A changed recipe whose unified JSON matches an earlier one is redundant; keep the first.
                if (!seenJson.add(json)) {
                    // Removing from the map while iterating sortedIds is allowed because the loop
                    // runs over a separate copy of the keys.
                    recipes.remove(id);
                    duplicatesRemoved++;
                } else {
                    keptChangedJson.add(json);
                }
            } else if (!seenJson.add(json) && keptChangedJson.contains(json)) {
                recipes.remove(id);
                duplicatesRemoved++;
            }
        }

        Mivivan.LOGGER.info("[mivivan] Unifier: {} outputs -> dominant, {} inputs -> tags, {} duplicate recipes removed (scanned {})",
                swappedOutputs, swappedInputs, duplicatesRemoved, sortedIds.size());
    }

    private static boolean isIgnoredType(JsonObject obj, UnifyConfig config) {
        if (config.ignoreRecipeTypes.isEmpty()) return false;
        JsonElement type = obj.get("type");
        // Matching lowercases the recipe type; UnifyConfig.lowerSet lowercases the configured
        // names, so the comparison ignores case on both sides.
        return type != null && type.isJsonPrimitive()
                && config.ignoreRecipeTypes.contains(type.getAsString().toLowerCase(Locale.ROOT));
    }

    private enum Ctx { NONE, INPUT, OUTPUT }

    /**
     * Recursively walks {@code obj}: applies any context from the parent (a
     * field whose key maps to OUTPUT/INPUT context) to {@code obj} itself, then
     * descends into children. Each child's context is derived from its own key.
     */
    private void walkObject(JsonObject obj, Ctx ctx, Maps maps, UnifyConfig config, int[] counts) {
        // The parent's context is applied before the children are visited, so an object under
        // "result" is rewritten even when its own keys are neutral.
        if (ctx == Ctx.OUTPUT) rewriteOutputObject(obj, maps, counts);
        else if (ctx == Ctx.INPUT) rewriteInputObject(obj, maps.inputToTag(), counts);

        // Iterates a copy of the keys because the rewrite calls above and addProperty below change
        // the object's key set.
        for (String key : new ArrayList<>(obj.keySet())) {
            if (SKIP_KEYS.contains(key)) continue;
            Ctx childCtx = contextFor(key, ctx, config);
            JsonElement child = obj.get(key);
            if (child.isJsonObject()) {
                walkObject(child.getAsJsonObject(), childCtx, maps, config, counts);
            } else if (child.isJsonArray()) {
                walkArray(child.getAsJsonArray(), childCtx, maps, config, counts);
            } else if (child.isJsonPrimitive() && contextFor(key, Ctx.NONE, config) == Ctx.OUTPUT) {
                // Bare string item id at an output key.
                String dominant = maps.outputSwap().get(child.getAsString());
                if (dominant != null) {
                    obj.addProperty(key, dominant);
                    counts[0]++;
                }
            }
        }
    }

    private void walkArray(JsonArray arr, Ctx ctx, Maps maps, UnifyConfig config, int[] counts) {
        for (JsonElement el : arr) {
            if (el.isJsonObject()) {
                walkObject(el.getAsJsonObject(), ctx, maps, config, counts);
            } else if (el.isJsonArray()) {
                walkArray(el.getAsJsonArray(), ctx, maps, config, counts);
            }
        }
    }

    /**
     * Decides the context for a child keyed by {@code key}.
     * Output keys win over input keys; otherwise the inherited context flows
     * to the child.
     */
    private static Ctx contextFor(String key, Ctx inherited, UnifyConfig config) {
        String k = key.toLowerCase(Locale.ROOT);
        if (OUTPUT_KEYS.contains(k) || config.extraOutputKeys.contains(k)) return Ctx.OUTPUT;
        if (INPUT_KEYS.contains(k) || k.startsWith("input") || config.extraInputKeys.contains(k)) return Ctx.INPUT;
        return inherited;
    }

    private static void rewriteOutputObject(JsonObject o, Maps maps, int[] counts) {
        // Objects with "amount" are treated as non-item stacks and skipped, in both output and
        // input rewriting.
        if (o.has("amount")) return;

        // A tag at an output position becomes a concrete item, since a result must name one item:
        // {"tag":"c:ingots/copper"} becomes {"id":<dominant>}. Tags without a dominant are kept.
        if (o.has("tag")) {
            if (o.get("tag").isJsonPrimitive()) {
                String tag = o.get("tag").getAsString();
                String dominantId = maps.tagToDominant().get(tag);
                if (dominantId != null) {
                    o.remove("tag");
                    o.addProperty("id", dominantId);
                    counts[0]++;
                    return;
                }
            }
            return;
        }

        // A basePredicate holding a unified tag is replaced wholesale by the dominant id; any
        // other basePredicate stops the rewrite.
        if (o.has("basePredicate") && o.get("basePredicate").isJsonObject()) {
            JsonObject pred = o.getAsJsonObject("basePredicate");
            if (pred.has("tag") && pred.get("tag").isJsonPrimitive()) {
                String tag = pred.get("tag").getAsString();
                String dominantId = maps.tagToDominant().get(tag);
                if (dominantId != null) {
                    o.remove("basePredicate");
                    o.addProperty("id", dominantId);
                    counts[0]++;
                    return;
                }
            }
            return;
        }

        // "id" is checked before "item", so an object holding both only has "id" rewritten.
        String key = o.has("id") ? "id" : (o.has("item") ? "item" : null);
        if (key == null) return;
        if (!o.get(key).isJsonPrimitive()) return;

        String itemId = o.get(key).getAsString();
        String dominantId = maps.outputSwap().get(itemId);
        if (dominantId == null) return;

        o.addProperty(key, dominantId);
        counts[0]++;
    }

    private static void rewriteInputObject(JsonObject o, Map<String, String> inputToTag, int[] counts) {
        // Objects that already carry a tag are left alone, which keeps repeated passes from
        // rewriting a tag twice.
        if (o.has("tag") || o.has("amount")) return;

        if (o.has("item") && o.get("item").isJsonPrimitive()) {
            String item = o.get("item").getAsString();
            String tagRef = inputToTag.get(item);
            if (tagRef != null) {
                // The "item" key is replaced by "tag"; any other fields in the object, such as a
                // count, stay in place.
                o.remove("item");
                o.addProperty("tag", tagRef);
                counts[1]++;
            }
        }
    }

    private List<String> readTagMembers(ResourceManager rm, String tagPath) {
        // Reads the raw tag files rather than the resolved tag registry, whose data is not yet
        // available when recipes load.
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath("c", "tags/item/" + tagPath + ".json");
        LinkedHashSet<String> members = new LinkedHashSet<>();
        // The stack runs lowest-priority pack first, so a later file with "replace": true clears
        // the members gathered so far.
        for (Resource r : rm.getResourceStack(file)) {
            try (BufferedReader reader = r.openAsReader()) {
                JsonObject obj = GSON.fromJson(reader, JsonObject.class);
                if (obj == null) continue;
                if (obj.has("replace") && obj.get("replace").getAsBoolean()) members.clear();
                JsonElement values = obj.get("values");
                if (values == null || !values.isJsonArray()) continue;
                for (JsonElement v : values.getAsJsonArray()) {
                    String id = valueId(v);
                    // Nested tag references ("#...") are not expanded; only direct item ids count
                    // as members.
                    if (id == null || id.startsWith("#")) continue;
                    members.add(id);
                }
            } catch (IOException | JsonParseException | UnsupportedOperationException ignored) {
                // Skip malformed pack tag entries rather than aborting the whole recipe pass.
            }
        }
        return new ArrayList<>(members);
    }

    private static String valueId(JsonElement value) {
        if (value.isJsonPrimitive()) return value.getAsString();
        if (value.isJsonObject() && value.getAsJsonObject().has("id")) {
            // getAsString can throw UnsupportedOperationException for a non-primitive id;
            // readTagMembers catches that and skips the file.
            return value.getAsJsonObject().get("id").getAsString();
        }
        return null;
    }

    /** Lookup structure shared across the per-recipe walk. */
    private record Maps(
            Map<String, String> outputSwap,
            Map<String, String> inputToTag,
            Map<String, String> tagToDominant) {}
}
