// Stand-in for Minecraft's BlockAndTintGetter: the world view a block tint may read.
package net.minecraft.world.level;

public interface BlockAndTintGetter {}
