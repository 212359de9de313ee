/*
 * Collects script-authored materials in a static list in call order, keeping duplicates, and hands
 * out a read-only live view of it.
 */
package com.mivivan.material;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The staging area for materials authored from scripts.
 */
public final class ScriptedMaterials {

    private static final List<Material> STAGED = new ArrayList<>();

    private ScriptedMaterials() {
    }

    public static void add(Material material) {
        STAGED.add(material);
    }

    public static List<Material> all() {
        return Collections.unmodifiableList(STAGED);
    }
}
