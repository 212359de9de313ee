package com.mivivan.material;

/** The broad category a {@link MaterialForm} falls into. */
public enum FormKind {
    /** An item (ingot, dust, plate, ...). */
    ITEM,
    /** A placeable block. */
    BLOCK,
    /** A fluid. */
    FLUID
}
