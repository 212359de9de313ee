// Stand-in for Minecraft's TrapezoidHeight: a spread between two anchors peaking in the middle.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.world.level.levelgen.VerticalAnchor;

/**
 * Holds the anchors only; Minecraft's version also samples a Y from them.
 */
public class TrapezoidHeight extends HeightProvider {
    private final VerticalAnchor minInclusive;
    private final VerticalAnchor maxInclusive;

    private TrapezoidHeight(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public static TrapezoidHeight of(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        return new TrapezoidHeight(minInclusive, maxInclusive);
    }
}
