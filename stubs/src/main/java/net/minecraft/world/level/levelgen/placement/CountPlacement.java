// Stand-in for Minecraft's CountPlacement: repeats a feature a number of times per chunk.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.util.valueproviders.IntProvider;

public class CountPlacement extends PlacementModifier {
    private final IntProvider count;

    private CountPlacement(IntProvider count) {
        this.count = count;
    }

    public static CountPlacement of(IntProvider count) { return new CountPlacement(count); }
}
