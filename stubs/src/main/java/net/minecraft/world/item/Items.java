// Stand-in for Minecraft's Items: the vanilla items the mod and its data name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * Air is a plain BlockItem here, whereas in Minecraft it is an AirItem.
     */
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item IRON_ORE = block(Blocks.IRON_ORE);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK);
    public static final Item GOLD_BLOCK = block(Blocks.GOLD_BLOCK);
    public static final Item COPPER_BLOCK = block(Blocks.COPPER_BLOCK);
    public static final Item BUCKET = item("bucket", new Item.Properties().stacksTo(16));
    public static final Item IRON_INGOT = item("iron_ingot", new Item.Properties());
    public static final Item IRON_NUGGET = item("iron_nugget", new Item.Properties());
    public static final Item GOLD_INGOT = item("gold_ingot", new Item.Properties());
    public static final Item GOLD_NUGGET = item("gold_nugget", new Item.Properties());
    public static final Item COPPER_INGOT = item("copper_ingot", new Item.Properties());
    public static final Item RAW_IRON = item("raw_iron", new Item.Properties());

    private Items() {}

    private static Item item(String name, Item.Properties properties) {
        Item item = new Item(properties);
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }

    private static Item block(Block block) {
        Item item = new BlockItem(block, new Item.Properties());
        BuiltInRegistries.ITEM.register(BuiltInRegistries.BLOCK.getKey(block), item);
        return item;
    }
}
