// Stand-in for Minecraft's ChunkGenerator: the biome source and height limits of a dimension.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.BiomeSource;

public class ChunkGenerator {
    private final BiomeSource biomeSource;
    private final int minY;
    private final int genDepth;

    public ChunkGenerator(BiomeSource biomeSource, int minY, int genDepth) {
        this.biomeSource = biomeSource;
        this.minY = minY;
        this.genDepth = genDepth;
    }

    public BiomeSource getBiomeSource() { return biomeSource; }

    public int getMinY() { return minY; }

    public int getGenDepth() { return genDepth; }
}
