package com.mivivan.material;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Vanilla items that supply some forms of a material, keyed by material name and form.
 */
public final class VanillaForms {

    private static final Map<String, Map<MaterialForm, String>> BY_MATERIAL = new HashMap<>();

    static {
        // Only these forms come from vanilla; every other form of these materials, such as copper
        // nuggets, is still made by the pack.
        map("iron",
                MaterialForm.INGOT, "minecraft:iron_ingot",
                MaterialForm.NUGGET, "minecraft:iron_nugget",
                MaterialForm.BLOCK, "minecraft:iron_block");

        map("gold",
                MaterialForm.INGOT, "minecraft:gold_ingot",
                MaterialForm.NUGGET, "minecraft:gold_nugget",
                MaterialForm.BLOCK, "minecraft:gold_block");

        map("copper",
                MaterialForm.INGOT, "minecraft:copper_ingot",
                MaterialForm.BLOCK, "minecraft:copper_block");
    }

    private VanillaForms() {
    }

    /** @return whether {@code form} of {@code material} is supplied by vanilla instead of the pack. */
    public static boolean isVanilla(String material, MaterialForm form) {
        Map<MaterialForm, String> forms = BY_MATERIAL.get(material);
        // An unknown material has no vanilla forms.
        return forms != null && forms.containsKey(form);
    }

    /** @return the vanilla item id for {@code form} of {@code material}, or {@code null}. */
    public static String vanillaId(String material, MaterialForm form) {
        Map<MaterialForm, String> forms = BY_MATERIAL.get(material);
        return forms == null ? null : forms.get(form);
    }

    /** Registers alternating (form, item id) pairs for a material. */
    private static void map(String material, Object... pairs) {
        Map<MaterialForm, String> forms = new EnumMap<>(MaterialForm.class);
        for (int i = 0; i < pairs.length; i += 2) {
            forms.put((MaterialForm) pairs[i], (String) pairs[i + 1]);
        }
        BY_MATERIAL.put(material, forms);
    }
}
