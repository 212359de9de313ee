// Stand-in for Minecraft's KeyMapping: a key binding that counts presses until consumed.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final KeyConflictContext conflictContext;
    private final InputConstants.Type type;
    private final int keyCode;
    private final String category;
    private int clickCount;

    /**
     * The name is ignored here, while Minecraft keeps it as the binding's id and translation key.
     */
    public KeyMapping(String name, KeyConflictContext conflictContext, InputConstants.Type type, int keyCode, String category) {
        this.conflictContext = conflictContext;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** Takes one queued press; false when none is left. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Adds a binding to the game's options, as the registration event does. */
    public static void register(KeyMapping mapping) { REGISTERED.add(mapping); }

    /** A key press: every registered binding on that key whose context is active queues a click. */
    public static void click(InputConstants.Type type, int keyCode) {
        for (KeyMapping m : REGISTERED) {
            if (m.type == type && m.keyCode == keyCode && m.conflictContext.isActive()) m.clickCount++;
        }
    }
}
