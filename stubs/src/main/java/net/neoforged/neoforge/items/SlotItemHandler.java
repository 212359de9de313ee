// Stand-in for NeoForge's SlotItemHandler: a menu slot backed by an item handler.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(new SimpleContainer(0), index, x, y);
        this.itemHandler = itemHandler;
    }

    @Override public ItemStack getItem() { return itemHandler.getStackInSlot(getContainerSlot()); }

    /**
     * Silently ignores handlers that are not ItemStackHandler; NeoForge casts to
     * IItemHandlerModifiable and so throws for unmodifiable ones.
     */
    @Override public void set(ItemStack stack) {
        if (itemHandler instanceof ItemStackHandler handler) handler.setStackInSlot(getContainerSlot(), stack);
    }

    @Override public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && itemHandler.isItemValid(getContainerSlot(), stack);
    }
}
