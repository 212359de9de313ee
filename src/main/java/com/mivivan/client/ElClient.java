/*
 * Hooks the client-only registrations onto the mod bus: item, block and bucket tint handlers,
 * client extensions for material fluid types, the analyzer screen, and the keybinds through
 * ElKeybinds. Each listener iterates the ElContent entries when its event fires. The tint handlers
 * return material colors with the alpha byte forced to full.
 */
package com.mivivan.client;

import com.mivivan.fluid.MaterialFluidType;
import com.mivivan.item.MaterialBlock;
import com.mivivan.item.TintedItem;
import com.mivivan.machine.ElMachines;
import com.mivivan.registry.ElContent;
import com.mivivan.registry.MaterialEntry;
import com.mivivan.registry.MineralEntry;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * Client-only setup: material tints for items, blocks and buckets, fluid render extensions, the
 * analyzer screen and keybinds.
 */
public final class ElClient {

    /**
     * Tint colors are kept as RGB, so this alpha mask is ORed in to make each returned color
     * opaque.
     */
    private static final int OPAQUE = 0xFF000000;

    /** Tint on layer 0 where the item reports it (via {@link TintedItem}); white elsewhere. */
    private static final ItemColor TINTED_ITEM = (stack, layer) -> {
        int tint = 0xFFFFFF;
        // Only layer 0 is tinted; every other layer returns opaque white, which leaves the texture
        // unchanged.
        if (layer == 0 && stack.getItem() instanceof TintedItem tinted) {
            tint = tinted.tintColor();
        }
        return OPAQUE | tint;
    };

    /** Every material block uses its material color; other blocks stay white. */
    private static final BlockColor TINTED_BLOCK = (state, level, pos, tintIndex) -> {
        Block block = state.getBlock();
        // A block that is not a MaterialBlock returns opaque white and is therefore drawn
        // untinted.
        int tint = block instanceof MaterialBlock material ? material.tintColor() : 0xFFFFFF;
        return OPAQUE | tint;
    };

    private ElClient() {
    }

    public static void register(final IEventBus modBus) {
        // Each listener runs once, when the matching registration event fires on the mod bus.
        modBus.addListener(ElClient::onRegisterItemColors);
        modBus.addListener(ElClient::onRegisterBlockColors);
        modBus.addListener(ElClient::onRegisterClientExtensions);
        modBus.addListener(ElClient::onRegisterMenuScreens);
        ElKeybinds.register(modBus);
    }

    /** Registers the client extensions of each material fluid type. */
    private static void onRegisterClientExtensions(final RegisterClientExtensionsEvent event) {
        for (var entry : ElContent.entries()) {
            for (var fluid : entry.fluids().values()) {
                // Only MaterialFluidType instances supply their own client extensions; other fluid
                // types are skipped.
                if (fluid.type().get() instanceof MaterialFluidType materialType) {
                    event.registerFluidType(materialType.clientExtensions(), materialType);
                }
            }
        }
    }

    private static void onRegisterMenuScreens(final RegisterMenuScreensEvent event) {
        // The screen is bound only when the analyzer menu holder exists.
        if (ElMachines.ANALYZER_MENU != null) {
            event.register(ElMachines.ANALYZER_MENU.get(),
                    (menu, inventory, title) ->
                            new AnalyzerScreen(menu, inventory, title));
        }
    }

    private static void onRegisterItemColors(final RegisterColorHandlersEvent.Item event) {
        for (MaterialEntry entry : ElContent.entries()) {
            for (var holder : entry.items().values()) {
                event.register(TINTED_ITEM, holder.get());
            }
            // Materials without a block item are skipped.
            if (entry.blockItem() != null) {
                event.register(TINTED_ITEM, entry.blockItem().get());
            }
            // Buckets: the mask layer (1) takes the fluid's own tint; the other layers stay untinted.
            for (var fluid : entry.fluids().values()) {
                // Each lambda captures its own fluid, so every bucket gets the tint of the fluid
                // it holds.
                event.register((stack, tintIndex) -> tintIndex == 1
                        ? (OPAQUE | fluid.tintColor()) : 0xFFFFFFFF, fluid.bucket().get());
            }
        }
        // Raw mineral items.
        for (MineralEntry entry : ElContent.mineralEntries()) {
            // Minerals without a raw item are skipped.
            if (entry.raw() != null) {
                event.register(TINTED_ITEM, entry.raw().get());
            }
        }
    }

    private static void onRegisterBlockColors(final RegisterColorHandlersEvent.Block event) {
        for (MaterialEntry entry : ElContent.entries()) {
            // Only materials that register a block get a block tint.
            if (entry.block() != null) {
                event.register(TINTED_BLOCK, entry.block().get());
            }
        }
    }
}
