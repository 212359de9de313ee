package com.mivivan.material;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The built {@link Material}s.
 * Materials are immutable; this is a simple name->material table.
 */
public final class MaterialRegistry {

    /**
     * Insertion order is kept, so all() lists materials in the order they were put; putting an
     * existing name replaces it in place.
     */
    private static final Map<String, Material> MATERIALS = new LinkedHashMap<>();
    /** Set by {@link #freeze()}. */
    private static boolean frozen = false;

    private MaterialRegistry() {
    }

    public static void put(Material material) {
        // Once frozen, the table can only be read; freezing cannot be undone.
        if (frozen) throw new IllegalStateException(
                "MaterialRegistry is frozen; materials must be loaded during mod construction");
        MATERIALS.put(material.name(), material);
    }

    /** Remove a material by name. */
    public static void remove(String name) {
        if (frozen) throw new IllegalStateException("MaterialRegistry is frozen; cannot remove materials");
        MATERIALS.remove(name);
    }

    /** Lock the registry; further {@link #put}/{@link #remove} calls throw. */
    public static void freeze() {
        frozen = true;
    }

    public static @Nullable Material get(String name) {
        return MATERIALS.get(name);
    }

    public static Collection<Material> all() {
        // A read-only live view: it reflects the map's current contents rather than a snapshot.
        return Collections.unmodifiableCollection(MATERIALS.values());
    }

    public static int size() {
        return MATERIALS.size();
    }
}
