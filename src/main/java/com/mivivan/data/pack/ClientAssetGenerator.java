/*
 * Builds every generated client asset as UTF-8 JSON or PNG bytes, in a map keyed by resource
 * location. generate walks each registered material's forms, skips those vanilla already supplies,
 * and hands each form to an item, block or fluid helper by kind. oreAssets then adds textures,
 * models, blockstates and names for each mineral and stone variant. All helpers add their display
 * names to one shared lang object, which is serialized only after every helper has run. OresConfig
 * decides whether ore names use the element's name and whether vanilla ore names are overridden in
 * a separate minecraft-namespace lang file.
 */
package com.mivivan.data.pack;

import com.mivivan.Mivivan;
import com.mivivan.data.MineralLoader;
import com.mivivan.data.OresConfig;
import com.mivivan.machine.ElMachines;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;
import com.mivivan.material.MaterialRegistry;
import com.mivivan.material.Mineral;
import com.mivivan.material.MineralRegistry;
import com.mivivan.material.StoneVariant;
import com.mivivan.material.VanillaForms;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Generates the client resources pack: item/block models, blockstates, lang entries and the
 * procedurally baked ore textures.
 */
public final class ClientAssetGenerator {
    private static final Gson GSON = new Gson();
    private static final String NS = "mivivan";

    private ClientAssetGenerator() {}

    /**
     * The LinkedHashMap keeps files in the order they are generated. A later put to the same
     * location replaces the earlier bytes.
     */
    public static Map<ResourceLocation, byte[]> generate() {
        Map<ResourceLocation, byte[]> out = new LinkedHashMap<>();
        JsonObject lang = new JsonObject();
        lang.addProperty("itemGroup." + NS + ".materials", "Mivivan");
        lang.addProperty("key.categories." + NS, "Mivivan");
        lang.addProperty("key." + NS + ".periodic_table", "Open Periodic Table");
        lang.addProperty("screen." + NS + ".periodic_table", "Periodic Table");
        lang.addProperty("screen." + NS + ".custom_materials", "Custom Materials");

        for (Material material : MaterialRegistry.all()) {
            for (MaterialForm form : material.forms()) {
                // Forms that vanilla already provides for this material get no model, blockstate
                // or lang entry here.
                if (VanillaForms.isVanilla(material.name(), form)) continue;
                switch (form.kind()) {
                    case ITEM -> itemAssets(out, lang, material, form);
                    case BLOCK -> blockAssets(out, lang, material);
                    case FLUID -> fluidAssets(out, lang, material, form);
                    // Any other form kind produces no client assets.
                    default -> { }
                }
            }
        }
        oreAssets(out, lang);
        // This must stay last, because put serializes the object at once: lang entries added after
        // this call would never reach the file.
        put(out, "lang/en_us.json", lang);
        return out;
    }

    private static void oreAssets(Map<ResourceLocation, byte[]> out, JsonObject lang) {
        lang.addProperty("itemGroup." + NS + ".ores", "Mivivan - Ores");
        // The analyzer block names are only added when the machines feature reports itself
        // enabled.
        if (ElMachines.enabled()) {
            lang.addProperty("block." + NS + ".mineral_analyzer", "Mineral Analyzer");
            lang.addProperty("block." + NS + ".mineral_analyzer_part", "Mineral Analyzer");
        }
        for (Mineral mineral : MineralRegistry.all()) {
            String display = displayNameFor(mineral);
            for (StoneVariant variant : mineral.variants()) {
                // One id n per mineral and variant gives textures/block/ore/n.png,
                // models/block/n.json using mivivan:block/ore/n, models/item/n.json with parent
                // mivivan:block/n, and blockstates/n.json, so all four paths must agree.
                String name = mineral.oreId(variant);
                byte[] baked = OreTextureBaker.bake(variant.background(), mineral.oreStyle(), mineral.color());
                // Only a non-null baked image is stored. The model, blockstate and lang entry
                // below are written either way.
                if (baked != null) {
                    out.put(ResourceLocation.fromNamespaceAndPath(NS, "textures/block/ore/" + name + ".png"), baked);
                }
                put(out, "models/block/" + name + ".json", cubeAll(NS + ":block/ore/" + name));
                put(out, "models/item/" + name + ".json", parent(NS + ":block/" + name));
                put(out, "blockstates/" + name + ".json", simpleVariant(NS + ":block/" + name));
                // The name is the variant's display prefix, then the mineral or element display
                // name, then " Ore".
                lang.addProperty("block." + NS + "." + name, variant.displayPrefix() + display + " Ore");
            }
            // The raw item's texture is a shared mivivan:item/raw/<rawStyle> image rather than a
            // baked one, and it has no blockstate because it is only an item.
            if (mineral.hasOwnRaw()) {
                put(out, "models/item/" + mineral.rawId() + ".json",
                        generatedItem(NS + ":item/raw/" + mineral.rawStyle()));
                lang.addProperty("item." + NS + "." + mineral.rawId(), "Raw " + display);
            }
        }
        if (OresConfig.get().renameVanilla()) vanillaRenames(out);
    }

    /** The mineral's display name, swapped for the element's when Simple Names is on. */
    private static String displayNameFor(Mineral mineral) {
        // The mineral's own name is kept when Simple Names is off or the mineral has no element.
        // The check at 298 also keeps it when the element is not in MaterialRegistry.
        if (!OresConfig.get().simpleNames() || !mineral.hasElement()) return mineral.displayName();
        Material element = MaterialRegistry.get(mineral.element());
        return element != null ? element.displayName() : mineral.displayName();
    }

    /**
     * Renames the vanilla ore-family lang entries after the minerals that replace them,
     * rename-only minerals included.
     */
    private static void vanillaRenames(Map<ResourceLocation, byte[]> out) {
        // This lang object is separate from the shared one, because its keys belong in
        // minecraft:lang/en_us.json and not in Mivivan's own lang file.
        JsonObject lang = new JsonObject();
        List<Mineral> all = new ArrayList<>(MineralRegistry.all());
        // Rename-only minerals are not in MineralRegistry, so they get no ore assets above, but
        // they can still rename vanilla entries.
        all.addAll(MineralLoader.renameOnly());
        for (Mineral mineral : all) {
            Mineral.VanillaReplace v = mineral.replacesVanilla();
            if (v == null) continue;
            String display = mineral.displayName();
            addRename(lang, "block", v.ore(), display + " Ore");
            addRename(lang, "block", v.deepslateOre(), "Deepslate " + display + " Ore");
            addRename(lang, "block", v.netherOre(), "Nether " + display + " Ore");
            addRename(lang, "item", v.raw(), "Raw " + display);
            addRename(lang, "block", v.rawBlock(), "Block of Raw " + display);
        }
        // The minecraft lang file is written only when at least one rename produced a key.
        if (!lang.isEmpty()) {
            out.put(ResourceLocation.fromNamespaceAndPath("minecraft", "lang/en_us.json"),
                    GSON.toJson(lang).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One vanilla lang key per id whose namespace is baked into the key ({@code block.minecraft.gold_ore}). */
    private static void addRename(JsonObject lang, String kind, @Nullable String vanillaId, String name) {
        // Null or blank ids are skipped without a warning, so a mineral may rename only some of
        // its vanilla ore forms.
        if (vanillaId == null || vanillaId.isBlank()) return;
        ResourceLocation id = ResourceLocation.tryParse(vanillaId);
        if (id == null) {
            Mivivan.LOGGER.warn("[mivivan] Invalid replacesVanilla id '{}', skipping rename", vanillaId);
            return;
        }
        // For example, kind "block" with "minecraft:gold_ore" gives the key
        // block.minecraft.gold_ore. An id with no namespace parses as minecraft.
        lang.addProperty(kind + "." + id.getNamespace() + "." + id.getPath(), name);
    }

    private static void itemAssets(Map<ResourceLocation, byte[]> out, JsonObject lang,
                                   Material material, MaterialForm form) {
        // The item texture path depends only on the material's style and the form id, so materials
        // with the same style share one texture.
        String name = material.formId(form);
        put(out, "models/item/" + name + ".json",
                generatedItem(NS + ":item/" + material.style() + "/" + form.id()));
        lang.addProperty("item." + NS + "." + name, material.displayName() + " " + form.displayName());
    }

    private static void blockAssets(Map<ResourceLocation, byte[]> out, JsonObject lang, Material material) {
        String name = material.formId(MaterialForm.BLOCK);
        // Storage blocks use the tinted cube, so one <style>_block texture can be coloured per
        // material through tint index 0.
        put(out, "models/block/" + name + ".json",
                tintedCube(NS + ":block/" + material.style() + "_block"));
        put(out, "models/item/" + name + ".json", parent(NS + ":block/" + name));
        put(out, "blockstates/" + name + ".json", simpleVariant(NS + ":block/" + name));
        lang.addProperty("block." + NS + "." + name, material.displayName() + " Block");
    }

    private static void fluidAssets(Map<ResourceLocation, byte[]> out, JsonObject lang,
                                    Material material, MaterialForm form) {
        String name = material.formId(form);
        // Gases get only a bucket, no fluid block.
        if (form != MaterialForm.GAS) {
            // The fluid block model carries only a particle texture, with no elements or parent.
            JsonObject fluidBlockModel = new JsonObject();
            JsonObject textures = new JsonObject();
            textures.addProperty("particle", NS + ":block/fluid/" + form.id() + "_still");
            fluidBlockModel.add("textures", textures);
            put(out, "models/block/" + name + "_fluid.json", fluidBlockModel);
            put(out, "blockstates/" + name + ".json", simpleVariant(NS + ":block/" + name + "_fluid"));
            lang.addProperty("block." + NS + "." + name, material.displayName() + " " + form.displayName());
        }
        JsonObject bucket = new JsonObject();
        // NeoForge's fluid_container loader draws the fluid mivivan:<name> on the bucket parent.
        // flip_gas and apply_fluid_luminosity are options of that loader.
        bucket.addProperty("loader", "neoforge:fluid_container");
        bucket.addProperty("parent", "neoforge:item/bucket");
        bucket.addProperty("fluid", NS + ":" + name);
        bucket.addProperty("flip_gas", true);
        bucket.addProperty("apply_fluid_luminosity", true);
        put(out, "models/item/" + name + "_bucket.json", bucket);
        lang.addProperty("item." + NS + "." + name + "_bucket",
                material.displayName() + " " + form.displayName() + " Bucket");
    }

    /**
     * The vanilla cube_all parent puts one texture on all six faces, here the baked ore image.
     */
    private static JsonObject cubeAll(String texture) {
        JsonObject o = new JsonObject();
        o.addProperty("parent", "minecraft:block/cube_all");
        JsonObject textures = new JsonObject();
        textures.addProperty("all", texture);
        o.add("textures", textures);
        return o;
    }

    private static JsonObject generatedItem(String layer0) {
        JsonObject o = new JsonObject();
        o.addProperty("parent", "minecraft:item/generated");
        JsonObject textures = new JsonObject();
        textures.addProperty("layer0", layer0);
        o.add("textures", textures);
        return o;
    }

    /**
     * Hand-rolled cube so each face carries {@code tintindex 0}.
     */
    private static JsonObject tintedCube(String texture) {
        JsonObject textures = new JsonObject();
        textures.addProperty("all", texture);
        textures.addProperty("particle", texture);

        JsonObject faces = new JsonObject();
        // Every face points at the #all texture variable and is culled against the neighbour on
        // its own side.
        for (String dir : new String[] {"down", "up", "north", "south", "west", "east"}) {
            JsonObject face = new JsonObject();
            face.addProperty("texture", "#all");
            face.addProperty("cullface", dir);
            face.addProperty("tintindex", 0);
            faces.add(dir, face);
        }
        JsonObject element = new JsonObject();
        // One element from 0 to 16 on each axis fills the whole block in model units.
        element.add("from", jsonArray(0, 0, 0));
        element.add("to", jsonArray(16, 16, 16));
        element.add("faces", faces);
        JsonArray elements = new JsonArray();
        elements.add(element);

        JsonObject model = new JsonObject();
        model.addProperty("parent", "minecraft:block/block");
        model.add("textures", textures);
        model.add("elements", elements);
        return model;
    }

    private static JsonArray jsonArray(int... values) {
        JsonArray array = new JsonArray();
        for (int v : values) array.add(v);
        return array;
    }

    private static JsonObject parent(String parent) {
        JsonObject o = new JsonObject();
        o.addProperty("parent", parent);
        return o;
    }

    /**
     * The single variant is keyed by the empty string, which matches a block whose state has no
     * properties.
     */
    private static JsonObject simpleVariant(String model) {
        JsonObject variant = new JsonObject();
        variant.addProperty("model", model);
        JsonObject empty = new JsonObject();
        empty.add("", variant);
        JsonObject root = new JsonObject();
        root.add("variants", empty);
        return root;
    }

    private static void put(Map<ResourceLocation, byte[]> out, String path, JsonElement json) {
        // Every path is placed in the mivivan namespace and serialized immediately, so changes to
        // the JSON object after this call are not saved.
        out.put(ResourceLocation.fromNamespaceAndPath(NS, path), GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
