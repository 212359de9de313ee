// Stand-in for Minecraft's MenuScreens: the screen made for each menu type when a menu opens.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
    }

    /** Builds the client menu from the server's data and opens its screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void create(MenuType<?> type, Minecraft mc, int containerId, Component title, RegistryFriendlyByteBuf data) {
        ScreenConstructor constructor = SCREENS.get(type);
        // Skipped silently here; Minecraft logs a warning.
        if (constructor == null) return;
        Inventory inventory = mc.player.getInventory();
        // The menu is not made the player's open container menu, as Minecraft does; only the
        // screen opens.
        AbstractContainerMenu menu = type.create(containerId, inventory, data);
        mc.setScreen(constructor.create(menu, inventory, title));
    }

    @FunctionalInterface
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
