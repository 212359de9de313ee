/*
 * Drives a client game host to check the live-tune file. The file must not exist during ten ticks
 * without a player, nor during the first nine ticks after a join. It must appear with its header
 * on the tenth tick. After an edit it must report one applied value in chat, and the table opened
 * with P must use the new cell size.
 */
package com.mivivan.client;

import static org.junit.jupiter.api.Assertions.*;

import host.GameHost;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class LiveTuneTest {
    @TempDir static Path dir;

    @Test
    void developmentRunWritesTemplateAndAppliesEdits() throws Exception {
        GameHost host = GameHost.start(dir, Dist.CLIENT, false);
        File file = dir.resolve("live_tune.txt").toFile();
        for (int i = 0; i < 10; i++) host.tick();
        // No player has joined yet, so ten ticks must not write the file.
        assertFalse(file.exists());
        var player = host.joinPlayer("Steve");
        for (int i = 0; i < 9; i++) host.tick();
        assertFalse(file.exists());
        host.tick();
        assertTrue(Files.readString(file.toPath()).startsWith("# Periodic Table live tuning"));

        // Of these four lines, only grid.cell=24 is usable. There is one unknown key, one
        // non-numeric value and one commented-out line.
        Files.writeString(file.toPath(), "grid.cell=24\nnope=3\ngrid.side=x\n# grid.top=0\n");
        // Pushes the modification time five seconds ahead so a check based on modification time
        // sees the edit as newer than the template.
        file.setLastModified(file.lastModified() + 5000);
        for (int i = 0; i < 20; i++) host.tick();
        // A single chat message over 20 ticks, even though the file had three non-applied lines.
        assertEquals(1, player.messages.size());
        assertTrue(player.messages.get(0).getString().endsWith("[live_tune] 1 values applied"));

        host.pressKey(GLFW.GLFW_KEY_P);
        host.tick();
        // 24 px cells: grid origin (24, 21); tin sits at column 13, row 4
        assertEquals("Tin (Sn)", host.render(24 + 13 * 24 + 1, 21 + 4 * 24 + 1).tooltips.get(0).get(0));
    }
}
