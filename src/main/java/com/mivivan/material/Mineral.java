package com.mivivan.material;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * A mineral ore resolved to data: its composition, textures, stone variants, mining tier
 * and world generation.
 */
public record Mineral(
        String name,
        String displayName,
        /** Chemical formula string. */
        String formula,
        List<Mineral.Component> composition,
        /** Texture style id the ore model/item textures build on. */
        String oreStyle,
        /** Texture style for the raw item. */
        String rawStyle,
        int color,
        int secondaryColor,
        /** Stone variants this mineral generates in. */
        Set<StoneVariant> variants,
        MiningTier miningTier,
        /** Whether mining the ore drops the ore block itself. */
        boolean dropSelf,
        Mineral.Worldgen worldgen,
        /** Vanilla replacements, or {@code null} if there are none. */
        @Nullable Mineral.VanillaReplace replacesVanilla,
        boolean generate) {

    public Mineral {
        // Unmodifiable defensive copies; the empty check avoids EnumSet.copyOf throwing on an
        // empty non-EnumSet collection. List.copyOf also rejects null elements.
        variants = variants.isEmpty() ? Collections.emptySet() : Collections.unmodifiableSet(EnumSet.copyOf(variants));
        composition = List.copyOf(composition);
    }

    public record Component(String element, int count) {}

    public record Worldgen(int veinSize, int veinsPerChunk, int minY, int maxY, String distribution) {}

    public record VanillaReplace(
            @Nullable String ore,
            @Nullable String deepslateOre,
            @Nullable String netherOre,
            @Nullable String raw,
            @Nullable String rawBlock) {}

    /** The block id of this mineral's ore in the given stone variant. */
    public String oreId(StoneVariant variant) {
        // For example, DEEPSLATE with mineral "tin" gives "deepslate_tin_ore"; STONE has an empty
        // prefix, giving "tin_ore".
        return variant.prefix() + name + "_ore";
    }

    /** The ore's own raw item id. */
    public String rawId() {
        return "raw_" + name;
    }

    /** Whether this mineral supplies its raw material from a vanilla item instead of its own. */
    public boolean usesVanillaRaw() {
        return replacesVanilla != null && replacesVanilla.raw() != null;
    }

    /** Whether this mineral has its own raw item: it neither drops itself nor uses a vanilla raw item. */
    public boolean hasOwnRaw() {
        // Both a self-dropping ore and a vanilla raw replacement mean no own raw item is needed.
        return !dropSelf && !usesVanillaRaw();
    }

    /** The primary element of the composition, or {@code ""} if the composition is empty. */
    public String element() {
        // The first component counts as the primary element; the order given in the composition
        // matters.
        return composition.isEmpty() ? "" : composition.getFirst().element();
    }

    public boolean hasElement() {
        return !composition.isEmpty();
    }

    /** A copy carrying the given variants. */
    public Mineral withVariants(Set<StoneVariant> newVariants) {
        return new Mineral(name, displayName, formula, composition, oreStyle, rawStyle, color,
                secondaryColor, newVariants, miningTier, dropSelf,
                worldgen, replacesVanilla, generate);
    }

    /** A copy carrying the given worldgen. */
    public Mineral withWorldgen(Worldgen newWorldgen) {
        return new Mineral(name, displayName, formula, composition, oreStyle, rawStyle, color,
                secondaryColor, variants, miningTier, dropSelf,
                newWorldgen, replacesVanilla, generate);
    }
}
