// Stand-in for NeoForge's BlockCapability: a capability looked up on blocks, with its registered providers.
package net.neoforged.neoforge.capabilities;

import java.util.IdentityHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final Map<Block, IBlockCapabilityProvider<T, C>> providers = new IdentityHashMap<>();

    private BlockCapability() {}

    /**
     * Ignores the name and type and makes a new capability each call; NeoForge returns the one
     * already made for that name.
     */
    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return new BlockCapability<>();
    }

    /**
     * A second provider for the same block replaces the first here, while NeoForge keeps every
     * provider.
     */
    void addProvider(Block block, IBlockCapabilityProvider<T, C> provider) { providers.put(block, provider); }

    @Nullable
    public T getCapability(Level level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, @Nullable C context) {
        IBlockCapabilityProvider<T, C> provider = providers.get(state.getBlock());
        return provider == null ? null : provider.getCapability(level, pos, state, blockEntity, context);
    }
}
