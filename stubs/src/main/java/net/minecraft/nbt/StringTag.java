// Stand-in for Minecraft's StringTag: a string value.
package net.minecraft.nbt;

public record StringTag(String getAsString) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override public byte getId() { return TAG_STRING; }

    @Override public Tag copy() { return this; }
}
