// Stand-in for NavCoreLib's MultiblockShape: a controller block and the blocks around it that form a structure.
package com.navaronee.corelib.multiblock;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public final class MultiblockShape {
    private final Block controller;
    private final boolean rotates;
    private final Map<BlockPos, Block> cells;

    private MultiblockShape(Block controller, boolean rotates, Map<BlockPos, Block> cells) {
        this.controller = controller;
        this.rotates = rotates;
        this.cells = cells;
    }

    public static Builder builder(Block controller) { return new Builder(controller); }

    public static final class Builder {
        private final Block controller;
        private boolean rotates;
        private final Map<BlockPos, Block> cells = new LinkedHashMap<>();

        private Builder(Block controller) {
            this.controller = controller;
        }

        public Builder rotates(boolean rotates) {
            this.rotates = rotates;
            return this;
        }

        public Builder cell(int x, int y, int z, Block block) {
            cells.put(new BlockPos(x, y, z), block);
            return this;
        }

        public MultiblockShape build() { return new MultiblockShape(controller, rotates, Map.copyOf(cells)); }
    }
}
