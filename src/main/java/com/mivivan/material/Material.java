package com.mivivan.material;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * A material the pack creates: one element, with colors, a state of matter, and
 * the forms it produces.
 */
public record Material(
        String name,
        String displayName,
        /** The abbreviation for the periodic-table card (e.g. "H", "He", "Og"). */
        String symbol,
        int atomicNumber,
        int color,
        int secondaryColor,
        /** Texture style for generated item models. */
        String style,
        MaterialState state,
        /** The forms this material produces. */
        Set<MaterialForm> forms) {

    public Material {
        // Copies into an unmodifiable set, so later changes to the caller's set never affect the
        // record. The empty case is special-cased because EnumSet.copyOf throws on an empty
        // non-EnumSet collection.
        forms = forms.isEmpty() ? Collections.emptySet() : Collections.unmodifiableSet(EnumSet.copyOf(forms));
    }

    /** Whether this material produces the given form. */
    public boolean has(MaterialForm form) {
        return forms.contains(form);
    }

    /** A copy carrying the given forms. */
    public Material withForms(Set<MaterialForm> newForms) {
        return new Material(name, displayName, symbol, atomicNumber, color, secondaryColor,
                style, state, newForms);
    }

    /** Registered id for a given form ("<name>_<form>"). */
    public String formId(MaterialForm form) {
        // For example, material "tin" with SMALL_DUST gives "tin_small_dust".
        return name + "_" + form.id();
    }
}
