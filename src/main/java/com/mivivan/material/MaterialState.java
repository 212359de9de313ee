package com.mivivan.material;

import java.util.Locale;

import javax.annotation.Nullable;

/** Physical state of a material. */
public enum MaterialState {
    SOLID, LIQUID, GAS;

    /** Parses a state id ("liquid", "gas", anything else -> SOLID). */
    public static MaterialState byId(@Nullable String id) {
        if (id == null) return SOLID;
        // Unknown, blank or misspelled ids fall back to SOLID rather than failing.
        return switch (id.trim().toLowerCase(Locale.ROOT)) {
            case "liquid" -> LIQUID;
            case "gas" -> GAS;
            default -> SOLID;
        };
    }
}
