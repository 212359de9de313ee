package com.mivivan.registry;

import com.mivivan.fluid.FluidHolder;
import com.mivivan.item.MaterialBlock;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * A connection between a material and its registered items / block / fluids.
 * It only holds references to what was actually registered; the mutating {@code put*}/{@code set*}
 * methods are <em>package-private</em> - filled in only by {@link ElContent}.
 */
public final class MaterialEntry {
    private final Material material;

    /** A map of the material's form items: {@code MaterialForm} -> item holder. Only ITEM forms. */
    private final Map<MaterialForm, DeferredHolder<Item, Item>> items = new EnumMap<>(MaterialForm.class);

    /** Registered fluid forms of the material. */
    private final Map<MaterialForm, FluidHolder> fluids = new EnumMap<>(MaterialForm.class);

    /** MaterialBlock if the material has a BLOCK form, otherwise null. */
    @Nullable private DeferredHolder<Block, MaterialBlock> block;
    @Nullable private DeferredHolder<Item, Item> blockItem;

    public MaterialEntry(Material material) {
        // The maps start empty; only ElContent fills them during the first RegisterEvent.
        this.material = material;
    }

    public Material material() {
        return material;
    }

    /**
     * Returns the live mutable map; changes here change the entry.
     */
    public Map<MaterialForm, DeferredHolder<Item, Item>> items() {
        return items;
    }

    public Map<MaterialForm, FluidHolder> fluids() {
        return fluids;
    }

    @Nullable public DeferredHolder<Block, MaterialBlock> block() {
        return block;
    }

    @Nullable public DeferredHolder<Item, Item> blockItem() {
        return blockItem;
    }

    // --- package-private, filled in only from ElContent after registration ---

    void putItem(MaterialForm form, DeferredHolder<Item, Item> item) {
        // Putting the same form again replaces the earlier holder.
        items.put(form, item);
    }

    void putFluid(MaterialForm form, FluidHolder holder) {
        // Only FLUID-kind forms land here, keyed by form in enum order.
        fluids.put(form, holder);
    }

    /**
     * The block and block item are set together, so both are null or both are set.
     */
    void setBlock(DeferredHolder<Block, MaterialBlock> block, DeferredHolder<Item, Item> blockItem) {
        this.block = block;
        this.blockItem = blockItem;
    }
}
