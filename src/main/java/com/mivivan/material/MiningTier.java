package com.mivivan.material;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * The minimum tool to break an ore. Maps to a
 * vanilla tool tag, or to none at {@link #WOOD}.
 */
public enum MiningTier {

    /**
     * WOOD has no tag, so no tool-tier requirement is added.
     */
    WOOD("wood", null),
    STONE("stone", "minecraft:needs_stone_tool"),
    IRON("iron", "minecraft:needs_iron_tool"),
    DIAMOND("diamond", "minecraft:needs_diamond_tool");

    private final String id;
    private final @Nullable String tag;

    MiningTier(String id, @Nullable String tag) {
        this.id = id;
        this.tag = tag;
    }

    public String id() {
        return id;
    }

    /** The vanilla tool tag required, or {@code null} if none. */
    public @Nullable String toolTag() {
        return tag;
    }

    /** @return the tier with this id, or {@code null} when unknown or unspecified. */
    public static @Nullable MiningTier byId(@Nullable String id) {
        if (id == null) return null;
        for (MiningTier t : values()) {
            // Matched case-insensitively after trimming.
            if (t.id.equals(id.trim().toLowerCase(Locale.ROOT))) return t;
        }
        return null;
    }
}
