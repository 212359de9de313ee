// Stand-in for Minecraft's MultiPackResourceManager: a resource manager over an ordered list of packs.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

public class MultiPackResourceManager implements ResourceManager {
    private final PackType type;
    private final List<PackResources> packs;

    /** Packs are given lowest priority first. */
    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    @Override public List<Resource> getResourceStack(ResourceLocation location) {
        List<Resource> out = new ArrayList<>();
        for (PackResources pack : packs) {
            IoSupplier<InputStream> s = pack.getResource(type, location);
            if (s != null) out.add(new Resource(pack, s));
        }
        return out;
    }

    @Override public Optional<Resource> getResource(ResourceLocation location) {
        List<Resource> stack = getResourceStack(location);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.getLast());
    }

    @Override public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        for (PackResources pack : packs) {
            for (String ns : pack.getNamespaces(type)) {
                pack.listResources(type, ns, path, (id, s) -> {
                    if (filter.test(id)) out.put(id, new Resource(pack, s));
                });
            }
        }
        return out;
    }
}
