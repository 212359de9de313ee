/*
 * Reads the bundled default elements.json and minerals.json from the classpath and derives every
 * id the mod should register from them. It then checks those ids against the item, block and fluid
 * registries, the materials and ores creative tabs, item and block colour handlers, fluid client
 * extensions and tooltips. All tests share one client host started before any of them runs.
 */
package com.mivivan.registry;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivivan.item.*;
import com.mivivan.material.FormKind;
import com.mivivan.material.MaterialForm;
import host.GameHost;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegistrationTest {
    /**
     * These material-form ids already exist in vanilla, so the mod must not register them under
     * its own namespace, and they are left out of the expected tab list.
     */
    static final Set<String> VANILLA = Set.of("iron_ingot", "iron_nugget", "iron_block", "gold_ingot", "gold_nugget", "gold_block", "copper_ingot", "copper_block");
    @TempDir static Path dir;
    static GameHost host;

    @BeforeAll
    static void start() throws Exception {
        host = GameHost.start(dir, Dist.CLIENT, true);
    }

    /**
     * Returns the objects of the named top-level array in file order. The tab checks depend on
     * that order.
     */
    static List<JsonObject> bundled(String file, String key) throws Exception {
        try (var in = new InputStreamReader(RegistrationTest.class.getResourceAsStream("/data/mivivan/default/" + file))) {
            List<JsonObject> out = new ArrayList<>();
            JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
            return out;
        }
    }

    static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("mivivan", path); }

    static Item item(String path) { return BuiltInRegistries.ITEM.get(id(path)); }

    static CreativeModeTab tab(String name) { return BuiltInRegistries.CREATIVE_MODE_TAB.get(id(name)); }

    static List<Item> items(CreativeModeTab tab) { return tab.getDisplayItems().stream().map(ItemStack::getItem).toList(); }

    /**
     * The colour string starts with one prefix character and then six hex digits. For example,
     * "#A0B0C0" parses to 0xA0B0C0, and OR-ing in full alpha gives 0xFFA0B0C0.
     */
    static int color(JsonObject o) { return 0xFF000000 | Integer.parseInt(o.get("color").getAsString().substring(1), 16); }

    /**
     * A mineral has its own raw item only when it drops raw and does not replace a vanilla
     * mineral.
     */
    static boolean ownRaw(JsonObject m) { return m.get("drop").getAsString().equals("raw") && !m.has("replacesVanilla"); }

    @Test
    void registersEveryFormOreAndRawItemAndListsThemInTabs() throws Exception {
        List<Item> materials = new ArrayList<>();
        for (JsonObject m : bundled("elements.json", "materials")) {
            for (JsonElement f : m.getAsJsonArray("forms")) {
                MaterialForm form = MaterialForm.byId(f.getAsString());
                // For example, the tin material with the ingot form gives tin_ingot.
                String id = m.get("name").getAsString() + "_" + form.id();
                if (VANILLA.contains(id)) {
                    // A vanilla-covered id must be absent as both an item and a block, and it is
                    // skipped for the tab.
                    assertFalse(BuiltInRegistries.ITEM.containsKey(id(id)) || BuiltInRegistries.BLOCK.containsKey(id(id)), id);
                    continue;
                }
                switch (form.kind()) {
                    case ITEM -> assertInstanceOf(MaterialItem.class, item(id));
                    // A block form's item must wrap exactly the registered block of the same id.
                    case BLOCK -> assertSame(BuiltInRegistries.BLOCK.get(id(id)), assertInstanceOf(MaterialBlockItem.class, item(id)).getBlock());
                    // Fluid forms need a source fluid, a _flowing fluid and a fluid type. Every
                    // fluid form except gas also has a block, and the bucket item becomes the tab
                    // entry.
                    case FLUID -> {
                        assertTrue(BuiltInRegistries.FLUID.containsKey(id(id)) && BuiltInRegistries.FLUID.containsKey(id(id + "_flowing"))
                                && NeoForgeRegistries.FLUID_TYPES.containsKey(id(id)), id);
                        assertEquals(form != MaterialForm.GAS, BuiltInRegistries.BLOCK.containsKey(id(id)), id);
                        id += "_bucket";
                        assertInstanceOf(BucketItem.class, item(id));
                    }
                }
                materials.add(item(id));
            }
        }
        // The materials tab must list exactly these items in element order, each followed by its
        // forms in the listed order.
        assertEquals(materials, items(tab("materials")));
        assertSame(item("carbon_dust"), tab("materials").getIconItem().getItem());

        List<Item> ores = new ArrayList<>();
        for (JsonObject m : bundled("minerals.json", "minerals")) {
            String name = m.get("name").getAsString();
            // A missing generate flag counts as true.
            boolean generate = !m.has("generate") || m.get("generate").getAsBoolean();
            for (JsonElement v : m.getAsJsonArray("variants")) {
                // The stone variant has no prefix; any other variant prefixes its name, so
                // deepslate and cassiterite give deepslate_cassiterite_ore.
                String id = (v.getAsString().equals("stone") ? "" : v.getAsString() + "_") + name + "_ore";
                // When generate is false, no mineral ore block may exist under that id.
                assertEquals(generate, BuiltInRegistries.BLOCK.get(id(id)) instanceof MineralOreBlock, id);
                if (!generate) continue;
                assertSame(BuiltInRegistries.BLOCK.get(id(id)), assertInstanceOf(BlockItem.class, item(id)).getBlock());
                ores.add(item(id));
            }
            // The raw item is registered only when the mineral is generated and ownRaw holds. It
            // follows that mineral's ore variants in the tab.
            assertEquals(generate && ownRaw(m), item("raw_" + name) instanceof RawMineralItem, name);
            if (generate && ownRaw(m)) ores.add(item("raw_" + name));
        }
        assertEquals(ores, items(tab("ores")));
        assertSame(item("cassiterite_ore"), tab("ores").getIconItem().getItem());
    }

    @Test
    void colourHandlersAndFluidExtensionsCarryTheTints() throws Exception {
        ItemColors colors = host.client.getItemColors();
        for (JsonObject m : bundled("elements.json", "materials")) {
            int tint = color(m);
            for (JsonElement f : m.getAsJsonArray("forms")) {
                MaterialForm form = MaterialForm.byId(f.getAsString());
                String id = m.get("name").getAsString() + "_" + form.id();
                if (VANILLA.contains(id)) continue;
                if (form.kind() == FormKind.FLUID) {
                    ItemStack bucket = new ItemStack(item(id + "_bucket"));
                    // Buckets tint only layer 1 (layer 0 returns -1); other items tint only layer
                    // 0.
                    assertEquals(List.of(-1, tint), List.of(colors.getColor(bucket, 0), colors.getColor(bucket, 1)), id);
                    IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(NeoForgeRegistries.FLUID_TYPES.get(id(id)));
                    // All fluids of one form share still and flow textures named after the form,
                    // and the tint tells them apart.
                    assertEquals(List.of(id("block/fluid/" + form.id() + "_still"), id("block/fluid/" + form.id() + "_flow"), tint),
                            List.of(ext.getStillTexture(), ext.getFlowingTexture(), ext.getTintColor()), id);
                } else {
                    assertEquals(List.of(tint, -1), List.of(colors.getColor(new ItemStack(item(id)), 0), colors.getColor(new ItemStack(item(id)), 1)), id);
                }
                if (form == MaterialForm.BLOCK) {
                    // Block forms also tint the placed block, even with no level or position
                    // given.
                    assertEquals(tint, host.client.getBlockColors().getColor(BuiltInRegistries.BLOCK.get(id(id)).defaultBlockState(), null, null, 0), id);
                }
            }
        }
        for (JsonObject m : bundled("minerals.json", "minerals")) {
            // Own raw items take the mineral's colour on layer 0.
            if (ownRaw(m)) assertEquals(color(m), colors.getColor(new ItemStack(item("raw_" + m.get("name").getAsString())), 0));
        }
    }

    @Test
    void hoverTextsNameTheElement() {
        // Element items show symbol and atomic number. Raw mineral items show the formula, then
        // the element name, symbol and number.
        assertEquals(List.of("Tin Ingot", "Sn · #50"), tooltip("tin_ingot"));
        assertEquals(List.of("Raw Cassiterite", "SnO2", "Tin · Sn · #50"), tooltip("raw_cassiterite"));
    }

    static List<String> tooltip(String path) {
        // Tooltips are built with the empty context, no player and normal flags, and only the
        // plain strings are compared.
        return new ItemStack(item(path)).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }
}
