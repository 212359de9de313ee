// Stand-in for Minecraft's VerticalAnchor: a Y level, absolute or relative to the world's bottom or top.
package net.minecraft.world.level.levelgen;

public record VerticalAnchor(int offset, boolean fromBottom, boolean fromTop) {
    public static VerticalAnchor absolute(int y) { return new VerticalAnchor(y, false, false); }

    public static VerticalAnchor aboveBottom(int offset) { return new VerticalAnchor(offset, true, false); }

    public static VerticalAnchor belowTop(int offset) { return new VerticalAnchor(offset, false, true); }

    public int resolveY(WorldGenerationContext context) {
        if (fromBottom) return context.getMinGenY() + offset;
        if (fromTop) return context.getGenDepth() - 1 + context.getMinGenY() - offset;
        return offset;
    }
}
