package com.mivivan.machine;

import net.minecraft.world.level.block.Block;

/** The analyzer's upper part; its capabilities forward to the controller below (see {@link ElMachines}). */
public class AnalyzerPartBlock extends Block {
    /**
     * Has no block entity of its own; all state lives in the controller.
     */
    public AnalyzerPartBlock(Properties properties) {
        super(properties);
    }
}
