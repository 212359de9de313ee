/*
 * Collects a material definition from a startup script into a MaterialJson.Entry through chained
 * setters, then converts it and hands it to ScriptedMaterials on register. Each setter writes one
 * field and returns the same builder, so calls may come in any order. Nothing is checked until
 * register.
 */
package com.mivivan.integration.kubejs;

import com.mivivan.data.MaterialJson;
import com.mivivan.material.Material;
import com.mivivan.material.ScriptedMaterials;

import java.util.ArrayList;
import java.util.Arrays;

public class MaterialBuilderJS {
    private final MaterialJson.Entry entry = new MaterialJson.Entry();

    MaterialBuilderJS(String name) {
        entry.name = name;
    }

    public MaterialBuilderJS displayName(String displayName) { entry.displayName = displayName; return this; }
    public MaterialBuilderJS symbol(String symbol) { entry.symbol = symbol; return this; }
    public MaterialBuilderJS atomicNumber(int atomicNumber) { entry.atomicNumber = atomicNumber; return this; }
    public MaterialBuilderJS color(String hex) { entry.color = hex; return this; }
    public MaterialBuilderJS secondaryColor(String hex) { entry.secondaryColor = hex; return this; }
    public MaterialBuilderJS style(String style) { entry.style = style; return this; }
    public MaterialBuilderJS state(String state) { entry.state = state; return this; }

    /** Sets the forms to generate: any of ingot, nugget, dust, small_dust, tiny_dust, plate,
     *  double_plate, rod, gear, wire, block, molten, liquid, gas. */
    public MaterialBuilderJS forms(String... forms) {
        // Copies the arguments into a new mutable list, so a second call replaces the whole form
        // list rather than adding to it.
        entry.forms = new ArrayList<>(Arrays.asList(forms));
        return this;
    }

    public void register() {
        // A null from the conversion is treated as an invalid definition and raises an exception,
        // so a bad script fails at startup instead of adding nothing.
        Material material = entry.toMaterial();
        if (material == null) {
            throw new IllegalArgumentException("Invalid Mivivan material '" + entry.name
                    + "': it needs a non-blank name and at least one valid form (ingot, nugget, dust, small_dust, tiny_dust, plate, double_plate, rod, gear, wire, block, molten, liquid, gas)");
        }
        ScriptedMaterials.add(material);
    }
}
