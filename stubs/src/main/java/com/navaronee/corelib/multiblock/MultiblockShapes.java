// Stand-in for NavCoreLib's MultiblockShapes: the registered shapes and the protected part blocks.
package com.navaronee.corelib.multiblock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.world.level.block.Block;

public final class MultiblockShapes {
    private static final List<MultiblockShape> SHAPES = new ArrayList<>();
    private static final Set<Block> PROTECTED = new HashSet<>();

    private MultiblockShapes() {}

    public static void register(MultiblockShape shape) { SHAPES.add(shape); }

    /** Marks a part block that players may not break on its own while it belongs to a formed structure. */
    public static void protect(Block block) { PROTECTED.add(block); }
}
