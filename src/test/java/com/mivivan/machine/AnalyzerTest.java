/*
 * Sets the analyzer to take 4 ticks and 400 energy per analysis. It also writes descriptions for
 * the tin tag and for cassiterite_ore alone. A single test then follows one analyzer through its
 * life. It rejects stone, stalls without energy, stops partway when energy runs short, finishes
 * once topped up, and survives a save/load copy. Swapping the sample clears the result, and
 * removing the block drops the sample. Items and energy are reached through capabilities on both
 * the main block and the part placed above it.
 */
package com.mivivan.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.mivivan.client.AnalyzerScreen;
import host.GameHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnalyzerTest {
    @TempDir static Path dir;
    static GameHost host;

    @BeforeAll
    static void start() throws Exception {
        Path cfg = Files.createDirectories(dir.resolve("config/mivivan"));
        Files.writeString(cfg.resolve("config.json"), "{\"analyzer\": {\"analysisTicks\": 4, \"energyPerAnalysis\": 400}}");
        Files.writeString(cfg.resolve("descriptions.json"),
                "{\"descriptions\": {\"#c:ores/tin\": \"A tin ore.\", \"mivivan:cassiterite_ore\": \"The main tin ore.\"}}");
        host = GameHost.start(dir, Dist.CLIENT, true);
    }

    static ItemStack ore(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("mivivan", id)));
    }

    static String screen() {
        // The analyzer screen's rendered texts are joined with spaces, so the checks below match
        // phrases that span several widgets.
        return String.join(" ", host.render(0, 0).texts);
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) host.tick();
    }

    @Test
    void analyzesASampleWithEnergy() {
        var player = host.joinPlayer("Steve");
        ServerLevel level = host.server.overworld();
        BlockPos pos = new BlockPos(3, 64, 3);
        level.setBlock(pos, ElMachines.ANALYZER.get().defaultBlockState(), 3);
        level.setBlock(pos.above(), ElMachines.ANALYZER_PART.get().defaultBlockState(), 3);
        var be = (AnalyzerBlockEntity) level.getBlockEntity(pos);
        // The inventory is taken from the part block above, so the test relies on the part
        // exposing the main block's slot. Energy is fetched from both blocks.
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, pos.above(), null);
        IEnergyStorage partEnergy = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos.above(), null);
        IEnergyStorage energy = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null);

        host.use(player, pos);
        assertInstanceOf(AnalyzerScreen.class, host.client.screen);
        assertTrue(screen().contains("Insert an ore block to analyze it."), screen());

        // Stone is not an ore, so the whole stack of 1 comes back as the remainder and the slot
        // stays empty.
        assertEquals(1, items.insertItem(0, new ItemStack(Items.STONE), false).getCount());
        assertTrue(items.getStackInSlot(0).isEmpty());
        assertTrue(items.insertItem(0, ore("cassiterite_ore"), false).isEmpty());
        // With a sample but no stored energy, progress must stay at 0 and the screen must report
        // the missing energy.
        tick(2);
        assertEquals(0, be.progress());
        assertTrue(screen().contains("No energy"), screen());

        // Energy is fed through the part. The numbers fit 100 per tick (400 over 4 ticks): 250
        // pays for two ticks and leaves 50. That is too little for a third tick, so progress stops
        // at 2 of 4, which is 50%.
        assertEquals(250, partEnergy.receiveEnergy(250, false));
        tick(3);
        assertEquals(2, be.progress());
        assertEquals(50, energy.getEnergyStored());
        assertTrue(screen().contains("Analyzing... 50%"), screen());

        // The stored energy rises from 50 to 250. Two more ticks cost 200, which finishes the
        // analysis and leaves 50 again.
        energy.receiveEnergy(200, false);
        tick(3);
        assertEquals(50, energy.getEnergyStored());
        AnalysisResult result = be.result();
        // The item-specific description beats the #c:ores/tin tag entry for cassiterite_ore.
        assertEquals(new AnalysisResult(true, List.of("Overworld"), -32, 80, 8, "SnO2", "The main tin ore."), result);
        assertTrue(screen().endsWith("Formula: SnO2 Found in: Overworld Height: Y -32 to Y 80 Veins: up to 8 per chunk  The main tin ore."), screen());

        // The block entity is saved and loaded into a fresh instance, which must keep the result,
        // the stored energy and the sample.
        var copy = new AnalyzerBlockEntity(pos, be.getBlockState());
        copy.loadWithComponents(be.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
        assertEquals(result, copy.result());
        assertEquals(50, copy.energy.getEnergyStored());
        assertEquals(ore("cassiterite_ore").getItem(), copy.items.getStackInSlot(0).getItem());

        // Replacing the sample must clear the old result at once, before any tick.
        items.extractItem(0, 1, false);
        items.insertItem(0, ore("deepslate_cassiterite_ore"), false);
        assertNull(be.result());
        energy.receiveEnergy(400, false);
        tick(4);
        // deepslate_cassiterite_ore has no entry of its own, so the description falls back to the
        // tin tag.
        assertEquals("A tin ore.", be.result().description());

        // Removing the analyzer must drop the sample it held as the first dropped item.
        level.removeBlock(pos, false);
        assertEquals(ore("deepslate_cassiterite_ore").getItem(), level.droppedItems.get(0).getItem());
    }
}
