/*
 * Writes a config.json that trims materials, forms and minerals, starts the host, and checks the
 * registries. Lead is dropped through a padded, upper-case name, which shows names are trimmed and
 * matched ignoring case. Hydrogen disappears once its gas form is disabled. Wire is gone from
 * every material, rod and molten only from tin, and unknown form and variant names are ignored.
 * Galena, native_gold and rutile are switched off, and cinnabar disappears once its nether variant
 * is disabled. Cassiterite keeps only its stone ore with fully overridden vein numbers, while
 * magnetite changes only maxY and keeps its other defaults.
 */
package com.mivivan.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;
import com.mivivan.material.MaterialRegistry;
import com.mivivan.material.Mineral;
import com.mivivan.material.MineralRegistry;
import com.mivivan.material.StoneVariant;
import host.GameHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTrimTest {
    @TempDir static Path dir;

    @Test
    void configSwitchesTrimMaterialsAndMinerals() throws Exception {
        Path cfg = Files.createDirectories(dir.resolve("config/mivivan"));
        Files.writeString(cfg.resolve("config.json"), """
                {"disabledMaterials": [" LEAD"], "disabledForms": ["wire", "bogus"],
                 "materials": {"Tin": {"disabledForms": ["rod", "molten"]}, "hydrogen": {"disabledForms": ["gas"]}},
                 "ores": {"disabledMinerals": ["Galena", "native_gold"], "minerals": {
                   "cassiterite": {"disabledVariants": ["deepslate", "moon"], "veinSize": 3, "veinsPerChunk": 2, "minY": -10, "maxY": 20},
                   "magnetite": {"maxY": 40}, "rutile": {"enabled": false}, "cinnabar": {"disabledVariants": ["nether"]}}}}""");
        GameHost.start(dir, Dist.CLIENT, true);

        assertNull(MaterialRegistry.get("lead"));
        assertNull(MaterialRegistry.get("hydrogen"));
        // Thirteen bundled materials minus lead and hydrogen leaves 11.
        assertEquals(11, MaterialRegistry.size());
        assertTrue(MaterialRegistry.all().stream().noneMatch(m -> m.forms().contains(MaterialForm.WIRE)));
        Material tin = MaterialRegistry.get("tin");
        // Tin loses rod and molten; the remaining five forms stay.
        assertEquals(EnumSet.of(MaterialForm.INGOT, MaterialForm.NUGGET, MaterialForm.DUST, MaterialForm.PLATE, MaterialForm.BLOCK), tin.forms());
        for (String gone : new String[] {"tin_rod", "tin_molten_bucket", "copper_wire", "lead_ingot", "hydrogen_gas_bucket"})
            assertFalse(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("mivivan", gone)), gone);
        // Disabling rod for tin alone leaves other materials' rods registered.
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("mivivan", "iron_rod")));

        assertEquals(Set.of("cassiterite", "magnetite"), MineralRegistry.all().stream().map(Mineral::name).collect(Collectors.toSet()));
        // Disabling native_gold also empties the rename-only list.
        assertTrue(MineralLoader.renameOnly().isEmpty());
        Mineral cassiterite = MineralRegistry.get("cassiterite");
        assertEquals(Set.of(StoneVariant.STONE), cassiterite.variants());
        // Vein size, count and the Y range come from config; the height shape stays "triangle".
        assertEquals(new Mineral.Worldgen(3, 2, -10, 20, "triangle"), cassiterite.worldgen());
        // Only maxY was overridden, so 9, 10 and -24 are magnetite's defaults.
        assertEquals(new Mineral.Worldgen(9, 10, -24, 40, "triangle"), MineralRegistry.get("magnetite").worldgen());
        assertEquals(Set.of(StoneVariant.STONE, StoneVariant.DEEPSLATE), MineralRegistry.get("magnetite").variants());
        assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.fromNamespaceAndPath("mivivan", "cassiterite_ore")));
        for (String gone : new String[] {"deepslate_cassiterite_ore", "deepslate_galena_ore", "end_rutile_ore", "nether_cinnabar_ore"})
            assertFalse(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.fromNamespaceAndPath("mivivan", gone)), gone);
    }
}
