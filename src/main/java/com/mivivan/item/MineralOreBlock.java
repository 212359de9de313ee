package com.mivivan.item;

import com.mivivan.material.Mineral;
import com.mivivan.material.StoneVariant;

import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** An ore block of a {@link Mineral} in a given {@link StoneVariant}; drops 0-2 experience
 *  when mined. */
public class MineralOreBlock extends DropExperienceBlock {
    private final Mineral mineral;
    private final StoneVariant variant;

    public MineralOreBlock(Mineral mineral, StoneVariant variant, BlockBehaviour.Properties properties) {
        // UniformInt.of(0, 2) is inclusive, so each break yields 0, 1 or 2 experience.
        super(UniformInt.of(0, 2), properties);
        this.mineral = mineral;
        this.variant = variant;
    }

    public Mineral mineral() {
        return mineral;
    }

    public StoneVariant variant() {
        return variant;
    }
}
