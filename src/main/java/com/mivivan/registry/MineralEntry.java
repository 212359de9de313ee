package com.mivivan.registry;

import com.mivivan.item.MineralOreBlock;
import com.mivivan.material.Mineral;
import com.mivivan.material.StoneVariant;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Links a mineral to its registered ore blocks, block items, and raw items.
 *
 * <p>Holds one {@link MineralOreBlock} + one {@link Item} (BlockItem)
 * per {@link StoneVariant} that the mineral occurs in.
 * Also holds an optional raw {@link Item} when
 * {@link Mineral#hasOwnRaw} is true.
 */
public final class MineralEntry {
    private final Mineral mineral;

    /**
     * Both maps get the same keys because putBlock writes the two together.
     */
    private final Map<StoneVariant, DeferredHolder<Block, MineralOreBlock>> blocks = new EnumMap<>(StoneVariant.class);
    private final Map<StoneVariant, DeferredHolder<Item, Item>> blockItems = new EnumMap<>(StoneVariant.class);

    /** Raw mineral item — only present when {@link Mineral#hasOwnRaw} is true. */
    @Nullable private DeferredHolder<Item, Item> raw;

    public MineralEntry(Mineral mineral) {
        this.mineral = mineral;
    }

    public Mineral mineral() {
        return mineral;
    }

    public Map<StoneVariant, DeferredHolder<Block, MineralOreBlock>> blocks() {
        return blocks;
    }

    /**
     * Live map in StoneVariant enum order; the ores tab and its icon iterate it directly.
     */
    public Map<StoneVariant, DeferredHolder<Item, Item>> blockItems() {
        return blockItems;
    }

    @Nullable public DeferredHolder<Item, Item> raw() {
        return raw;
    }

    // --- filled in via ElContent (setRaw only for minerals with hasOwnRaw) ---

    void putBlock(StoneVariant variant, DeferredHolder<Block, MineralOreBlock> block,
                  DeferredHolder<Item, Item> blockItem) {
        // Repeating a variant replaces both holders; the earlier ones stay registered.
        blocks.put(variant, block);
        blockItems.put(variant, blockItem);
    }

    void setRaw(DeferredHolder<Item, Item> raw) {
        // Called at most once per mineral, and only when hasOwnRaw is true.
        this.raw = raw;
    }
}
