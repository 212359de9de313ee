/*
 * Lists the forms a material can take, each with a lowercase id and a FormKind. A static map from
 * id to constant backs byId, and displayName builds a title-case label from the id.
 */
package com.mivivan.material;

import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

/** A craftable form a material can take. */
public enum MaterialForm {

    INGOT("ingot", FormKind.ITEM),
    NUGGET("nugget", FormKind.ITEM),
    DUST("dust", FormKind.ITEM),
    SMALL_DUST("small_dust", FormKind.ITEM),
    TINY_DUST("tiny_dust", FormKind.ITEM),
    PLATE("plate", FormKind.ITEM),
    DOUBLE_PLATE("double_plate", FormKind.ITEM),
    ROD("rod", FormKind.ITEM),
    GEAR("gear", FormKind.ITEM),
    WIRE("wire", FormKind.ITEM),
    BLOCK("block", FormKind.BLOCK),
    MOLTEN("molten", FormKind.FLUID),
    LIQUID("liquid", FormKind.FLUID),
    GAS("gas", FormKind.FLUID);

    /**
     * Built from values() once all constants exist; toMap throws on a repeated key, so every id
     * must be distinct.
     */
    private static final Map<String, MaterialForm> BY_ID =
            Stream.of(values()).collect(Collectors.toMap(MaterialForm::id, Function.identity()));

    private final String id;
    private final FormKind kind;

    MaterialForm(String id, FormKind kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    public FormKind kind() {
        return kind;
    }

    /** Human label, e.g. {@code "small_dust"} -> {@code "Small Dust"}. */
    public String displayName() {
        // For example, "double_plate" splits into "double" and "plate" and becomes "Double Plate";
        // each part must be non-empty, because charAt(0) is read.
        String[] parts = id.split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    /** @return the form for {@code id}, or {@code null} if unknown. */
    public static @Nullable MaterialForm byId(String id) {
        // Trimmed and lowercased before lookup, so " Small_Dust " finds SMALL_DUST; null or an
        // unknown id gives null.
        return id == null ? null : BY_ID.get(id.trim().toLowerCase(Locale.ROOT));
    }
}
