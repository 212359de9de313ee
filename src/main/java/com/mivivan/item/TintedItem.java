package com.mivivan.item;

/**
 * Marks an Mivivan item whose color is data-driven: the raw color is returned
 * from {@link #tintColor()}.
 */
public interface TintedItem {

    /**
     * Raw color value used to tint the item.
     */
    int tintColor();
}
