// Stand-in for Minecraft's MapColor: a block's colour on maps.
package net.minecraft.world.level.material;

/**
 * Holds only six colours and has no lookup by id, unlike Minecraft's full table.
 */
public record MapColor(int id, int col) {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
    public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor NETHER = new MapColor(35, 0x700200);
    public static final MapColor DEEPSLATE = new MapColor(59, 0x646464);
}
