// Stand-in for Minecraft's PathPackResources: a pack read from a folder (assets/ or data/ under it, pack.mcmeta at its root).
package net.minecraft.server.packs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final PackLocationInfo location;
    private final Path root;

    public PathPackResources(PackLocationInfo location, Path root) {
        this.location = location;
        this.root = root;
    }

    @Nullable
    @Override public IoSupplier<InputStream> getRootResource(String... paths) {
        Path p = root.resolve(String.join("/", paths));
        return Files.isRegularFile(p) ? () -> Files.newInputStream(p) : null;
    }

    @Nullable
    @Override public IoSupplier<InputStream> getResource(PackType type, ResourceLocation loc) {
        return getRootResource(type.getDirectory(), loc.getNamespace(), loc.getPath());
    }

    @Override public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        Path nsRoot = root.resolve(type.getDirectory()).resolve(namespace);
        Path dir = nsRoot.resolve(path);
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).sorted().forEach(f -> {
                ResourceLocation id = ResourceLocation.tryParse(namespace + ":" + nsRoot.relativize(f).toString().replace('\\', '/'));
                if (id != null) output.accept(id, () -> Files.newInputStream(f));
            });
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Override public Set<String> getNamespaces(PackType type) {
        Set<String> out = new HashSet<>();
        try (Stream<Path> dirs = Files.list(root.resolve(type.getDirectory()))) {
            dirs.filter(Files::isDirectory).forEach(d -> out.add(d.getFileName().toString()));
        } catch (IOException e) {
            return Set.of();
        }
        return out;
    }

    /** Reads the "pack" section of pack.mcmeta. */
    @SuppressWarnings("unchecked")
    @Nullable
    @Override public <T> T getMetadataSection(MetadataSectionSerializer<T> deserializer) throws IOException {
        Path meta = root.resolve("pack.mcmeta");
        // Any section other than "pack" gives null in this stub, while Minecraft decodes whichever
        // section the serializer names.
        if (!"pack".equals(deserializer.getMetadataSectionName()) || !Files.isRegularFile(meta)) return null;
        try (Reader reader = Files.newBufferedReader(meta)) {
            JsonObject pack = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("pack");
            if (pack == null) return null;
            // The description is read as a plain string and supported formats are dropped, where
            // Minecraft parses a text component and keeps the supported range.
            String description = pack.has("description") ? pack.get("description").getAsString() : "";
            return (T) new PackMetadataSection(Component.literal(description), pack.get("pack_format").getAsInt(), Optional.empty());
        }
    }

    @Override public PackLocationInfo location() { return location; }

    @Override public void close() {}
}
