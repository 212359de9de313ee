/*
 * Immutable record of one analyzer scan, with save and load to and from an NBT compound so it can
 * persist with the block entity and travel to clients. load reads the same keys save writes, with
 * the vein count under "veins".
 */
package com.mivivan.machine;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * The analyzer's finished scan: what a sample is, what it contains, and where it occurs.
 * Dimension names are stored as strings.
 */
public record AnalysisResult(boolean found, List<String> dimensions, int minY, int maxY,
                             int veinsPerChunk, String formula, String description) {
    /**
     * Sentinel for an unknown height range; the analyzer sets minY and maxY together, so hasHeight
     * checks minY alone.
     */
    public static final int UNKNOWN_Y = Integer.MIN_VALUE;

    public boolean hasHeight() {
        return minY != UNKNOWN_Y;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("found", found);
        ListTag dims = new ListTag();
        dimensions.forEach(d -> dims.add(StringTag.valueOf(d)));
        tag.put("dimensions", dims);
        tag.putInt("minY", minY);
        tag.putInt("maxY", maxY);
        tag.putInt("veins", veinsPerChunk);
        tag.putString("formula", formula);
        tag.putString("description", description);
        return tag;
    }

    public static AnalysisResult load(CompoundTag tag) {
        List<String> dims = new ArrayList<>();
        // The type filter keeps only string entries; a missing key yields an empty list, so an
        // empty dimension list round-trips unchanged.
        for (Tag t : tag.getList("dimensions", Tag.TAG_STRING)) {
            dims.add(t.getAsString());
        }
        return new AnalysisResult(
                tag.getBoolean("found"), dims,
                tag.getInt("minY"), tag.getInt("maxY"),
                tag.getInt("veins"),
                tag.getString("formula"), tag.getString("description"));
    }
}
