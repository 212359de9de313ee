// Stand-in for Minecraft's IntProvider: a source of ints within known bounds.
package net.minecraft.util.valueproviders;

public abstract class IntProvider {
    public abstract int getMaxValue();
}
