package com.mivivan.material;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * A host-rock family a mineral can appear in. The prefix is prepended to the
 * mineral's ore block id.
 */
public enum StoneVariant {

    /**
     * Each prefix is empty or ends in "_": displayPrefix drops that last character.
     */
    STONE("stone", "", "stone", "minecraft:stone_ore_replaceables", "#minecraft:is_overworld"),
    DEEPSLATE("deepslate", "deepslate_", "deepslate", "minecraft:deepslate_ore_replaceables", "#minecraft:is_overworld"),
    NETHER("nether", "nether_", "netherrack", "minecraft:base_stone_nether", "#minecraft:is_nether"),
    END("end", "end_", "end_stone", "minecraft:end_stone", "#minecraft:is_end");

    private final String id;
    private final String prefix;
    /** Host rock name for texture compositing (e.g. "deepslate"). */
    private final String background;
    /** Block tag whose blocks this ore replaces. */
    private final String replaceTarget;
    /** Biome tag selecting where the ore generates. */
    private final String biomeTag;
    /** Item/block lang label prefix: "" for stone, "Deepslate " etc. otherwise. */
    private final String displayPrefix;

    StoneVariant(String id, String prefix, String background, String replaceTarget, String biomeTag) {
        this.id = id;
        this.prefix = prefix;
        this.background = background;
        this.replaceTarget = replaceTarget;
        this.biomeTag = biomeTag;
        // Capitalizes the prefix and replaces the trailing "_" with a space, e.g. "deepslate_" ->
        // "Deepslate ", "end_" -> "End "; a non-empty prefix without a trailing underscore would
        // lose its last letter.
        this.displayPrefix = prefix.isEmpty() ? ""
                : Character.toUpperCase(prefix.charAt(0)) + prefix.substring(1, prefix.length() - 1) + " ";
    }

    public String id() {
        return id;
    }

    /** Block-id prefix. */
    public String prefix() {
        return prefix;
    }

    /** Host rock name for texture compositing (e.g. "deepslate"). */
    public String background() {
        return background;
    }

    /** Block tag whose blocks this ore replaces. */
    public String replaceTarget() {
        return replaceTarget;
    }

    /** Biome tag selecting where the ore generates. */
    public String biomeTag() {
        return biomeTag;
    }

    /** Lang label prefix: "" for stone, "Deepslate " etc. otherwise. */
    public String displayPrefix() {
        return displayPrefix;
    }

    /** @return the variant with this id, or {@code null} when unknown. */
    public static @Nullable StoneVariant byId(@Nullable String id) {
        if (id == null) return null;
        for (StoneVariant v : values()) {
            if (v.id.equals(id.trim().toLowerCase(Locale.ROOT))) return v;
        }
        return null;
    }
}
