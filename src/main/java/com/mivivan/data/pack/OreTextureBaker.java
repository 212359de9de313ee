package com.mivivan.data.pack;

import com.mivivan.Mivivan;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

/**
 * Bakes per-mineral ore textures: an overlay mask on a background,
 * tinted by the mineral color and alpha-over composited into a 16×16 PNG.
 */
final class OreTextureBaker {
    private OreTextureBaker() {}

    private static final String BASE = "assets/mivivan/textures/ore/";
    /**
     * Plain HashMap, so baking is assumed to run on one thread.
     */
    private static final Map<String, int[]> SOURCE_CACHE = new HashMap<>();

    /**
     * Composites the tinted {@code overlay/} source over the {@code background/}
     * source into PNG bytes, or {@code null} for a missing or broken source.
     */
    @Nullable
    static byte[] bake(String background, String overlayStyle, int tint) {
        int[] base = load("background/" + background + ".png");
        int[] overlay = load("overlay/" + overlayStyle + ".png");
        if (base == null || overlay == null) return null;
        // Cloned so compositing never alters the cached background array.
        int[] pixels = base.clone();
        float tr = ((tint >> 16) & 0xff) / 255f;
        float tg = ((tint >> 8) & 0xff) / 255f;
        float tb = (tint & 0xff) / 255f;
        // Bounded by both lengths, though load always returns 256 entries.
        for (int i = 0; i < pixels.length && i < overlay.length; i++) {
            int m = overlay[i];
            int a = (m >>> 24) & 0xff;
            if (a == 0) continue;                           // background shows
            // tinted mark color (overlay color × tint)
            int r = Math.round(((m >> 16) & 0xff) * tr);
            int g = Math.round(((m >> 8) & 0xff) * tg);
            int b = Math.round((m & 0xff) * tb);
            if (a == 255) {
                pixels[i] = 0xff000000 | (r << 16) | (g << 8) | b;
            } else {
                int br = (pixels[i] >> 16) & 0xff, bg = (pixels[i] >> 8) & 0xff, bb = pixels[i] & 0xff;
                r = (r * a + br * (255 - a)) / 255;
                g = (g * a + bg * (255 - a)) / 255;
                b = (b * a + bb * (255 - a)) / 255;
                pixels[i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        BufferedImage out = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, 16, 16, pixels, 0, 16);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(out, "png", bos);
            return bos.toByteArray();
        } catch (IOException e) {
            Mivivan.LOGGER.error("[mivivan] Failed to encode baked ore texture", e);
            return null;
        }
    }

    /** A source image's 16×16 ARGB pixels, cached for the recolor loop. */
    @Nullable
    private static int[] load(String file) {
        // containsKey rather than a null check, because a failed load is cached as null.
        if (SOURCE_CACHE.containsKey(file)) return SOURCE_CACHE.get(file);
        int[] pixels = null;
        String path = BASE + file;
        try (InputStream in = OreTextureBaker.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                Mivivan.LOGGER.error("[mivivan] Missing ore texture source {}", path);
            } else {
                BufferedImage src = ImageIO.read(in);
                // ImageIO returns null for a format it cannot decode; logged below like a read error.
                if (src == null) throw new IOException("unreadable image format");
                pixels = new int[256];
                // Images larger than 16×16 are cropped to the top-left corner; smaller ones leave
                // the rest as transparent zeros.
                src.getRGB(0, 0, Math.min(16, src.getWidth()), Math.min(16, src.getHeight()), pixels, 0, 16);
            }
        } catch (IOException e) {
            Mivivan.LOGGER.error("[mivivan] Failed to read ore texture source {}", path, e);
        }
        SOURCE_CACHE.put(file, pixels);    // misses cache too: one log, not one per ore
        return pixels;
    }
}
