package com.mivivan.material;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The built {@link Mineral}s; a simple name->mineral table.
 */
public final class MineralRegistry {

    /**
     * Insertion order is kept; putting an existing name replaces its entry in place.
     */
    private static final Map<String, Mineral> MINERALS = new LinkedHashMap<>();
    /** Set by {@link #freeze()}. */
    private static boolean frozen = false;

    private MineralRegistry() {
    }

    public static void put(Mineral mineral) {
        // Once frozen, the table can only be read; freezing cannot be undone.
        if (frozen) throw new IllegalStateException(
                "MineralRegistry is frozen; minerals must be loaded during mod construction");
        MINERALS.put(mineral.name(), mineral);
    }

    /** Remove a mineral by name. */
    public static void remove(String name) {
        if (frozen) throw new IllegalStateException("MineralRegistry is frozen; cannot remove minerals");
        MINERALS.remove(name);
    }

    /** Lock the registry; further {@link #put}/{@link #remove} calls throw. */
    public static void freeze() {
        frozen = true;
    }

    public static @Nullable Mineral get(String name) {
        return MINERALS.get(name);
    }

    public static Collection<Mineral> all() {
        // A read-only live view of the current contents, not a snapshot.
        return Collections.unmodifiableCollection(MINERALS.values());
    }

    public static int size() {
        return MINERALS.size();
    }
}
