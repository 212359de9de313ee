package com.mivivan.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/**
 * Client keybinds. {@link #OPEN_TABLE} (P by default) opens the Periodic Table from anywhere in
 * game. Rebindable in Controls under the mod's own category.
 */
public final class ElKeybinds {

    /**
     * IN_GAME context: the key only conflicts with other in-game bindings and only fires while
     * playing.
     */
    public static final KeyMapping OPEN_TABLE = new KeyMapping(
            "key.mivivan.periodic_table",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_P,
            "key.categories.mivivan");

    private ElKeybinds() {
    }

    public static void register(final IEventBus modBus) {
        // RegisterKeyMappingsEvent is a mod-bus event, unlike the tick listener below.
        modBus.addListener(ElKeybinds::onRegister);
        // Runtime bus: the client tick (ClientTickEvent.Post) fires on the game bus.
        NeoForge.EVENT_BUS.addListener(ElKeybinds::onClientTick);
    }

    private static void onRegister(final RegisterKeyMappingsEvent event) {
        event.register(OPEN_TABLE);
    }

    private static void onClientTick(final ClientTickEvent.Post event) {
        // consumeClick returns true once per queued press, so this drains every press made this
        // tick. Each press sets a fresh screen, and the last one stays.
        while (OPEN_TABLE.consumeClick()) {
            Minecraft.getInstance().setScreen(new PeriodicTableScreen());
        }
    }
}
