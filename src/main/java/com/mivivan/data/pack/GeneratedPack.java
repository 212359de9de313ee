/*
 * Serves one pack type from a map of locations to file bytes. It answers lookups, prefix listings
 * and namespace queries from that map, and builds the "pack" metadata section in code instead of
 * reading a pack.mcmeta file. Any request for the other pack type finds nothing. Every open
 * returns a new stream over the stored bytes. The map is shared, not copied.
 */
package com.mivivan.data.pack;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * A virtual resource pack backed by an in-memory map of generated files. Used for both Mivivan
 * built-in packs (client assets and server data), registered in {@link ElDynamicPacks#register}.
 */
public final class GeneratedPack implements PackResources {
    private static final int CLIENT_PACK_FORMAT = 34;
    private static final int SERVER_PACK_FORMAT = 48;

    private final PackLocationInfo location;
    private final PackType packType;
    private final Map<ResourceLocation, byte[]> resources;
    private final Set<String> namespaces;

    public GeneratedPack(PackLocationInfo location, PackType packType, Map<ResourceLocation, byte[]> resources) {
        this.location = location;
        this.packType = packType;
        this.resources = resources;
        // The namespace set is collected once from the map's keys when the pack is created.
        this.namespaces = new HashSet<>();
        for (ResourceLocation rl : resources.keySet()) namespaces.add(rl.getNamespace());
    }

    /**
     * The pack has no root files, such as an icon or pack.mcmeta. Its metadata comes from
     * getMetadataSection instead.
     */
    @Nullable
    @Override
    public IoSupplier<InputStream> getRootResource(String... paths) { return null; }

    @Nullable
    @Override
    public IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
        if (type != packType) return null;
        byte[] data = resources.get(location);
        // Each call to the supplier opens a new stream, so the same file can be read more than
        // once.
        return data == null ? null : () -> new ByteArrayInputStream(data);
    }

    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        if (type != packType) return;
        // For example, path "models" becomes prefix "models/", which matches "models/item/x.json"
        // and "models" itself but not "modelsx/a.json".
        String prefix = path.endsWith("/") ? path : path + "/";
        resources.forEach((rl, data) -> {
            if (rl.getNamespace().equals(namespace)
                    && (rl.getPath().equals(path) || rl.getPath().startsWith(prefix))) {
                output.accept(rl, () -> new ByteArrayInputStream(data));
            }
        });
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        return type == packType ? namespaces : Set.of();
    }

    @Nullable
    @Override
    public <T> T getMetadataSection(MetadataSectionSerializer<T> deserializer) {
        // Only the "pack" section is answered, with the pack id as its description. Any other
        // section returns null.
        if ("pack".equals(deserializer.getMetadataSectionName())) {
            int format = packType == PackType.CLIENT_RESOURCES ? CLIENT_PACK_FORMAT : SERVER_PACK_FORMAT;
            return (T) new PackMetadataSection(Component.literal(location.id()), format, Optional.empty());
        }
        return null;
    }

    public PackLocationInfo location() { return location; }

    @Override
    public void close() {}
}
