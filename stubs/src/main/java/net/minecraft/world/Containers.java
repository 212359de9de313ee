// Stand-in for Minecraft's Containers: dropping stacks into the world.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        // The caller's stack is left as it was; Minecraft splits it into scattered item entities,
        // leaving it empty.
        if (!stack.isEmpty()) level.addDroppedItem(x, y, z, stack.copy());
    }
}
