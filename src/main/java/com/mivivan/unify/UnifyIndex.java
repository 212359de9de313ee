package com.mivivan.unify;

import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;
import com.mivivan.material.MaterialRegistry;
import com.mivivan.material.Mineral;
import com.mivivan.material.MineralRegistry;
import com.mivivan.material.StoneVariant;
import com.mivivan.material.VanillaForms;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Builds the tag-path -> dominant-item mapping that drives recipe unification.
 *
 * The dominant item is the canonical item for each material form: the vanilla
 * item when one exists, otherwise the mivivan item for that form.
 *
 * The tag path is relative to the {@code c} namespace; callers build the full
 * tag reference via {@code "c:" + tagPath}.
 */
public final class UnifyIndex {

    /** A dominant item id paired with the c: tag path that covers its unification group. */
    public record Entry(String tagPath, String dominantItemId) {}

    // Linked map keeps form iteration order stable.
    private static final Map<MaterialForm, String> FORM_FOLDER;
    static {
        Map<MaterialForm, String> m = new LinkedHashMap<>();
        m.put(MaterialForm.INGOT,         "ingots");
        m.put(MaterialForm.NUGGET,        "nuggets");
        m.put(MaterialForm.DUST,          "dusts");
        m.put(MaterialForm.SMALL_DUST,    "small_dusts");
        m.put(MaterialForm.TINY_DUST,     "tiny_dusts");
        m.put(MaterialForm.PLATE,         "plates");
        m.put(MaterialForm.DOUBLE_PLATE,  "double_plates");
        m.put(MaterialForm.ROD,           "rods");
        m.put(MaterialForm.GEAR,          "gears");
        m.put(MaterialForm.WIRE,          "wires");
        m.put(MaterialForm.BLOCK,         "storage_blocks");
        FORM_FOLDER = m;
    }

    private UnifyIndex() {}

    public static Map<String, Entry> build() {
        Map<String, Entry> out = new LinkedHashMap<>();

        for (Material m : MaterialRegistry.all()) {
            for (var e : FORM_FOLDER.entrySet()) {
                MaterialForm form = e.getKey();
                if (!m.has(form)) continue;
                String tagPath = e.getValue() + "/" + m.name();
                // Tag paths follow the "<folder>/<material>" pattern, e.g. "ingots/" plus the
                // material name; a later material with the same path overwrites the earlier entry.
                out.put(tagPath, new Entry(tagPath, dominantItemId(m, form)));
            }
        }

        for (Mineral mineral : MineralRegistry.all()) {
            // The raw dominant is the vanilla raw item or the mineral's own raw item;
            // without either no raw tag is emitted.
            String rawId = mineral.usesVanillaRaw()
                    ? mineral.replacesVanilla().raw()
                    : (mineral.hasOwnRaw() ? "mivivan:" + mineral.rawId() : null);
            // Ore tags point at the ore block of the first variant only; variants() is assumed to
            // be non-empty, or next() throws.
            StoneVariant primary = mineral.variants().iterator().next();
            String oreId = "mivivan:" + mineral.oreId(primary);
            putMineralTags(out, mineral.name(), rawId, oreId);
            // An element named differently from its mineral also gets tags under its own name,
            // which map to the same raw and ore dominants.
            if (mineral.hasElement() && !mineral.element().equals(mineral.name())) {
                putMineralTags(out, mineral.element(), rawId, oreId);
            }
        }

        return out;
    }

    /**
     * {@code rawId} is null when the mineral has no raw dominant.
     * In that case only the {@code ores/} tag is registered.
     */
    private static void putMineralTags(Map<String, Entry> out, String key, @Nullable String rawId, String oreId) {
        if (rawId != null) {
            String rawPath = "raw_materials/" + key;
            // Later puts on the same path overwrite earlier ones, so when two minerals share an
            // element, the last mineral in the registry decides that element's dominant.
            out.put(rawPath, new Entry(rawPath, rawId));
        }
        String orePath = "ores/" + key;
        out.put(orePath, new Entry(orePath, oreId));
    }

    private static String dominantItemId(Material m, MaterialForm form) {
        String vanilla = VanillaForms.vanillaId(m.name(), form);
        // The vanilla item wins where one exists, so vanilla forms stay dominant over
        // mivivan's own items.
        return vanilla != null ? vanilla : "mivivan:" + m.formId(form);
    }
}
