/*
 * Collects script-authored minerals in a static list in call order, keeping duplicates, and hands
 * out a read-only live view of it.
 */
package com.mivivan.material;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The staging area for minerals authored from scripts.
 */
public final class ScriptedMinerals {

    private static final List<Mineral> STAGED = new ArrayList<>();

    private ScriptedMinerals() {
    }

    public static void add(Mineral mineral) {
        STAGED.add(mineral);
    }

    public static List<Mineral> all() {
        return Collections.unmodifiableList(STAGED);
    }
}
