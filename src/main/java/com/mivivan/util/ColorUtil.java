package com.mivivan.util;

import java.util.Locale;

import javax.annotation.Nullable;

/** Colour helpers for the JSON datasets. */
public final class ColorUtil {
    private ColorUtil() {}

    /**
     * Parses a hex colour such as {@code "#B87333"}, {@code "B87333"} or {@code "0xB87333"} into its
     * RGB int; {@code fallback} for null, blank or unreadable text.
     */
    public static int parse(@Nullable String text, int fallback) {
        if (text == null || text.isBlank()) return fallback;
        // Lower-casing lets "0X" prefixes and upper-case digits match too.
        String hex = text.trim().toLowerCase(Locale.ROOT);
        if (hex.startsWith("#")) hex = hex.substring(1);
        else if (hex.startsWith("0x")) hex = hex.substring(2);
        // Needs exactly six digits, so "#FFF" and eight-digit ARGB text give the fallback. For
        // example, "#B87333" parses to 0xB87333 (12088115), with no alpha.
        return hex.matches("[0-9a-f]{6}") ? Integer.parseInt(hex, 16) : fallback;
    }
}
