/*
 * Holds one DeferredRegister for each registry the mod adds to, all under the namespace "mivivan".
 * Other registry classes add entries to these static fields, and register(IEventBus) attaches
 * every register to the mod bus so the entries are created when the game fills each registry.
 */
package com.mivivan.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Container for DeferredRegister instances; attached to the mod bus through
 * {@link #register(IEventBus)}.
 */
public final class ElRegistries {
    /**
     * Receives material items, block items, ore items, raw items and fluid buckets.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "mivivan");
    /**
     * Receives material blocks, ore blocks and liquid blocks, which is why one id can appear here
     * and in ITEMS.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, "mivivan");
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "mivivan");
    /**
     * FLUID_TYPES uses a NeoForge registry key rather than a vanilla one.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "mivivan");
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "mivivan");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "mivivan");
    /** Container menus (MenuType). */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "mivivan");

    private ElRegistries() {}

    /**
     * Must be called once with the mod bus. Entries added to a register that is never attached
     * here are never created.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        BLOCKS.register(modBus);
        FLUIDS.register(modBus);
        FLUID_TYPES.register(modBus);
        TABS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
    }
}
