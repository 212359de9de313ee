// Stand-in for Minecraft's PlacementModifier: one step of a feature's placement.
package net.minecraft.world.level.levelgen.placement;

public abstract class PlacementModifier {}
