/*
 * Registers the analyzer's controller block, part block, block entity type and menu only when the
 * config enables it, leaving every holder null otherwise, which enabled() reports. register must
 * run before the registry events fire, and it also adds the common-setup and capability listeners
 * that call get() on those holders. Common setup registers the two-cell multiblock shape. The
 * capability handlers expose the controller's energy and item buffers on the controller itself and
 * through a part block directly above it.
 */
package com.mivivan.machine;

import com.mivivan.data.AnalyzerConfig;
import com.mivivan.registry.ElRegistries;
import com.navaronee.corelib.multiblock.MultiblockShape;
import com.navaronee.corelib.multiblock.MultiblockShapes;
import com.navaronee.corelib.multiblock.NavCoreMultiblocks;

import javax.annotation.Nullable;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Wires the Mineral Analyzer machine: blocks, block entity, menu, the formed multiblock
 * (registered through NavCoreLib's multiblock API), and capabilities. Nothing is registered
 * when the analyzer is disabled in its config.
 */
public final class ElMachines {
    /**
     * Null until register runs with the analyzer enabled; enabled() tests this one holder as the
     * flag for all four.
     */
    @Nullable
    public static DeferredHolder<Block, AnalyzerBlock> ANALYZER;
    @Nullable
    public static DeferredHolder<Block, AnalyzerPartBlock> ANALYZER_PART;
    @Nullable
    public static DeferredHolder<BlockEntityType<?>, BlockEntityType<AnalyzerBlockEntity>> ANALYZER_BE;
    @Nullable
    public static DeferredHolder<MenuType<?>, MenuType<AnalyzerMenu>> ANALYZER_MENU;

    private ElMachines() {}

    public static boolean enabled() {
        return ANALYZER != null;
    }

    public static void register(IEventBus modBus) {
        // Optional machine, toggled in the analyzer config.
        if (!AnalyzerConfig.get().enabled()) {
            return;
        }
        ANALYZER = ElRegistries.BLOCKS.register("mineral_analyzer",
                () -> new AnalyzerBlock(BlockBehaviour.Properties.of()
                        .mapColor(MapColor.METAL)
                        .strength(3.0F, 6.0F)
                        .sound(SoundType.METAL)
                        .noOcclusion()));
        ANALYZER_PART = ElRegistries.BLOCKS.register("mineral_analyzer_part",
                () -> new AnalyzerPartBlock(BlockBehaviour.Properties.of()
                        .mapColor(MapColor.METAL)
                        .strength(3.0F, 6.0F)
                        .sound(SoundType.METAL)
                        .noOcclusion()));
        ANALYZER_BE = ElRegistries.BLOCK_ENTITIES.register("mineral_analyzer",
                () -> BlockEntityType.Builder.of(AnalyzerBlockEntity::new, ANALYZER.get()).build(null));
        ANALYZER_MENU = ElRegistries.MENUS.register("mineral_analyzer",
                () -> IMenuTypeExtension.create(AnalyzerMenu::new));
        modBus.addListener(ElMachines::onCommonSetup);
        modBus.addListener(ElMachines::onRegisterCapabilities);
    }

    private static void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the body to the main thread instead of running it on the parallel
        // setup threads.
        event.enqueueWork(() -> {
            // Frame: a NavCore multiblock casing with a lift post on top.
            MultiblockShape shape = MultiblockShape.builder(ANALYZER.get())
                    .rotates(true)
                    .cell(0, 0, 0, NavCoreMultiblocks.MULTIBLOCK_CASING.get())
                    .cell(0, 1, 0, NavCoreMultiblocks.LIFT_POST.get())
                    .build();
            MultiblockShapes.register(shape);
            MultiblockShapes.protect(ANALYZER_PART.get());
        });
    }

    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        // The controller exposes its buffers on every side; the part block forwards everything
        // to the controller at pos.below().
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ANALYZER_BE.get(), (be, side) -> be.energy);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ANALYZER_BE.get(), (be, side) -> be.items);
        event.registerBlock(Capabilities.EnergyStorage.BLOCK,
                (level, pos, state, be, side) -> {
                    // The part looks only one block down, so it forwards only when it sits
                    // directly on a controller; anything else there gives null, meaning no
                    // capability. The part's own block entity and side are ignored.
                    var controller = level.getBlockEntity(pos.below());
                    return controller instanceof AnalyzerBlockEntity master ? master.energy : null;
                }, ANALYZER_PART.get());
        event.registerBlock(Capabilities.ItemHandler.BLOCK,
                (level, pos, state, be, side) -> {
                    var controller = level.getBlockEntity(pos.below());
                    return controller instanceof AnalyzerBlockEntity master ? master.items : null;
                }, ANALYZER_PART.get());
    }
}
