package com.mivivan.item;

import com.mivivan.material.Material;

import net.minecraft.world.level.block.Block;

/** The storage block of a {@link Material}, tinted with the material's colour. */
public class MaterialBlock extends Block {
    private final Material material;

    public MaterialBlock(Material material, Properties properties) {
        super(properties);
        this.material = material;
    }

    public Material material() {
        return material;
    }

    /** The material's primary colour. */
    public int tintColor() {
        // Returns the material's colour unchanged, so the block tint always follows the material.
        return material.color();
    }
}
