// Stand-in for Minecraft's Fluid: a registered fluid with its bucket.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;

public abstract class Fluid {
    public abstract Item getBucket();

    public abstract boolean isSource();
}
