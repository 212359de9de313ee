/*
 * Fluid type that stores its own still and flowing texture locations and a tint, and hands them to
 * the client through an extension object built by clientExtensions.
 */
package com.mivivan.fluid;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidType;

/** Тип жидкости материала — свои still/flowing-текстуры и тинт. */
public class MaterialFluidType extends FluidType {

    private final int tint;
    private final ResourceLocation stillTexture;
    private final ResourceLocation flowingTexture;

    public MaterialFluidType(Properties properties, int color, ResourceLocation still, ResourceLocation flowing) {
        super(properties);
        // Keeps the low 24 RGB bits and forces alpha to 0xFF, e.g. 0x3366CC becomes 0xFF3366CC;
        // any high bits passed in color are dropped, so the tint is never transparent.
        this.tint = 0xFF000000 | (color & 0xFFFFFF);
        this.stillTexture = still;
        this.flowingTexture = flowing;
    }

    public IClientFluidTypeExtensions clientExtensions() {
        // Each call builds a new anonymous extension that just returns the values fixed at
        // construction.
        return new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return stillTexture;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return flowingTexture;
            }

            @Override
            public int getTintColor() {
                return tint;
            }
        };
    }
}
