package com.mivivan.registry;

import com.mivivan.item.MaterialItem;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Item-section category - for ITEM forms of materials.
 *
 * <p>Each form has a kind (ITEM | BLOCK | FLUID). This class only deals with ITEM. Class
 * {@link ElBlocks} - with BLOCK, {@link ElFluids} - with FLUID.
 *
 * <p>The returned holder is stored in {@link MaterialEntry}.
 */
public final class ElItems {
    private ElItems() {}

    /**
     * Creates and registers an item for the form {@code form} of the material {@code material}.
     */
    public static DeferredHolder<Item, Item> register(Material material, MaterialForm form) {
        String name = material.formId(form);
        // The item id is formId(form), so two ITEM forms of one material must map to different ids
        // or registration fails.
        return ElRegistries.ITEMS.register(
                name, () -> new MaterialItem(material, form, new Item.Properties()));
    }
}
