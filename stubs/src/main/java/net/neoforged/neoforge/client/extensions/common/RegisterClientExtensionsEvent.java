// Stand-in for NeoForge's RegisterClientExtensionsEvent: client extensions for fluid types.
package net.neoforged.neoforge.client.extensions.common;

import java.util.IdentityHashMap;
import java.util.Map;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.fluids.FluidType;

public class RegisterClientExtensionsEvent extends Event {
    static final Map<FluidType, IClientFluidTypeExtensions> FLUID_TYPES = new IdentityHashMap<>();

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... types) {
        for (FluidType type : types) {
            if (FLUID_TYPES.putIfAbsent(type, extensions) != null) throw new IllegalStateException("Duplicate client extensions for fluid type " + type);
        }
    }
}
