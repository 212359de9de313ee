/*
 * Bundles the deferred registry holders for one material-and-form fluid: its fluid type, source
 * and flowing fluids, optional placeable block and bucket item. block may be null, so callers must
 * check it before use.
 */
package com.mivivan.fluid;

import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;

/** Жидкость + её блок + ведро для одной (материал, форма). */
public record FluidHolder(Material material, MaterialForm form,
                          DeferredHolder<FluidType, FluidType> type,
                          DeferredHolder<Fluid, FlowingFluid> source,
                          DeferredHolder<Fluid, FlowingFluid> flowing,
                          @Nullable DeferredHolder<Block, LiquidBlock> block,
                          DeferredHolder<Item, Item> bucket) {
    /**
     * Returns the material's color unchanged, with no alpha bits added.
     */
    public int tintColor() {
        return material.color();
    }
}
