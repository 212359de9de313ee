/*
 * Builds the analyzer's container menu. Slot 0 is the sample slot, backed by the block entity's
 * item handler. Slots 1-27 hold the main inventory and slots 28-36 the hotbar. The server passes
 * the block entity in directly. The client constructor resolves it from the position written by
 * AnalyzerBlock, and keeps null if nothing matches, while still building the same slot layout. The
 * energy and progress getters give the screen values with fallbacks for the null case. stillValid
 * ends the menu once that exact block entity is no longer at its position.
 */
package com.mivivan.machine;

import com.mivivan.data.AnalyzerConfig;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/** The analyzer's menu: the sample slot, then the player inventory. */
public class AnalyzerMenu extends AbstractContainerMenu {
    /**
     * Top-left pixel of the 3x9 main-inventory grid; the hotbar is placed relative to it.
     */
    private static final int INVENTORY_X = 48;
    private static final int INVENTORY_Y = 174;

    /** Null on a client that has no block entity at the sent position. */
    @Nullable public final AnalyzerBlockEntity blockEntity;

    /** Client side: the buffer holds the analyzer's position. */
    public AnalyzerMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // If the level holds no analyzer at the sent position, null is passed on instead of
        // failing.
        this(id, inventory, inventory.player.level().getBlockEntity(buf.readBlockPos()) instanceof AnalyzerBlockEntity be ? be : null);
    }

    public AnalyzerMenu(int id, Inventory inventory, @Nullable AnalyzerBlockEntity blockEntity) {
        super(ElMachines.ANALYZER_MENU.get(), id);
        this.blockEntity = blockEntity;
        // The throwaway one-slot handler keeps the slot count and indices identical to the
        // server's menu even when the block entity is missing.
        addSlot(new SlotItemHandler(blockEntity != null ? blockEntity.items : new ItemStackHandler(1), 0, 20, 21));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9-35 are the main inventory, on an 18 px pitch. For example,
                // row 1, column 2 is index 9+9+2=20, drawn at (48+36, 174+18) = (84, 192).
                addSlot(new Slot(inventory, 9 + row * 9 + col, INVENTORY_X + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0-8 sit at y 174+58=232. The third grid row ends at 174+36+18=228,
            // which leaves a 4 px gap.
            addSlot(new Slot(inventory, col, INVENTORY_X + col * 18, INVENTORY_Y + 58));
        }
    }

    public int energy() {
        return blockEntity == null ? 0 : blockEntity.energy.getEnergyStored();
    }

    public int maxEnergy() {
        // Without a block entity, the configured capacity is shown instead of 0.
        return blockEntity == null ? AnalyzerConfig.get().energyCapacity() : blockEntity.energy.getMaxEnergyStored();
    }

    public int progress() {
        return blockEntity == null ? 0 : blockEntity.progress();
    }

    public int maxProgress() {
        // Always read from the config, so it matches whatever length the block entity's progress
        // counts towards only if both use the same config value.
        return AnalyzerConfig.get().analysisTicks();
    }

    @Override
    public boolean stillValid(Player player) {
        // A menu without a block entity is never valid. A broken or replaced analyzer closes the
        // menu because the lookup then returns a different object or null.
        return blockEntity != null && blockEntity.getLevel() != null
                && blockEntity.getLevel().getBlockEntity(blockEntity.getBlockPos()) == blockEntity;
    }

    /** Shift-click: the sample goes to the inventory, an inventory stack into the sample slot. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = getSlot(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        // Works on a copy because moveItemStackTo shrinks the stack it is given; the slot is
        // written back only after a successful move.
        ItemStack stack = slot.getItem().copy();
        ItemStack before = stack.copy();
        // The sample slot empties into slots 1 to the end, filling from the last slot (the hotbar)
        // first. Any inventory slot moves into slot 0 only.
        boolean moved = index == 0 ? moveItemStackTo(stack, 1, slots.size(), true) : moveItemStackTo(stack, 0, 1, false);
        if (!moved) return ItemStack.EMPTY;
        // Stores the remainder. For example, with 64 items of which 10 fit, 54 stay; an emptied
        // stack is stored as ItemStack.EMPTY.
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        // Returns the stack as it was before the move; EMPTY is returned when nothing moved.
        return before;
    }
}
