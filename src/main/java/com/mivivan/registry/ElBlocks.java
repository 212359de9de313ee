/*
 * Registers a material's BLOCK form as a metal-like block and as a matching item, both under the
 * id from material.formId(MaterialForm.BLOCK). ElContent calls registerBlock first and passes the
 * returned holder to registerBlockItem, so the item can point at its block.
 */
package com.mivivan.registry;

import com.mivivan.item.MaterialBlock;
import com.mivivan.item.MaterialBlockItem;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Регистрация блоков материала — для формы {@link MaterialForm#BLOCK}.
 *
 * <p>Каждый блок материала получает металлические свойства и отдельный
 * {@link MaterialBlockItem}.
 */
public final class ElBlocks {
    private ElBlocks() {}

    /** Создаёт и регистрирует блоковый вариант материала. */
    public static DeferredHolder<Block, MaterialBlock> registerBlock(Material material) {
        // The same id is used in BLOCKS and in ITEMS; they are separate registries, so the names
        // do not clash.
        String name = material.formId(MaterialForm.BLOCK);
        // strength(5.0f, 6.0f) gives hardness 5 and blast resistance 6. With
        // requiresCorrectToolForDrops, the block drops nothing unless it is mined with a suitable
        // tool.
        return ElRegistries.BLOCKS.register(
                name,
                () ->
                        new MaterialBlock(
                                material,
                                BlockBehaviour.Properties.of()
                                        .mapColor(MapColor.METAL)
                                        .strength(5.0f, 6.0f)
                                        .requiresCorrectToolForDrops()
                                        .sound(SoundType.METAL)));
    }

    /** Регистрирует блоковый предмет под тем же именем, что и блок. */
    public static DeferredHolder<Item, Item> registerBlockItem(
            Material material, DeferredHolder<Block, MaterialBlock> block) {
        String name = material.formId(MaterialForm.BLOCK);
        // block.get() is called inside the supplier, so the block holder is only resolved when the
        // item is actually created, not at registration time.
        return ElRegistries.ITEMS.register(name, () -> new MaterialBlockItem(block.get(), new Item.Properties()));
    }
}
