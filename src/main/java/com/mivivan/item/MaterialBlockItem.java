/*
 * A block item for a material's storage block: it takes its material from the block it places and
 * reports that material's color as its tint.
 */
package com.mivivan.item;

import com.mivivan.material.Material;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

/** The block form: a storage-block item of a given {@link Material}. */
public class MaterialBlockItem extends BlockItem implements TintedItem {
    private final Material material;

    public MaterialBlockItem(MaterialBlock block, Item.Properties properties) {
        super(block, properties);
        this.material = block.material();
    }

    public Material material() {
        return material;
    }

    @Override
    public int tintColor() {
        return material.color();
    }
}
