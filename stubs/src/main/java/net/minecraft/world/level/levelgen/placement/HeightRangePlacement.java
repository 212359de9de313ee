// Stand-in for Minecraft's HeightRangePlacement: places at a Y from a height provider.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;

public class HeightRangePlacement extends PlacementModifier {
    private final HeightProvider height;

    private HeightRangePlacement(HeightProvider height) {
        this.height = height;
    }

    public static HeightRangePlacement of(HeightProvider height) { return new HeightRangePlacement(height); }
}
