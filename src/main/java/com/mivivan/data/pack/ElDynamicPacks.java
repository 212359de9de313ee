/*
 * Adds two generated packs when NeoForge asks for pack sources. The client-resources request gets
 * the assets pack, and the server-data request gets the data pack. Each pack's file map is built
 * on its first request and kept in a static field, then reused for every later event. The pack is
 * created as required, placed at the top by default, and not fixed in position. Every time the
 * game opens it, the pack supplier makes a fresh GeneratedPack over the same shared map.
 */
package com.mivivan.data.pack;

import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/**
 * Registers Mivivan's two built-in in-memory packs via {@link AddPackFindersEvent}: client assets
 * and server data. Each is generated once on first use and cached; both are placed at the top.
 */
public final class ElDynamicPacks {
    private static final String ASSETS_ID = "mivivan_generated_assets";
    private static final String DATA_ID = "mivivan_generated_data";

    /**
     * Both caches are null until their first request and are never cleared, so later events reuse
     * the first generated files.
     */
    private static Map<ResourceLocation, byte[]> clientCache;
    private static Map<ResourceLocation, byte[]> serverCache;

    private ElDynamicPacks() {}

    public static void register(IEventBus modBus) {
        modBus.addListener(ElDynamicPacks::onAddPackFinders);
    }

    private static void onAddPackFinders(AddPackFindersEvent event) {
        if (event.getPackType() == PackType.CLIENT_RESOURCES) {
            addPack(event, ASSETS_ID, "Mivivan \u2014 Assets", clientResources());
        } else if (event.getPackType() == PackType.SERVER_DATA) {
            addPack(event, DATA_ID, "Mivivan \u2014 Data", serverResources());
        }
    }

    private static void addPack(AddPackFindersEvent event, String id, String title,
                                Map<ResourceLocation, byte[]> resources) {
        PackType type = event.getPackType();
        PackLocationInfo location = new PackLocationInfo(id, Component.literal(title), PackSource.BUILT_IN, Optional.empty());
        // The primary and full opens both wrap the same cached map. Only the pack location info
        // differs between the wrappers.
        Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
            @Override public PackResources openPrimary(PackLocationInfo info) {
                return new GeneratedPack(info, type, resources);
            }
            @Override public PackResources openFull(PackLocationInfo info, Pack.Metadata metadata) {
                return new GeneratedPack(info, type, resources);
            }
        };
        // Arguments: required is true, the default position is the top, and the position is not
        // fixed.
        PackSelectionConfig selection = new PackSelectionConfig(true, Pack.Position.TOP, false);
        // readMetaAndCreate reads the pack metadata through GeneratedPack.getMetadataSection and
        // returns null when it can't. In that case no repository source is added.
        Pack pack = Pack.readMetaAndCreate(location, supplier, type, selection);
        if (pack != null) event.addRepositorySource(consumer -> consumer.accept(pack));
    }

    private static Map<ResourceLocation, byte[]> clientResources() {
        if (clientCache == null) clientCache = ClientAssetGenerator.generate();
        return clientCache;
    }

    private static Map<ResourceLocation, byte[]> serverResources() {
        if (serverCache == null) serverCache = ServerDataGenerator.generate();
        return serverCache;
    }
}
