/*
 * Configures an analyzer that needs 3 ticks and 0 energy per analysis, places it in the Nether on
 * a dedicated server with no power supplied, and inserts a nether cinnabar ore. After exactly 3
 * ticks the full result must be ready, so a zero cost must never block progress.
 */
package com.mivivan.machine;

import static org.junit.jupiter.api.Assertions.*;

import host.GameHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnalyzerFreeTest {
    @TempDir static Path dir;

    @Test
    void zeroEnergyPerAnalysisRunsWithoutPower() throws Exception {
        Path cfg = Files.createDirectories(dir.resolve("config/mivivan"));
        Files.writeString(cfg.resolve("config.json"), "{\"analyzer\": {\"analysisTicks\": 3, \"energyPerAnalysis\": 0}}");
        GameHost host = GameHost.start(dir, Dist.DEDICATED_SERVER, true);
        var level = host.server.getLevel(net.minecraft.world.level.Level.NETHER);
        BlockPos pos = BlockPos.ZERO;
        // Flag 3 asks for a block update and a client sync. Only the main analyzer block is placed
        // here, with no part above it.
        level.setBlock(pos, ElMachines.ANALYZER.get().defaultBlockState(), 3);
        var be = (AnalyzerBlockEntity) level.getBlockEntity(pos);
        be.items.insertItem(0, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("mivivan:nether_cinnabar_ore"))), false);
        // The tick count equals analysisTicks, so the analysis must finish on the last tick and
        // not a tick later.
        for (int i = 0; i < 3; i++) host.tick();
        // The expected description is empty because this setup writes no descriptions.json.
        assertEquals(new AnalysisResult(true, List.of("The Nether"), 10, 110, 6, "HgS", ""), be.result());
    }
}
