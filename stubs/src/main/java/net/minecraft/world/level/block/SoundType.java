// Stand-in for Minecraft's SoundType: the sound group of a block.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType DEEPSLATE = new SoundType("deepslate");
    public static final SoundType NETHER_ORE = new SoundType("nether_ore");
}
