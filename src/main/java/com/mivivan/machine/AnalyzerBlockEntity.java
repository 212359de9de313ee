/*
 * Holds one sample slot and an energy buffer for the analyzer. serverTick draws a fixed amount of
 * energy per tick and counts ticks; when the count reaches the configured analysis time it builds
 * an AnalysisResult from OreScanIndex and the config. The result stays cached until the slot
 * changes, which resets progress and clears it. State is saved to NBT and sent to clients through
 * the update tag and packet, which reuse the same save and load path.
 */
package com.mivivan.machine;

import com.mivivan.data.AnalyzerConfig;
import com.mivivan.item.MineralOreBlock;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The analyzer's controller: scans a mineral sample using buffered energy, caches the result
 * until the sample changes, and exposes an energy buffer + item slot for automation.
 */
public class AnalyzerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * A single slot whose insertions are limited by isAnalyzable; any change, including removing
     * or replacing the sample, clears the scan.
     */
    public final ItemStackHandler items = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only mineral blocks (ore-tagged block items) fit the analyzer.
            return isAnalyzable(stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Resetting here means swapping the sample mid-scan restarts the timer from zero.
            progress = 0;
            result = null; // a new sample invalidates the cached scan
            setChanged();
            // Pushes the cleared result so clients stop showing the previous sample's scan.
            sync();
        }
    };

    final class InternalEnergy extends EnergyStorage {
        InternalEnergy() {
            // Unlimited input rate, no extraction.
            super(AnalyzerConfig.get().energyCapacity(), Integer.MAX_VALUE, 0);
        }

        @Override
        public int receiveEnergy(int toReceive, boolean simulate) {
            int received = super.receiveEnergy(toReceive, simulate);
            // Only real transfers mark the block entity dirty; simulated offers leave it
            // untouched.
            if (received > 0 && !simulate) {
                setChanged();
            }
            return received;
        }

        /**
         * Takes up to amount and returns what was actually taken, writing the stored value
         * directly, so the analyzer can spend energy despite the zero extraction rate that blocks
         * outside extraction.
         */
        int consume(int amount) {
            int used = Math.min(energy, amount);
            energy -= used;
            return used;
        }
    }

    public final InternalEnergy energy = new InternalEnergy();

    private int progress;
    @Nullable
    private AnalysisResult result;

    public AnalyzerBlockEntity(BlockPos pos, BlockState state) {
        super(ElMachines.ANALYZER_BE.get(), pos, state);
    }

    /** Whether a stack is a mineral block the analyzer can process: any block carrying a tag
     *  whose path is {@code ores}, starts with {@code ores/} or ends with {@code _ores}. */
    public static boolean isAnalyzable(ItemStack stack) {
        // Checks the block's tags, so the sample does not need to be an Mivivan ore.
        if (stack.getItem() instanceof BlockItem blockItem) {
            Block block = blockItem.getBlock();
            // Only tag paths are compared, whatever the namespace: a path "ores/iron" or
            // "iron_ores" matches, "ore" does not.
            return BuiltInRegistries.BLOCK.wrapAsHolder(block).tags().anyMatch(t -> {
                String path = t.location().getPath();
                return path.equals("ores") || path.startsWith("ores/") || path.endsWith("_ores");
            });
        }
        return false;
    }

    /** Advances the scan timer while a sample waits for analysis and energy allows. */
    public void serverTick() {
        if (level == null || level.isClientSide) {
            return;
        }
        ItemStack stack = items.getStackInSlot(0);
        // A cached result stops the tick, so a finished scan spends no more energy until the
        // sample changes.
        if (stack.isEmpty() || result != null) {
            return;
        }
        AnalyzerConfig config = AnalyzerConfig.get();
        // energyPerAnalysis spread over analysisTicks = a steady per-tick trickle; 0 = free.
        int perTick = config.energyPerAnalysis() <= 0 ? 0
                : Math.max(1, config.energyPerAnalysis() / config.analysisTicks());
        // Example: energyPerAnalysis 1000 over 200 ticks gives 5 per tick; 100 over 200 would be 0
        // by integer division, so the max raises it to 1, and rounding can make the total spent
        // differ from energyPerAnalysis.
        if (perTick > 0) {
            // Without enough energy the tick is skipped but progress already made is kept.
            if (energy.getEnergyStored() < perTick) {
                return; // out of power: the scan waits
            }
            energy.consume(perTick);
        }
        progress++;
        // Using >= lets a scan finish on the next tick even if analysisTicks was lowered below the
        // current progress.
        if (progress >= config.analysisTicks()) {
            progress = 0;
            // Progress goes back to 0 so progress() reads 0 while a result is shown.
            result = analyze(stack);
            setChanged();
            sync();
        }
    }

    private AnalysisResult analyze(ItemStack stack) {
        Block block = ((BlockItem) stack.getItem()).getBlock();
        MinecraftServer server = level != null ? level.getServer() : null;
        // With no server or no index entry, info is null and the result reports found false, no
        // dimensions, unknown height and zero veins.
        OreScanIndex.OreInfo info = server == null ? null : OreScanIndex.lookup(server, block);

        List<String> dimensions = new ArrayList<>();
        int minY = AnalysisResult.UNKNOWN_Y;
        int maxY = AnalysisResult.UNKNOWN_Y;
        int veins = 0;
        if (info != null) {
            dimensions.addAll(info.dimensionNames());
            if (info.hasHeight()) {
                minY = info.minY();
                maxY = info.maxY();
            }
            // The result's veins-per-chunk value is the index's maxCount.
            veins = info.maxCount();
        }

        // Formula: only our own minerals carry one; the description comes from the config.
        String formula = block instanceof MineralOreBlock ore ? ore.mineral().formula() : "";
        String description = AnalyzerConfig.get().descriptionFor(block.defaultBlockState());
        return new AnalysisResult(info != null, dimensions, minY, maxY, veins, formula, description);
    }

    public int progress() {
        return progress;
    }

    @Nullable
    public AnalysisResult result() {
        return result;
    }

    /** Drop the stored sample on break (the cached result does not survive). */
    public void dropContents() {
        // Clearing the slot after dropping prevents a second drop; setStackInSlot also fires
        // onContentsChanged, which discards the result.
        if (level != null && !items.getStackInSlot(0).isEmpty()) {
            Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(),
                    items.getStackInSlot(0));
            items.setStackInSlot(0, ItemStack.EMPTY);
        }
    }

    private void sync() {
        if (level != null && !level.isClientSide) {
            // Old and new state are the same, so only the block entity data is resent, through
            // getUpdatePacket.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("items", items.serializeNBT(registries));
        tag.putInt("energy", energy.getEnergyStored());
        tag.putInt("progress", progress);
        // The result is written only when present; loadAdditional reads a missing key as no
        // result.
        if (result != null) {
            tag.put("result", result.save());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("items")) {
            items.deserializeNBT(registries, tag.getCompound("items"));
        }
        // Wraps the saved int in an IntTag, the form EnergyStorage's deserializer reads; a missing
        // key gives 0 energy.
        energy.deserializeNBT(registries, IntTag.valueOf(tag.getInt("energy")));
        progress = tag.getInt("progress");
        // A tag without "result" clears any cached result, which also applies to client update
        // packets.
        result = tag.contains("result") ? AnalysisResult.load(tag.getCompound("result")) : null;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients get the full saved data: items, energy, progress and result.
        return saveWithoutMetadata(registries);
    }

    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet,
                             HolderLookup.Provider registries) {
        if (packet.getTag() != null) {
            // Reuses loadAdditional so client state follows the same rules as loading from disk.
            loadAdditional(packet.getTag(), registries);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.mivivan.mineral_analyzer");
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new AnalyzerMenu(id, inventory, this);
    }
}
