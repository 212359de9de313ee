// Stand-in for Minecraft's BiomeSource: the biomes a dimension can generate.
package net.minecraft.world.level.biome;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.Holder;

public class BiomeSource {
    private final Set<Holder<Biome>> biomes;

    public BiomeSource(List<Holder<Biome>> biomes) {
        this.biomes = new LinkedHashSet<>(biomes);
    }

    public Set<Holder<Biome>> possibleBiomes() { return biomes; }
}
