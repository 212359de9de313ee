// Stand-in for NeoForge's KeyConflictContext: when a key binding is active.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    IN_GAME;

    /** In game: no screen is open. */
    public boolean isActive() {
        Minecraft mc = Minecraft.getInstance();
        return mc != null && mc.screen == null;
    }
}
