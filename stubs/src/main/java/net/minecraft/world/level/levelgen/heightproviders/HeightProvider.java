// Stand-in for Minecraft's HeightProvider: picks a Y within bounds.
package net.minecraft.world.level.levelgen.heightproviders;

public abstract class HeightProvider {}
