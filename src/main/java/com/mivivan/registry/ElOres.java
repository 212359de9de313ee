/*
 * Registers one ore block and one BlockItem per mineral and stone variant under
 * mineral.oreId(variant), plus a raw item under mineral.rawId(). ElContent calls registerOre,
 * passes its holder to registerOreItem, and calls registerRaw only for minerals with hasOwnRaw.
 * Mining properties depend only on the stone variant.
 */
package com.mivivan.registry;

import com.mivivan.item.MineralOreBlock;
import com.mivivan.item.RawMineralItem;
import com.mivivan.material.Mineral;
import com.mivivan.material.StoneVariant;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Ore-section category — ore blocks, their block items and raw items of minerals.
 *
 * <p>Registers holders in {@link ElRegistries#BLOCKS} and {@link ElRegistries#ITEMS}.
 */
public final class ElOres {
    private ElOres() {}

    /** Create and register mineral ore block. */
    public static DeferredHolder<Block, MineralOreBlock> registerOre(Mineral mineral, StoneVariant variant) {
        // The block and its item share the oreId, so each mineral/variant pair needs a unique id
        // across both registries' namespaces.
        return ElRegistries.BLOCKS.register(
                mineral.oreId(variant),
                () -> new MineralOreBlock(mineral, variant, properties(variant)));
    }

    /** Register block item for mineral ore. */
    public static DeferredHolder<Item, Item> registerOreItem(
            Mineral mineral, StoneVariant variant, DeferredHolder<Block, MineralOreBlock> block) {
        // block.get() is deferred into the supplier, so the block holder is resolved only when the
        // item is created.
        return ElRegistries.ITEMS.register(
                mineral.oreId(variant), () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /** Register raw mineral item. */
    public static DeferredHolder<Item, Item> registerRaw(Mineral mineral) {
        return ElRegistries.ITEMS.register(
                mineral.rawId(), () -> new RawMineralItem(mineral, new Item.Properties()));
    }

    /** Mining properties per substrate. */
    private static BlockBehaviour.Properties properties(StoneVariant variant) {
        // The base properties shared by all variants: every ore needs the correct tool to drop
        // anything.
        BlockBehaviour.Properties props =
                BlockBehaviour.Properties.of().requiresCorrectToolForDrops();
        // This is a switch expression over the enum with no default, so adding a StoneVariant
        // constant stops compilation until a case is added here.
        return switch (variant) {
            case STONE -> props.mapColor(MapColor.STONE).strength(3.0f, 3.0f);
            // Deepslate ores are harder to mine (4.5 versus 3.0) but have the same blast
            // resistance.
            case DEEPSLATE -> props.mapColor(MapColor.DEEPSLATE).strength(4.5f, 3.0f)
                    .sound(SoundType.DEEPSLATE);
            case NETHER -> props.mapColor(MapColor.NETHER).strength(3.0f, 3.0f)
                    .sound(SoundType.NETHER_ORE);
            // End ores use the sand map color and have a blast resistance of 9.0, three times that
            // of the other variants.
            case END -> props.mapColor(MapColor.SAND).strength(3.0f, 9.0f);
        };
    }
}
