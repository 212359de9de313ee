// Stand-in for Minecraft's OreConfiguration: which ore states replace which blocks, vein size and air discard.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class OreConfiguration implements FeatureConfiguration {
    public final List<TargetBlockState> targetStates;
    public final int size;
    public final float discardChanceOnAirExposure;

    public OreConfiguration(List<TargetBlockState> targetStates, int size, float discardChanceOnAirExposure) {
        this.targetStates = targetStates;
        this.size = size;
        this.discardChanceOnAirExposure = discardChanceOnAirExposure;
    }

    /**
     * Takes any predicate here, whereas Minecraft's target takes a RuleTest.
     */
    public static TargetBlockState target(Predicate<BlockState> target, BlockState state) {
        return new TargetBlockState(target, state);
    }

    public static class TargetBlockState {
        public final Predicate<BlockState> target;
        public final BlockState state;

        TargetBlockState(Predicate<BlockState> target, BlockState state) {
            this.target = target;
            this.state = state;
        }
    }
}
