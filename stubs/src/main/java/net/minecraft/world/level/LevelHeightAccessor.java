// Stand-in for Minecraft's LevelHeightAccessor: a level's build height range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getMinBuildHeight();

    int getHeight();
}
