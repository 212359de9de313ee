// Stand-in for Minecraft's MetadataSectionSerializer: names a section of pack metadata.
package net.minecraft.server.packs.metadata;

public interface MetadataSectionSerializer<T> {
    String getMetadataSectionName();
}
