package com.mivivan.client;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.resources.ResourceLocation;

/**
 * Per-element "collected" state, read from the player's own advancement progress. Every material's
 * auto-advancement completes once the player picks up the element's obtain item (see
 * {@link com.mivivan.advancement.PeriodicAdvancements}), so "collected" is simply "the matching
 * advancement is done", with no per-player save data needed.
 *
 * <p>{@link ClientAdvancements} keeps its progress map private; it is reached once by reflection and
 * cached, with a false fallback (the element is just shown as not-yet-collected) if the field can't
 * be found or read.
 */
public final class CollectedElements {

    /**
     * Static cache shared by all lookups. lookedUp is set before the search, so a failed search is
     * never repeated.
     */
    private static Field progressField;
    private static boolean lookedUp;

    private CollectedElements() {
    }

    /** Whether the player has collected the element whose discovery advancement is {@code advancementId}. */
    public static boolean isCollected(ResourceLocation advancementId) {
        Minecraft mc = Minecraft.getInstance();
        // With no connection, for example outside a world, every element reads as not collected.
        if (mc.getConnection() == null) {
            return false;
        }
        ClientAdvancements advancements = mc.getConnection().getAdvancements();
        // An advancement missing from the client's tree counts as not collected.
        var node = advancements.getTree().get(advancementId);
        if (node == null) {
            return false;
        }
        AdvancementProgress progress = progressFor(advancements, node.holder());
        return progress != null && progress.isDone();
    }

    private static AdvancementProgress progressFor(ClientAdvancements advancements, AdvancementHolder holder) {
        Field field = progressField();
        if (field == null) {
            return null;
        }
        try {
            Object value = field.get(advancements);
            // The instanceof checks turn any unexpected field content into null, which isCollected
            // reports as false.
            if (!(value instanceof Map<?, ?> map)) {
                return null;
            }
            Object progress = map.get(holder);
            return progress instanceof AdvancementProgress p ? p : null;
        } catch (IllegalAccessException e) {
            // A field that cannot be read also counts as not collected.
            return null;
        }
    }

    /** The first Map field of {@link ClientAdvancements} (its progress map), found once and cached. */
    private static Field progressField() {
        if (!lookedUp) {
            lookedUp = true;
            // Declared-field order decides which Map is picked. Only the first Map-typed field is
            // ever used.
            for (Field field : ClientAdvancements.class.getDeclaredFields()) {
                if (Map.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    progressField = field;
                    break;
                }
            }
        }
        return progressField;
    }
}
