/*
 * Holds one materials JSON file as bound by Gson, a nullable list of raw entries, and turns each
 * entry into a Material. toMaterial normalizes the name into an id and resolves colors, style,
 * state, forms and display name. It returns null after logging when the name is missing or no
 * listed form is recognized, so callers must skip null results.
 */
package com.mivivan.data;

import com.mivivan.Mivivan;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;
import com.mivivan.material.MaterialState;
import com.mivivan.util.ColorUtil;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Gson-bound shape of a materials JSON file.
 */
public final class MaterialJson {

    @Nullable
    public List<Entry> materials;

    public static final class Entry {
        @Nullable public String name;
        @Nullable public String displayName;
        @Nullable public String symbol;
        /**
         * Primitive, so an absent key leaves it 0.
         */
        public int atomicNumber;
        @Nullable public String category;
        @Nullable public String state;
        @Nullable public String style;
        @Nullable public String color;
        @Nullable public String secondaryColor;
        @Nullable public List<String> forms;

        /** Convert to a {@link Material}, or {@code null} (logged) if the entry is unusable. */
        @Nullable
        public Material toMaterial() {
            if (name == null || name.isBlank()) {
                Mivivan.LOGGER.warn("[mivivan] Skipping material with missing 'name'");
                return null;
            }

            // Example: name ' Iron ' gives id 'iron' and, without a displayName, the display text
            // 'Iron'.
            final String id = name.trim().toLowerCase(Locale.ROOT);
            final int primary = ColorUtil.parse(color, 0xFFFFFF);
            // Parsed with the resolved primary as its second argument, so primary must be computed
            // first.
            final int secondary = ColorUtil.parse(secondaryColor, primary);
            // An absent or blank style falls back to 'metallic'; any other value is trimmed but
            // otherwise kept as written.
            final String styleName = style != null && !style.isBlank() ? style.trim() : "metallic";
            final MaterialState st = MaterialState.byId(state);

            final Set<MaterialForm> formSet = EnumSet.noneOf(MaterialForm.class);
            if (forms != null) {
                for (final String f : forms) {
                    final MaterialForm mf = MaterialForm.byId(f);
                    if (mf == null) {
                        Mivivan.LOGGER.warn("[mivivan] Material '{}' lists unknown form '{}', skipping", id, f);
                        continue;
                    }
                    formSet.add(mf);
                }
            }
            // An entry whose forms are all unknown or absent is rejected as a whole.
            if (formSet.isEmpty()) {
                Mivivan.LOGGER.warn("[mivivan] Material '{}' has no valid forms, skipping", id);
                return null;
            }

            final String display = displayName != null && !displayName.isBlank()
                ? displayName.trim() : Character.toUpperCase(id.charAt(0)) + id.substring(1);
            final String sym = symbol == null ? "" : symbol.trim();
            return new Material(id, display, sym, atomicNumber, primary, secondary, styleName, st, formSet);
        }
    }
}
