// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override public Tag get(int index) { return list.get(index); }

    @Override public int size() { return list.size(); }

    @Override public void add(int index, Tag tag) {
        if (!list.isEmpty() && tag.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        type = tag.getId();
        list.add(index, tag);
    }

    @Override public Tag remove(int index) { return list.remove(index); }

    public byte getElementType() { return type; }

    public CompoundTag getCompound(int index) {
        // A negative index throws here, where Minecraft returns an empty tag.
        return index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override public byte getId() { return TAG_LIST; }

    @Override public String getAsString() { return list.toString(); }

    @Override public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(t -> copy.add(t.copy()));
        return copy;
    }
}
