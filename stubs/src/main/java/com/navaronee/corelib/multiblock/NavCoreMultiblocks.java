// Stand-in for NavCoreLib's NavCoreMultiblocks: the library's own structure blocks, registered under its namespace.
package com.navaronee.corelib.multiblock;

import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class NavCoreMultiblocks {
    public static final Supplier<Block> MULTIBLOCK_CASING = block("multiblock_casing");
    public static final Supplier<Block> LIFT_POST = block("lift_post");

    private NavCoreMultiblocks() {}

    private static Supplier<Block> block(String name) {
        Block block = new Block(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(3f, 6f).sound(SoundType.METAL));
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("navcorelib", name), block);
        return () -> block;
    }
}
