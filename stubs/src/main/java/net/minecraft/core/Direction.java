// Stand-in for Minecraft's Direction: a block face (only the top one is used).
package net.minecraft.core;

public enum Direction {
    UP
}
