// Stand-in for NeoForge's KeyConflictContext: when a key binding is active.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;

    public boolean isActive() {
        Minecraft mc = Minecraft.getInstance();
        return switch (this) {
            case UNIVERSAL -> true;
            case GUI -> mc != null && mc.screen != null;
            case IN_GAME -> mc != null && mc.screen == null;
        };
    }
}
