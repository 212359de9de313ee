/*
 * Ties the analyzer block to its AnalyzerBlockEntity. The block creates the entity and gives only
 * the server a ticker that calls serverTick. A use on the server opens the entity's menu and
 * writes the block position into the menu's opening buffer. When the block is replaced by a
 * different block, it tells the entity to drop its contents before the base removal runs.
 */
package com.mivivan.machine;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The analyzer's controller block: owns the {@link AnalyzerBlockEntity}, ticks it and opens its menu. */
public class AnalyzerBlock extends Block implements EntityBlock {
    public AnalyzerBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed analyzer gets its own fresh block entity at its position.
        return new AnalyzerBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server scans; clients get the result through the block entity's update packet.
        if (level.isClientSide || type != ElMachines.ANALYZER_BE.get()) return null;
        // The cast holds because the type was just checked to be the analyzer's registered
        // block-entity type.
        return (lvl, pos, st, be) -> ((AnalyzerBlockEntity) be).serverTick();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof AnalyzerBlockEntity analyzer) {
            // The client menu reads the position back to find the same block entity.
            player.openMenu(analyzer, buf -> buf.writeBlockPos(pos));
        }
        // On the client this returns SUCCESS, so the arm swings; on the server it returns CONSUME.
        // Either way the result is reported even when no menu was opened.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The check is false when only the block state's properties change and the block stays an
        // analyzer, so the sample is kept then. Contents are dropped only when a different block
        // takes the position.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof AnalyzerBlockEntity analyzer) {
            analyzer.dropContents();
        }
        // Runs after the drop because the base removal is what clears the block entity, and
        // dropContents still needs it present.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
