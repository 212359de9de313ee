// Stand-in for Minecraft's IntTag: an int value.
package net.minecraft.nbt;

public record IntTag(int getAsInt) implements Tag {
    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override public byte getId() { return TAG_INT; }

    @Override public String getAsString() { return Integer.toString(getAsInt); }

    @Override public Tag copy() { return this; }
}
