// Stand-in for Minecraft's NBT Tag: a typed value in a saved tree.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_INT = 3;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    String getAsString();

    Tag copy();
}
