package com.mivivan.client;

import com.mivivan.Mivivan;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Dev-only periodic-table GUI tuning: edit {@code <gameDir>/live_tune.txt} while the client runs
 * and the values reload live (no restart). {@code key=value} lines set the named {@code PeriodicTuning}
 * values (missing keys keep the compiled defaults). Inert in production builds; the file is never
 * read there.
 */
@EventBusSubscriber(modid = Mivivan.MOD_ID, value = Dist.CLIENT)
public final class LiveTune {

    private LiveTune() {
    }

    /** Tunable keys and their setters, in registration order. */
    private static final Map<String, Setter> SETTERS = new LinkedHashMap<>();

    private static boolean bootstrapped;
    private static File file;
    /**
     * -1 never equals a real timestamp, so the first read of an existing file always applies it.
     */
    private static long lastModified = -1L;
    /**
     * Counts client ticks between file checks.
     */
    private static int counter;

    /** Registers a tunable key with its setter and pushes the compiled default (no file needed). */
    public static void register(String key, double def, Setter setter) {
        SETTERS.put(key, setter);
        // The default is set at registration, so every value holds something even with no file
        // present.
        setter.set(def);
    }

    /** Registers the Periodic Table's tunables ({@link PeriodicTuning}). */
    private static void bootstrap() {
        PeriodicTuning.registerTunables();
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Checked first on every tick. In production, bootstrap never runs, so SETTERS stays empty
        // and the file is never touched.
        if (FMLEnvironment.production) {
            return; // dev-only tooling — inert in shipped builds
        }
        if (!bootstrapped) {
            bootstrap();
            bootstrapped = true;
        }
        // At 20 ticks per second, 10 ticks is about 0.5 s.
        if (++counter < 10) {
            return; // ~0.5s between checks
        }
        counter = 0;
        Minecraft mc = Minecraft.getInstance();
        // The counter is already reset, so with no world loaded the next try comes 10 ticks later.
        if (mc.level == null || SETTERS.isEmpty()) {
            return;
        }
        if (file == null) {
            file = new File(mc.gameDirectory, "live_tune.txt");
        }
        // I/O errors are swallowed. lastModified is updated before the read, so a failed read is
        // not retried until the file changes again.
        try {
            if (!file.exists()) {
                // The template's timestamp is recorded, so its comment-only contents are not
                // applied as an edit.
                writeTemplate();
                lastModified = file.lastModified();
                return;
            }
            long mod = file.lastModified();
            // Changes are detected by timestamp alone. A save that leaves the modification time
            // unchanged is not reloaded.
            if (mod == lastModified) {
                return;
            }
            lastModified = mod;
            int n = apply(Files.readAllLines(file.toPath()));
            if (mc.player != null) {
                // true shows the message on the action bar instead of in chat.
                mc.player.displayClientMessage(Component.literal(
                        "\u00a7a[live_tune] " + n + " values applied"), true);
            }
        } catch (Exception ignored) {
        }
    }

    /** Applies {@code key=value} lines; unknown keys and bad numbers are skipped. Returns how many applied. */
    private static int apply(List<String> lines) {
        int n = 0;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The split is at the first '=', so a key can never contain '='.
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            Setter setter = SETTERS.get(line.substring(0, eq).trim());
            if (setter == null) {
                continue; // unknown key — ignore
            }
            try {
                // Lines apply in file order. A repeated key ends with its last value and is
                // counted each time it appears.
                setter.set(Double.parseDouble(line.substring(eq + 1).trim()));
                n++;
            } catch (NumberFormatException ignored) {
            }
        }
        return n;
    }

    private static void writeTemplate() throws Exception {
        Files.writeString(file.toPath(),
                "# Periodic Table live tuning (DEBUG, dev only). Only list what you're tuning now.\n"
                        + "# Edit a value, save, see it in ~0.5s. Format: key=value  ('#' = comment).\n"
                        + "# Keys: frame.offsetX/offsetY/sliceW/sliceH, cobble.left/top/right/bottom,\n"
                        + "#       symbol.x/y/scale, grid.cell/side/top/bottom,\n"
                        + "#       button.w/h/y, title.y, page.y\n");
    }

    /** Receives a tuned value. */
    public interface Setter {
        void set(double value);
    }
}
