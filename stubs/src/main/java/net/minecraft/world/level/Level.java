// Stand-in for Minecraft's Level: block states and block entities by position, ticking, capabilities and drops.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class Level implements LevelHeightAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    /** Items dropped into the world, as the stand-in keeps no item entities. */
    public final List<ItemStack> droppedItems = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() { return dimension; }

    /**
     * Always null here, even for a server-side level, whereas Minecraft's server level returns the
     * running server.
     */
    @Nullable public MinecraftServer getServer() { return null; }

    /**
     * Fixed for every dimension here, whereas Minecraft takes the build range from the dimension
     * type, so the nether and end differ.
     */
    @Override public int getMinBuildHeight() { return -64; }

    @Override public int getHeight() { return 384; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets a state; the old block hears onRemove, and an entity block gets a fresh block entity. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, so no neighbour updates, client sync or lighting happen, unlike
        // Minecraft, where the flags select these.
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        old.onRemove(this, pos, state, false);
        blockEntities.remove(pos);
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity be = entityBlock.newBlockEntity(pos, state);
            if (be != null) {
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always leaves air, and isMoving is ignored, whereas Minecraft leaves the position's
        // fluid behind and passes isMoving on in the flags.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Nullable public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Tells clients about a changed block; the stand-in client shares the server's level, so there is nothing to send. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public void addDroppedItem(double x, double y, double z, ItemStack stack) { droppedItems.add(stack); }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        BlockState state = getBlockState(pos);
        return capability.getCapability(this, pos, state, getBlockEntity(pos), context);
    }

    /** One game tick: every block entity with a ticker for this side ticks. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = be.getBlockState();
            if (state.getBlock() instanceof EntityBlock entityBlock && blockEntities.get(be.getBlockPos()) == be) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    /**
     * A fixed provider here, whereas Minecraft's level returns its own registry access.
     */
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.EMPTY; }
}
