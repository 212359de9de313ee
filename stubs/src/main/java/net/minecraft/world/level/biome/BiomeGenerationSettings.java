// Stand-in for Minecraft's BiomeGenerationSettings: placed features per generation step.
package net.minecraft.world.level.biome;

import java.util.List;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    private final List<HolderSet<PlacedFeature>> features;

    public BiomeGenerationSettings(List<HolderSet<PlacedFeature>> features) {
        this.features = features;
    }

    public List<HolderSet<PlacedFeature>> features() { return features; }
}
