// Stand-in for Minecraft's AbstractContainerMenu: a menu of slots opened for a player.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    /** Moves as much of the stack as fits into slots [start, end); true when anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.getItem();
                // mayPlace is checked on both passes here; Minecraft checks it only when filling
                // an empty slot.
                if (!slot.mayPlace(stack)) continue;
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItem(here, stack)) {
                    int add = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                    if (add > 0) {
                        slot.set(here.copyWithCount(here.getCount() + add));
                        stack.shrink(add);
                        moved = true;
                    }
                } else if (pass == 1 && here.isEmpty()) {
                    // An empty slot takes up to the item's own stack limit; Minecraft also caps it
                    // at the slot's limit.
                    slot.set(stack.split(stack.getMaxStackSize()));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
