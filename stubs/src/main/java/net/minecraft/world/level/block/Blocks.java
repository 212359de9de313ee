// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its data name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().noLootTable());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5f, 6f));
    public static final Block END_STONE = register("end_stone", BlockBehaviour.Properties.of().mapColor(MapColor.SAND).strength(3f, 9f));
    /**
     * Water and lava are plain Blocks here, whereas in Minecraft they are LiquidBlocks tied to
     * their fluids.
     */
    public static final Block WATER = register("water", BlockBehaviour.Properties.of().strength(100f, 100f).noLootTable());
    public static final Block LAVA = register("lava", BlockBehaviour.Properties.of().strength(100f, 100f).noLootTable());
    /**
     * Unlike in Minecraft, iron ore and the three metal blocks below do not require the correct
     * tool for drops here.
     */
    public static final Block IRON_ORE = register("iron_ore", BlockBehaviour.Properties.of().strength(3f, 3f));
    public static final Block IRON_BLOCK = register("iron_block", BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(5f, 6f));
    public static final Block GOLD_BLOCK = register("gold_block", BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(3f, 6f));
    public static final Block COPPER_BLOCK = register("copper_block", BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(3f, 6f));

    private Blocks() {}

    private static Block register(String name, BlockBehaviour.Properties properties) {
        Block block = new Block(properties);
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }
}
