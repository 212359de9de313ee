/*
 * Builds a table from each ore block to where it generates, on the first lookup and again whenever
 * a different server instance is passed, then answers lookups from that table. lookup checks the
 * cached server and calls build. build walks every level's possible biomes, gathers their placed
 * features, keeps those with an ore configuration, and merges each feature's height range and
 * largest count into one OreInfo per block. heightRange and firstFieldOfType read placement and
 * height-provider fields by reflection, and prettify turns a dimension path into a label.
 */
package com.mivivan.machine;

import com.mivivan.Mivivan;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

/**
 * A read-only index of the world's ore placements, used by the Analyzer.
 * {@link #lookup(MinecraftServer, Block)} turns a block into
 * (dimensions, Y range, peak count) by walking every dimension's level, collecting its
 * biomes' placed features, and reading each ore placement's height bounds and count.
 *
 * <p>Rebuilt lazily when the server instance changes.
 */
public final class OreScanIndex {

    /** Summary of where and how an ore generates. */
    public static final class OreInfo {
        /**
         * Dimension labels in the order levels are visited; a block placed by several features in
         * one level adds that label only once.
         */
        final Set<String> dimensions = new LinkedHashSet<>();
        /**
         * MAX_VALUE and MIN_VALUE mean no height range was found; hasHeight tests minY against the
         * sentinel, so maxY is meaningful only when hasHeight is true.
         */
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        /**
         * Largest count across all features placing the block; stays 0 when no count placement was
         * read.
         */
        int maxCount = 0;

        public Set<String> dimensionNames() { return dimensions; }
        public boolean hasHeight() { return minY != Integer.MAX_VALUE; }
        public int minY() { return minY; }
        public int maxY() { return maxY; }
        public int maxCount() { return maxCount; }
    }

    /**
     * A weak reference lets a stopped server be collected; it starts out holding null, so the
     * first lookup with a real server always builds.
     */
    private static WeakReference<MinecraftServer> indexedServer = new WeakReference<>(null);
    /**
     * Starts as an empty immutable map; each build replaces it whole and it is not changed
     * afterwards.
     */
    private static Map<Block, OreInfo> index = Map.of();

    private OreScanIndex() {}

    /** @return the ore info for {@code block}, or {@code null} if it does not generate. */
    public static synchronized @Nullable OreInfo lookup(MinecraftServer server, Block block) {
        // Identity check, so any new server instance triggers a full rebuild; because the method
        // is synchronized, the check, rebuild and swap run as one step across threads.
        if (indexedServer.get() != server) {
            index = build(server);
            indexedServer = new WeakReference<>(server);
        }
        return index.get(block);
    }

    private static Map<Block, OreInfo> build(MinecraftServer server) {
        Map<Block, OreInfo> out = new LinkedHashMap<>();

        for (ServerLevel level : server.getAllLevels()) {
            String dimension = prettify(level.dimension().location().getPath());
            WorldGenerationContext ctx =
                    new WorldGenerationContext(level.getChunkSource().getGenerator(), level);

            // A set, so a feature shared by many biomes is handled once per level; the same
            // feature in another level is handled again and adds that level's label.
            Set<Holder<PlacedFeature>> features = new HashSet<>();
            for (Holder<Biome> biome : level.getChunkSource().getGenerator()
                    .getBiomeSource().possibleBiomes()) {
                for (HolderSet<PlacedFeature> step
                        : biome.value().getGenerationSettings().features()) {
                    step.forEach(features::add);
                }
            }

            for (Holder<PlacedFeature> holder : features) {
                PlacedFeature feature = holder.value();

                // The ore blocks this feature places.
                Set<Block> blocks = new HashSet<>();
                // A placed feature can yield several configured features; only ore configurations
                // contribute target blocks.
                feature.getFeatures().forEach(cf -> {
                    FeatureConfiguration config = cf.config();
                    if (config instanceof OreConfiguration ore) {
                        for (OreConfiguration.TargetBlockState target : ore.targetStates) {
                            blocks.add(target.state.getBlock());
                        }
                    }
                });
                if (blocks.isEmpty()) continue;

                // Height range and the largest per-chunk count the count provider can yield.
                int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE, count = 0;
                // Several height ranges are unioned, e.g. [-64, 16] and [0, 80] give min -64 and
                // max 80.
                for (PlacementModifier modifier : feature.placement()) {
                    if (modifier instanceof HeightRangePlacement) {
                        int[] range = heightRange(modifier, ctx);
                        if (range != null) {
                            min = Math.min(min, range[0]);
                            max = Math.max(max, range[1]);
                        }
                    } else if (modifier.getClass().getSimpleName().equals("CountPlacement")) {
                        IntProvider provider = firstFieldOfType(modifier, IntProvider.class);
                        if (provider != null) count = Math.max(count, provider.getMaxValue());
                    }
                }

                // Merges across features and levels: each block keeps the lowest min, highest max
                // and largest count of every feature that places it.
                for (Block block : blocks) {
                    OreInfo info = out.computeIfAbsent(block, b -> new OreInfo());
                    info.dimensions.add(dimension);
                    // When no range resolved, the block's sentinels stay, so another feature's
                    // range alone decides it.
                    if (min != Integer.MAX_VALUE) {
                        info.minY = Math.min(info.minY, min);
                        info.maxY = Math.max(info.maxY, max);
                    }
                    info.maxCount = Math.max(info.maxCount, count);
                }
            }
        }

        Mivivan.LOGGER.info("[mivivan] Analyzer indexed {} ore blocks across {} dimensions",
                out.size(), server.getAllLevels().spliterator().estimateSize());
        return out;
    }

    /** The minimum and maximum Y a {@link HeightRangePlacement} can produce. */
    @Nullable
    private static int[] heightRange(PlacementModifier modifier, WorldGenerationContext ctx) {
        HeightProvider provider = firstFieldOfType(modifier, HeightProvider.class);
        if (provider == null) return null;
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        // Each VerticalAnchor field is resolved against the level's context, and the extremes win,
        // e.g. anchors at -16 and 112 give [-16, 112]; the provider's distribution is not read.
        for (Field field : provider.getClass().getDeclaredFields()) {
            if (!VerticalAnchor.class.isAssignableFrom(field.getType())) continue;
            // A field that cannot be read or resolved is skipped, and the remaining anchors still
            // count.
            try {
                field.setAccessible(true);
                VerticalAnchor anchor = (VerticalAnchor) field.get(provider);
                if (anchor == null) continue;
                int y = anchor.resolveY(ctx);
                min = Math.min(min, y);
                max = Math.max(max, y);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
        // Returns null when no anchor resolved, so the caller leaves its range unchanged.
        return min == Integer.MAX_VALUE ? null : new int[] { min, max };
    }

    /** First declared field of {@code owner} whose type is assignable to {@code type}. */
    @Nullable
    private static <T> T firstFieldOfType(Object owner, Class<T> type) {
        // Only fields declared on the exact class are searched, not superclasses, and reflection
        // returns them in no guaranteed order.
        for (Field field : owner.getClass().getDeclaredFields()) {
            if (!type.isAssignableFrom(field.getType())) continue;
            try {
                field.setAccessible(true);
                // An unchecked cast; a field holding null returns null, the same as a miss.
                return (T) field.get(owner);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // A failure on the first matching field returns null without trying later fields.
                return null;
            }
        }
        return null;
    }

    /**
     * Underscores and slashes become spaces and the next letter is uppercased, e.g. "the_nether"
     * becomes "The Nether"; other letters keep their case.
     */
    private static String prettify(String path) {
        StringBuilder sb = new StringBuilder(path.length());
        boolean upper = true;
        for (char c : path.toCharArray()) {
            if (c == '_' || c == '/') {
                sb.append(' ');
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
