/*
 * GSON binding for a mineral file whose top-level "minerals" array fills a list of Entry objects,
 * one per JSON object. Each Entry keeps every key as a nullable field, and toMineral turns it into
 * a Mineral. Absent fields get defaults there, the name and element ids are trimmed and
 * lower-cased, and unknown variant, style or drop values are logged and replaced by a fallback.
 * Style names are checked against the two fixed sets at the bottom through normalizeStyle.
 */
package com.mivivan.data;

import com.mivivan.Mivivan;
import com.mivivan.material.Mineral;
import com.mivivan.material.MiningTier;
import com.mivivan.material.StoneVariant;
import com.mivivan.util.ColorUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/** GSON binding for a mineral definition file. */
public final class MineralJson {

    /**
     * One mineral object from the file; toMineral returns null for entries that should be skipped.
     */
    public static final class Entry {

        /**
         * Required: the trimmed, lower-cased name becomes the mineral id, and a null or blank name
         * skips the entry.
         */
        @Nullable public String name;
        @Nullable public String displayName;
        @Nullable public String formula;
        /** Element id -&gt; atom count (order-preserving). */
        @Nullable public LinkedHashMap<String, Integer> composition;
        /** Element id, used when no composition is given. */
        @Nullable public String element;
        @Nullable public String oreStyle;
        @Nullable public String rawStyle;
        @Nullable public String color;
        @Nullable public String secondaryColor;
        /**
         * Resolved one by one through StoneVariant.byId; unresolved ids are dropped, and an empty
         * result becomes STONE alone.
         */
        @Nullable public List<String> variants;
        @Nullable public String miningTier;
        /**
         * Only "self" or "raw", in any case; anything else is logged and treated as "raw".
         */
        @Nullable public String drop;
        @Nullable public WorldgenJson worldgen;
        @Nullable public VanillaJson replacesVanilla;
        /**
         * Absent counts as true.
         */
        @Nullable public Boolean generate;
        /**
         * Only an explicit false skips the entry; absent means enabled.
         */
        @Nullable public Boolean enabled;

        /**
         * Each absent field falls back on its own: vein size 8, 6 veins per chunk, Y from 0 to
         * 112, "triangle" distribution. Values are not range-checked here.
         */
        public static final class WorldgenJson {
            @Nullable public Integer veinSize;
            @Nullable public Integer veinsPerChunk;
            @Nullable public Integer minY;
            @Nullable public Integer maxY;
            @Nullable public String distribution;
        }

        /**
         * Strings go unchanged into Mineral.VanillaReplace; if the whole object is absent, the
         * mineral has no replacement record (null).
         */
        public static final class VanillaJson {
            @Nullable public String ore;
            @Nullable public String deepslateOre;
            @Nullable public String netherOre;
            @Nullable public String raw;
            @Nullable public String rawBlock;
        }

        /** @return the built mineral, or {@code null} if the entry was disabled/invalid. */
        @Nullable
        public Mineral toMineral() {
            // The name is checked before enabled, so a nameless entry is warned about even when it
            // is disabled.
            if (name == null || name.isBlank()) {
                Mivivan.LOGGER.warn("[mivivan] Skipping mineral with missing 'name'");
                return null;
            }
            if (enabled != null && !enabled) return null;

            // For example, " Ilmenite " gives the id "ilmenite".
            String id = name.trim().toLowerCase(Locale.ROOT);
            EnumSet<StoneVariant> variantSet = EnumSet.noneOf(StoneVariant.class);
            if (variants != null) {
                for (String v : variants) {
                    StoneVariant sv = StoneVariant.byId(v);
                    if (sv == null) {
                        Mivivan.LOGGER.warn("[mivivan] Mineral '{}' lists unknown variant '{}', skipping", id, v);
                    } else {
                        variantSet.add(sv);
                    }
                }
            }
            if (variantSet.isEmpty()) variantSet.add(StoneVariant.STONE);

            String ore = normalizeStyle(id, "oreStyle", oreStyle, ORE_STYLES, "normal");
            String raw = normalizeStyle(id, "rawStyle", rawStyle, RAW_STYLES, "raw_1");

            // A tier that byId cannot resolve falls back to STONE.
            MiningTier tier = MiningTier.byId(miningTier);
            if (tier == null) tier = MiningTier.STONE;

            boolean dropSelf = false;
            if (drop != null && !drop.isBlank()) {
                String d = drop.trim().toLowerCase(Locale.ROOT);
                dropSelf = d.equals("self");
                if (!dropSelf && !d.equals("raw")) {
                    Mivivan.LOGGER.warn("[mivivan] Mineral '{}' has unknown drop '{}', using 'raw'", id, d);
                }
            }

            int primary = ColorUtil.parse(color, 0xFFFFFF);
            // The secondary colour defaults to the parsed primary, so a single "color" key sets
            // both.
            int secondary = ColorUtil.parse(secondaryColor, primary);

            Mineral.Worldgen wg = new Mineral.Worldgen(
                    worldgen == null || worldgen.veinSize == null ? 8 : worldgen.veinSize,
                    worldgen == null || worldgen.veinsPerChunk == null ? 6 : worldgen.veinsPerChunk,
                    worldgen == null || worldgen.minY == null ? 0 : worldgen.minY,
                    worldgen == null || worldgen.maxY == null ? 112 : worldgen.maxY,
                    worldgen == null || worldgen.distribution == null ? "triangle" : worldgen.distribution);

            Mineral.VanillaReplace vanilla = replacesVanilla == null ? null : new Mineral.VanillaReplace(
                    replacesVanilla.ore, replacesVanilla.deepslateOre, replacesVanilla.netherOre,
                    replacesVanilla.raw, replacesVanilla.rawBlock);

            // A missing name was rejected above, so id has at least one character; "ilmenite"
            // gives "Ilmenite".
            String display = (displayName == null || displayName.isBlank())
                    ? Character.toUpperCase(id.charAt(0)) + id.substring(1)
                    : displayName.trim();

            // composition wins over element. Keys are kept in file order, blank keys are skipped,
            // and counts are at least 1: {"Fe":1,"Ti":0,"O":null} gives fe×1, ti×1, o×1.
            List<Mineral.Component> components = new ArrayList<>();
            if (composition != null) {
                for (Map.Entry<String, Integer> c : composition.entrySet()) {
                    if (c.getKey() == null || c.getKey().isBlank()) continue;
                    int count = c.getValue() == null ? 1 : Math.max(1, c.getValue());
                    components.add(new Mineral.Component(c.getKey().trim().toLowerCase(Locale.ROOT), count));
                }
            } else if (element != null && !element.isBlank()) {
                components.add(new Mineral.Component(element.trim().toLowerCase(Locale.ROOT), 1));
            }

            return new Mineral(id, display, formula == null ? "" : formula.trim(), components,
                    ore, raw, primary, secondary, variantSet, tier, dropSelf, wg, vanilla,
                    generate == null || generate);
        }

        /**
         * A null or blank value takes the fallback without a warning. Otherwise the value is
         * lower-cased, so "Gems2" becomes "gems2" and is accepted, while "shiny" is logged and
         * replaced by the fallback.
         */
        private static String normalizeStyle(String id, String field, @Nullable String value,
                                             Set<String> known, String fallback) {
            String style = (value == null || value.isBlank()) ? fallback : value.trim().toLowerCase(Locale.ROOT);
            if (!known.contains(style)) {
                Mivivan.LOGGER.warn("[mivivan] Mineral '{}' has unknown {} '{}', using '{}'",
                        id, field, style, fallback);
                return fallback;
            }
            return style;
        }
    }

    /** Known {@code oreStyle} names. */
    private static final Set<String> ORE_STYLES = Set.of(
            "dense", "gems", "gems2", "gems3", "lapis", "lignite",
            "normal", "normal2", "normal3", "normal4", "sandy");

    /**
     * Known rawStyle names; "raw_1" is the fallback.
     */
    private static final Set<String> RAW_STYLES = Set.of("raw_1", "raw_2", "raw_3");

    /**
     * Null when the file has no "minerals" key, which the loader reports as an empty file.
     */
    @Nullable public List<Entry> minerals;
}
