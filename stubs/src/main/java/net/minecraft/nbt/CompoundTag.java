// Stand-in for Minecraft's CompoundTag: named tags, with typed getters that default when absent.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void put(String key, Tag tag) { tags.put(key, tag); }

    public void putInt(String key, int value) { tags.put(key, IntTag.valueOf(value)); }

    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }

    /**
     * Stores an IntTag where Minecraft stores a ByteTag; getBoolean reads it back through getInt.
     */
    public void putBoolean(String key, boolean value) { putInt(key, value ? 1 : 0); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public int getInt(String key) { return tags.get(key) instanceof IntTag t ? t.getAsInt() : 0; }

    public boolean getBoolean(String key) { return getInt(key) != 0; }

    public String getString(String key) { return tags.get(key) instanceof StringTag t ? t.getAsString() : ""; }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    /** The list under key when its elements are of the given type (or it is empty), else an empty list. */
    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) return list;
        return new ListTag();
    }

    @Override public byte getId() { return TAG_COMPOUND; }

    /**
     * Gives map text such as {a=IntTag[getAsInt=1]}, not the SNBT form Minecraft writes.
     */
    @Override public String getAsString() { return tags.toString(); }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() { return getAsString(); }
}
