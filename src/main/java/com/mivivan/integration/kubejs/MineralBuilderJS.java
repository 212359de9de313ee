/*
 * Builds a mineral (ore) definition for startup scripts by filling a MineralJson.Entry, then
 * converts it and adds it to ScriptedMinerals on register. Setters chain and return the same
 * builder. component accumulates entries, while variants and worldgen replace earlier values.
 * distribution and worldgen share the entry's nested worldgen object, so their relative order
 * matters.
 */
package com.mivivan.integration.kubejs;

import com.mivivan.data.MineralJson;
import com.mivivan.material.Mineral;
import com.mivivan.material.ScriptedMinerals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class MineralBuilderJS {
    private final MineralJson.Entry entry = new MineralJson.Entry();

    MineralBuilderJS(String name) {
        entry.name = name;
    }

    public MineralBuilderJS displayName(String displayName) { entry.displayName = displayName; return this; }
    public MineralBuilderJS formula(String formula) { entry.formula = formula; return this; }
    public MineralBuilderJS component(String element, int atoms) {
        // The composition map is created on the first component call and keeps insertion order;
        // repeating an element overwrites its count, e.g. component("Fe", 2) then component("Fe",
        // 3) leaves Fe = 3.
        if (entry.composition == null) entry.composition = new LinkedHashMap<>();
        entry.composition.put(element, atoms);
        return this;
    }
    public MineralBuilderJS color(String hex) { entry.color = hex; return this; }
    public MineralBuilderJS secondaryColor(String hex) { entry.secondaryColor = hex; return this; }
    public MineralBuilderJS oreStyle(String style) { entry.oreStyle = style; return this; }
    public MineralBuilderJS rawStyle(String style) { entry.rawStyle = style; return this; }
    public MineralBuilderJS drop(String drop) { entry.drop = drop; return this; }
    public MineralBuilderJS variants(String... variants) {
        entry.variants = new ArrayList<>(Arrays.asList(variants));
        return this;
    }
    public MineralBuilderJS miningTier(String tier) { entry.miningTier = tier; return this; }
    /**
     * Makes a new worldgen object on each call, so calling worldgen after distribution discards
     * the distribution set earlier; call distribution last.
     */
    public MineralBuilderJS worldgen(int veinSize, int veinsPerChunk, int minY, int maxY) {
        MineralJson.Entry.WorldgenJson wg = new MineralJson.Entry.WorldgenJson();
        wg.veinSize = veinSize; wg.veinsPerChunk = veinsPerChunk; wg.minY = minY; wg.maxY = maxY;
        entry.worldgen = wg;
        return this;
    }
    public MineralBuilderJS distribution(String distribution) {
        // Creates an empty worldgen object if none exists yet, so distribution works without an
        // earlier worldgen call.
        if (entry.worldgen == null) entry.worldgen = new MineralJson.Entry.WorldgenJson();
        entry.worldgen.distribution = distribution;
        return this;
    }

    public void register() {
        // A null here means the entry was rejected; the message only names the non-blank name
        // rule.
        Mineral mineral = entry.toMineral();
        if (mineral == null) {
            throw new IllegalArgumentException("Invalid Mivivan ore '" + entry.name
                    + "': it needs a non-blank name");
        }
        ScriptedMinerals.add(mineral);
    }
}
