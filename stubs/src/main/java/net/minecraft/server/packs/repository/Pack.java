// Stand-in for Minecraft's Pack: a pack in the repository, with its metadata and a way to open it.
package net.minecraft.server.packs.repository;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

public class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;
    private final PackSelectionConfig selectionConfig;

    public Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
        this.selectionConfig = selectionConfig;
    }

    /** Reads the pack metadata through the supplier; null when it cannot be read. */
    @Nullable
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selection) {
        try (PackResources primary = resources.openPrimary(location)) {
            PackMetadataSection section = primary.getMetadataSection(PackMetadataSection.TYPE);
            if (section == null) return null;
            // The metadata keeps only description and format; Minecraft also records
            // compatibility, requested features and overlays.
            return new Pack(location, resources, new Metadata(section.description(), section.packFormat()), selection);
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() { return location.id(); }

    public PackResources open() { return resources.openFull(location, metadata); }

    public record Metadata(Component description, int packFormat) {}

    public enum Position { TOP }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }
}
