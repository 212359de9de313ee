/*
 * Adds the bundled bronze example and a hand-written electrum alloy to the config, then starts a
 * client host. The single test joins two players and opens the periodic table with P. Page 1 shows
 * element symbols and tooltips; page 2, "Custom Materials", lists the user materials, and the page
 * buttons disable at each end. It then gives one player a tin ingot and then a vanilla iron ingot.
 * Each gift must flip tin's tooltip to collected, broadcast one advancement line to every player
 * and play the challenge sound only for the earner.
 */
package com.mivivan.client;

import static org.junit.jupiter.api.Assertions.*;

import host.GameHost;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class PeriodicTableTest {
    @TempDir static Path dir;
    static GameHost host;

    @BeforeAll
    static void start() throws Exception {
        Path cfg = Files.createDirectories(dir.resolve("config/mivivan"));
        try (InputStream in = PeriodicTableTest.class.getClassLoader().getResourceAsStream("mivivan/examples/bronze.json")) {
            Files.copy(in, cfg.resolve("bronze.json"));
        }
        Files.writeString(cfg.resolve("alloys.json"), """
                {"materials": [{"name": "electrum", "displayName": "Electrum", "symbol": "", "atomicNumber": 0, "category": "alloy",
                 "state": "solid", "style": "metallic", "color": "#E0D060", "forms": ["ingot"]}]}""");
        host = GameHost.start(dir, Dist.CLIENT, true);
    }

    // default layout in the host's 480x270 GUI: 20 px cells, grid origin (60, 41)
    static List<String> tooltipAt(int col, int row) {
        GuiGraphics g = host.render(60 + col * 20 + 5, 41 + row * 20 + 5);
        // An empty list means nothing was hovered at that point.
        return g.tooltips.isEmpty() ? List.of() : g.tooltips.get(0);
    }

    static void click(AbstractWidget w) {
        // Left-clicks one pixel inside the widget's top-left corner.
        host.client.screen.mouseClicked(w.getX() + 1, w.getY() + 1, 0);
    }

    @Test
    void tableCollectionAndAnnouncement() {
        var alex = host.joinPlayer("Alex");
        var steve = host.joinPlayer("Steve");
        host.pressKey(GLFW.GLFW_KEY_P);
        host.tick();
        var screen = assertInstanceOf(PeriodicTableScreen.class, host.client.screen);

        GuiGraphics g = host.render(0, 0);
        // Thirteen item icons drawn on the first page.
        assertEquals(13, g.items.size());
        assertTrue(g.texts.containsAll(List.of("Periodic Table", "H", "Sn", "Pb", "1/2")), g.texts.toString());
        assertEquals(List.of("Hydrogen (H)", "#1", "Not collected"), tooltipAt(0, 0));
        assertEquals(List.of("Tin (Sn)", "#50", "Not collected"), tooltipAt(13, 4));
        assertEquals("Gold (Au)", tooltipAt(10, 5).get(0));
        // The top-right cell at column 17 shows no tooltip.
        assertEquals(List.of(), tooltipAt(17, 0));

        // Relies on the previous and next page buttons being the screen's first two children.
        var prev = (AbstractWidget) screen.children().get(0);
        var next = (AbstractWidget) screen.children().get(1);
        assertFalse(prev.active);
        click(next);
        assertTrue(host.render(0, 0).texts.containsAll(List.of("Custom Materials", "2/2")));
        // Custom materials fill the grid from the top-left in their own order. Bronze's tooltip
        // has no atomic-number line, unlike the elements.
        assertEquals(List.of("Bronze", "Not collected"), tooltipAt(0, 0));
        assertEquals("Electrum", tooltipAt(1, 0).get(0));
        assertFalse(next.active);
        click(prev);
        assertEquals("Hydrogen (H)", tooltipAt(0, 0).get(0));

        steve.getInventory().add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("mivivan:tin_ingot"))));
        assertEquals("Collected", tooltipAt(13, 4).get(2));
        List<Component> broadcasts = host.server.getPlayerList().broadcasts;
        assertEquals(1, broadcasts.size());
        assertEquals("Steve has made the advancement [Tin]", broadcasts.get(0).getString());
        // The same message list shows the broadcast reached the other player as well.
        assertEquals(broadcasts, alex.messages);
        assertEquals(List.of(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE), steve.sounds);
        // The challenge sound plays only for the player who earned it.
        assertEquals(List.of(), alex.sounds);

        steve.getInventory().add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:iron_ingot"))));
        // A vanilla item counts for its element too, as the second broadcast shows.
        assertEquals("Steve has made the advancement [Iron]", broadcasts.get(1).getString());

        for (int i = 0; i < 20; i++) host.tick();
        // With this host started as it is here, no live-tune file is written even after 20 ticks
        // with players online.
        assertFalse(Files.exists(dir.resolve("live_tune.txt")));
    }
}
