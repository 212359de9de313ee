// Stand-in for NeoForge's BaseFlowingFluid: the source and flowing forms of a fluid. Nothing here reads a
// fluid's type, forms, bucket or block back, so the properties keep none of them.
package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;

public abstract class BaseFlowingFluid extends FlowingFluid {
    protected BaseFlowingFluid(Properties properties) {}

    public static class Source extends BaseFlowingFluid {
        public Source(Properties properties) { super(properties); }
    }

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(Properties properties) { super(properties); }
    }

    public static class Properties {
        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> source, Supplier<? extends Fluid> flowing) {}

        public Properties bucket(Supplier<? extends Item> bucket) { return this; }

        public Properties block(Supplier<? extends LiquidBlock> block) { return this; }
    }
}
