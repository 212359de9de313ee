// Stand-in for Minecraft's UniformInt: an int drawn evenly from an inclusive range.
package net.minecraft.util.valueproviders;

public final class UniformInt extends IntProvider {
    private final int minInclusive;
    private final int maxInclusive;

    private UniformInt(int minInclusive, int maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public static UniformInt of(int minInclusive, int maxInclusive) {
        if (maxInclusive < minInclusive) throw new IllegalArgumentException("Max must be at least min");
        return new UniformInt(minInclusive, maxInclusive);
    }

    @Override public int getMaxValue() { return maxInclusive; }
}
