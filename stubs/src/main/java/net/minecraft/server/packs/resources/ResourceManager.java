// Stand-in for Minecraft's ResourceManager: files looked up across a stack of packs.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** The file from every pack that has it, lowest-priority pack first. */
    List<Resource> getResourceStack(ResourceLocation location);

    /** The file from the highest-priority pack that has it. */
    Optional<Resource> getResource(ResourceLocation location);

    /** Files under a folder (in any namespace) that pass the filter, the topmost pack's copy of each. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
}
