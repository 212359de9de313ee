// Stand-in for Minecraft's player Inventory: 36 slots; additions report to the owner.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player player;
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    public Inventory(Player player) {
        this.player = player;
    }

    public Component getDisplayName() { return Component.translatable("container.inventory"); }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // Each setItem reports to the player in this stub; Minecraft fires inventory advancements
        // from the player's menu listener instead.
        player.inventoryChanged(stack);
    }

    /** Merges into matching stacks, then the first empty slot; false when nothing fits. */
    public boolean add(ItemStack stack) {
        ItemStack added = stack.copy();
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack here = items.get(i);
            if (!here.isEmpty() && ItemStack.isSameItem(here, stack)) {
                int moved = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                here.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(stack.getMaxStackSize()));
            }
        }
        boolean any = added.getCount() != stack.getCount();
        if (any) player.inventoryChanged(added);
        return stack.isEmpty();
    }
}
