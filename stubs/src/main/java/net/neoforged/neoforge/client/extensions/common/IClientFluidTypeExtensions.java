// Stand-in for NeoForge's IClientFluidTypeExtensions: a fluid type's textures and tint on the client.
package net.neoforged.neoforge.client.extensions.common;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {};

    /** The extensions registered for the type, or the default ones. */
    static IClientFluidTypeExtensions of(FluidType type) {
        return RegisterClientExtensionsEvent.FLUID_TYPES.getOrDefault(type, DEFAULT);
    }

    @Nullable default ResourceLocation getStillTexture() { return null; }

    @Nullable default ResourceLocation getFlowingTexture() { return null; }

    default int getTintColor() { return 0xFFFFFFFF; }
}
