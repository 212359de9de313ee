// Stand-in for Minecraft's PlacedFeature: a configured feature and its placement steps.
package net.minecraft.world.level.levelgen.placement;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, List<PlacementModifier> placement) {
    /**
     * Only the held feature; Minecraft's also streams features nested inside it.
     */
    public Stream<ConfiguredFeature<?, ?>> getFeatures() { return Stream.of(feature.value()); }
}
